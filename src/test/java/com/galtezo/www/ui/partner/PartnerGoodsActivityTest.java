/*
 * Tests the partner goods library. The list can be narrowed by a category pop-up, re-ordered by a
 * sort pop-up and filtered by a price-range pop-up, and each choice reloads the list from getGoods
 * with earlier choices still applied. The share button on a row loads a hidden share page in that
 * row's WebView. The page's JavaScript callback then either asks the server for the share picture
 * and text or starts CreateShareActivity, depending on a stored share type. titles() reads the
 * rendered goods titles and is shared with the search test.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtezo.stub.Call;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerGoodsAdapter;
import com.galtezo.www.ui.CreateShareActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PartnerGoodsActivityTest {

    /** As the partner centre's "商品库" cell starts it. */
    private static PartnerGoodsActivity library() {
        // Only the title extra is set, which the screen shows in tv_title.
        Intent intent = new Intent();
        intent.putExtra("title", "合伙人商品库");
        return open(PartnerGoodsActivity.class, intent);
    }

    /** The goods titles on the list, in order. */
    static String titles(android.app.Activity page) {
        StringBuilder out = new StringBuilder();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler);
        // Only laid-out children are read, so the result is what is on screen, not the whole data
        // set.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.goods_title);
            // Children without a goods_title view are skipped instead of failing the cast.
            if (title != null) {
                // Ideographic spaces (U+3000) are stripped and titles joined with commas, so three
                // rows give 夏季连衣裙,蓝牙耳机,纯棉T恤.
                out.append(out.length() == 0 ? "" : ",").append(title.getText().toString().replace("\u3000", ""));
            }
        }
        return out.toString();
    }

    @Test
    public void categorySortAndFilterPopUps() throws Exception {
        StubServer server = server("partner.json");
        login("tok-ming");
        PartnerGoodsActivity page = library();
        assertEquals("合伙人商品库", text(page, R.id.tv_title));
        assertEquals("夏季连衣裙,蓝牙耳机,纯棉T恤", titles(page));

        page.findViewById(R.id.ll_classify).performClick();
        // The category pop-up offers two rows. Row 0 is 女装, which drops 蓝牙耳机.
        assertEquals(2, page.pop_grid.getAdapter().getCount());
        page.pop_grid.performItemClick(null, 0, 0);
        settle();
        assertEquals("女装", text(page, R.id.tv_classify));
        assertEquals("夏季连衣裙,纯棉T恤", titles(page));

        page.findViewById(R.id.ll_today).performClick();
        // The pop_grid field now holds the sort pop-up's four rows. Row 1, price low to high, puts
        // 纯棉T恤 first.
        assertEquals(4, page.pop_grid.getAdapter().getCount());
        page.pop_grid.performItemClick(null, 1, 1);
        settle();
        assertEquals("价格低到高", text(page, R.id.tv_today));
        assertEquals("纯棉T恤,夏季连衣裙", titles(page));

        page.findViewById(R.id.ll_screen).performClick();
        // The price fields live in the popup's content view, not the activity's, so they are
        // reached through the application's latest popup window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.start_price)).setText("50");
        ((EditText) pop.findViewById(R.id.end_price)).setText("100");
        // A pop_grid row is picked before committing. With the 50 to 100 range on top of 女装, only
        // 夏季连衣裙 remains.
        page.pop_grid.performItemClick(null, 1, 1);
        pop.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("夏季连衣裙", titles(page));
        // the filter stays marked once it is applied
        assertEquals(page.getResources().getColor(R.color.red),
                ((TextView) page.findViewById(R.id.tv_screen)).getCurrentTextColor());
        // The last getGoods call carries every choice at once: category row 0 as cid 1, sort row 1
        // as sort 2, source 2 from the filter pop-up, and the typed bounds unchanged.
        List<Call> calls = server.callsTo("appapi/appHhr/getGoods");
        Call last = calls.get(calls.size() - 1);
        assertEquals("1", last.get("cid"));
        assertEquals("2", last.get("sort"));
        assertEquals("2", last.get("source"));
        assertEquals("50", last.get("start_price"));
        assertEquals("100", last.get("end_price"));
    }

    @Test
    public void shareToEarn() throws Exception {
        StubServer server = server("partner.json");
        login("tok-ming");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Type 0 takes the path where the server supplies the share picture.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "app_goods_fenxiang_type", "0");
        PartnerGoodsActivity page = library();
        View row = ((RecyclerView) page.findViewById(R.id.recycler)).getChildAt(0);
        // tv_rob on the first row, goods 5001, starts the share: the row's WebView loads the share
        // page for that fnuo_id, and a waiting dialog opens.
        row.findViewById(R.id.tv_rob).performClick();
        WebView web = (WebView) row.findViewById(R.id.webView);
        // the share page loads hidden and goes to Baichuan, which cannot open Taobao here
        assertEquals("https://www.app-server.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=5001",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();

        // the page tells the app it is done: the share picture and text are asked for the goods
        PartnerGoodsAdapter.androidJs js = (PartnerGoodsAdapter.androidJs) shadowOf(web).getJavascriptInterface("AndroidWebView");
        js.OnClickMethod("share_tdj_success", "");
        settle();
        // share_tdj_success closes the waiting dialog. With type 0 it then asks ercode for the
        // picture, sending the goods id and the stored token.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Call ercode = server.callsTo("appapi/appHhr/ercode").get(0);
        assertEquals("5001", ercode.get("fnuo_id"));
        assertEquals("tok-ming", ercode.get("token"));
        // the share text is the goods detail's endpoint; its answer opens the Umeng share pop-up
        assertEquals("5001", server.callsTo("appapi/fenxiang/").get(0).get("fnuo_id"));

        // with the other share type the app makes the share picture itself
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "app_goods_fenxiang_type", "1");
        // The same row and interface are reused. With the type now 1, the callback starts
        // CreateShareActivity for 5001 instead of calling ercode.
        row.findViewById(R.id.tv_rob).performClick();
        js.OnClickMethod("share_tdj_success", "");
        Intent create = nextStarted();
        assertEquals(CreateShareActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("5001", create.getStringExtra("fnuo_id"));
    }
}
