package com.galtezo.www.ui.vip;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server("service.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "vip_name", "VIP会员");
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The Me grid's item "15" for a user who is not a member: choose a level and a pay way, pay: not paid. */
    @Test
    public void buyingALevelEndsUnpaid() {
        VipActivity activity = open(VipActivity.class, new Intent());
        await(() -> !text(activity, R.id.name).isEmpty());
        assertEquals("ID:10001", text(activity, R.id.name));
        ListView levels = (ListView) activity.findViewById(R.id.vip_list);
        assertEquals(Arrays.asList("月度会员  ¥19.9 / 30天", "年度会员  ¥199 / 365天"),
                Arrays.asList(levels.getAdapter().getItem(0), levels.getAdapter().getItem(1)));
        levels.performItemClick(null, 1, 1);
        ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.btn_commit).performClick();

        View pop = popup().getContentView();
        ListView ways = (ListView) pop.findViewById(R.id.listview);
        assertEquals(Arrays.asList("确认支付", "×", "开通年度会员", "价格\t199", "使用期限365天", "选择支付方式", "去支付"),
                texts(pop));
        assertEquals("支付宝", texts(ways.getAdapter().getView(0, null, ways)).get(0));
        ways.performItemClick(null, 0, 0);
        pop.findViewById(R.id.go).performClick();
        await(() -> toast() != null);
        assertEquals("支付失败！", toast());

        JSONObject order = server.table("vip_orders").getJSONObject(0);
        assertEquals(Arrays.asList("10001", "2", "199", "0", "0"), Arrays.asList(order.getString("tid"),
                order.getString("level"), order.getString("price"), order.getString("renew"), order.getString("status")));
        assertEquals("0", server.find("users", "tid", "10001").getString("is_agent"));
    }

    @Test
    public void agreementMustBeAcceptedAndItsLinkOpens() {
        VipActivity activity = open(VipActivity.class, new Intent());
        await(() -> !text(activity, R.id.name).isEmpty());
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("必须同意购买协议才能购买", toast());
        assertNull(popup());
        assertEquals("VIP会员购买协议", text(activity, R.id.xieyi));
        activity.findViewById(R.id.xieyi).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("VIP会员代理购买协议", web.getStringExtra("title"));
        assertEquals("http://www.shop.example/?mod=wap&act=vip&ctrl=agreement", web.getStringExtra("url"));
    }
}
