package com.galtezo.www.ui.vip;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {

    /** The Me grid's item "15" for a member (is_agent 1): the member card, then renewal ends unpaid. */
    @Test
    public void renewingShowsTheCardAndEndsUnpaid() throws Exception {
        StubServer server = server("service.json");
        long bought = System.currentTimeMillis() / 1000 - 10 * 86400;
        server.find("users", "tid", "10002").put("vip_buy_time", String.valueOf(bought));
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_vip");
        MyVipActivity activity = open(MyVipActivity.class, new Intent());
        await(() -> !text(activity, R.id.name).isEmpty());
        assertEquals(Arrays.asList("会员续费", "ID:10002", "剩余天数:20", "购买价格:19.9", "使用期限:30天",
                "购买日期:" + MyVipActivity.getStrTime(String.valueOf(bought)), "会员特权", "自购商品多拿返利"),
                texts(activity.getWindow().getDecorView()).subList(1, 9));

        ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
        activity.findViewById(R.id.btn_commit).performClick();
        View pop = VipActivityTest.popup().getContentView();
        assertEquals(Arrays.asList("会员续费", "价格\t19.9", "使用期限30天"), texts(pop).subList(2, 5));
        ((ListView) pop.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        pop.findViewById(R.id.go).performClick();
        await(() -> toast() != null);
        assertEquals("支付失败！", toast());
        JSONObject order = server.table("vip_orders").getJSONObject(0);
        assertEquals(Arrays.asList("10002", "1", "19.9", "1", "0"), Arrays.asList(order.getString("tid"),
                order.getString("level"), order.getString("price"), order.getString("renew"), order.getString("status")));
    }
}
