/*
 * Robolectric tests of the brand-sale list and a brand's page, using sale.json. setUp seeds the
 * server and stores the display and share switches in a plain Activity's preferences, which every
 * later screen then reads. brand opens a brand page with a dp_id and type "1", and row maps a
 * goods index to its row in the page's list. The tests cover the brand list, opening and buying
 * from a brand page, the sharing flow through the page's WebView, the logged-out share, and a
 * coupon brand shown in the two-column style next to an unknown brand.
 */
package com.galtezo.www.ui.newbrand;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrandNewActivityTest {

    private StubServer server;
    /**
     * A bare activity that serves as the context for preferences and as the source of the intents
     * built here.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        server = server("sale.json");
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // the switches SplashActivity keeps from appset/getset
        SPUtils.setPrefString(from, "goods_flstyle", "0");
        SPUtils.setPrefString(from, "app_fanli_onoff", "1");
        SPUtils.setPrefString(from, "app_goods_fenxiang_type", "0");
    }

    /** A brand's page, opened as a brand card does. */
    private BrandNewDetailActivity brand(String dpId) {
        Intent intent = new Intent(from, BrandNewDetailActivity.class);
        intent.putExtra("dp_id", dpId);
        intent.putExtra("type", "1");
        return open(BrandNewDetailActivity.class, intent);
    }

    private static View row(BrandNewDetailActivity a, int goods) {
        // The page's first list child holds the brand header, so goods n is the child at n + 1.
        // Only rows that are laid out are counted.
        return ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(goods + 1);
    }

    @Test
    public void brandsOnSaleWithTheirGoodsOpenTheBrandsPage() {
        BrandNewActivity a = open(BrandNewActivity.class, new Intent(from, BrandNewActivity.class));
        assertEquals("品牌特卖", text(a, R.id.tv_title));
        RecyclerView brands = (RecyclerView) a.findViewById(R.id.recyclerview);
        assertEquals(2, brands.getAdapter().getItemCount());
        List<String> shown = texts(brands);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("素锦女装", "夏装全场低至五折", "最高返30%",
                "真丝连衣裙", "￥199", "亚麻半身裙", "到手价￥89", "疾风运动", "满199减50", "满399减120", "跑步鞋")));
        assertFalse(shown.contains("童趣玩具"));
        // The brand list asks the server to include each brand's goods, with goodslist "1".
        assertEquals("1", server.callsTo("/api/getDp").get(0).get("goodslist"));

        // The card's fl area starts the page for brand 201. The test opens that intent itself so
        // it can read the page.
        brands.getChildAt(0).findViewById(R.id.fl).performClick();
        Intent started = nextStarted();
        assertEquals("201", started.getStringExtra("dp_id"));
        BrandNewDetailActivity d = open(BrandNewDetailActivity.class, started);
        // The brand page requests its goods with dp_type "1".
        assertEquals("1", server.callsTo("/api/getgoods").get(0).get("dp_type"));
        List<String> page = texts(d.findViewById(R.id.recycler));
        assertTrue(page.toString(), page.containsAll(java.util.Arrays.asList("素锦女装", "最高", "返利30%",
                "　　真丝连衣裙", "券后价￥199", "分享赚19.90元", "19.90元", "　　亚麻半身裙", "￥89")));
        assertFalse(page.contains("　　跑步鞋"));

        // The second goods is sold out, so clicking it gives a toast and starts nothing. The first
        // goods opens the detail screen with fnuo_id 601.
        row(d, 1).performClick();
        assertEquals("商品太火爆，已被抢光了！", toast());
        assertNull(nextStarted());
        row(d, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra("fnuo_id"));
    }

    @Test
    public void shareToEarnGoesThroughTaobaoPageThenShareText() throws Exception {
        SPUtils.setPrefString(from, "token", "tok-ming");
        // Sharing requires a logged-in token and the storage permission. The share click then
        // loads that goods' share page into the row's WebView.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrandNewDetailActivity d = brand("201");
        row(d, 0).findViewById(R.id.ll_share).performClick();
        WebView web = (WebView) row(d, 0).findViewById(R.id.webView);
        assertEquals("https://www.shopapp.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=601",
                shadowOf(web).getLastLoadedUrl());
        // what the share page does once Taobao has authorised the share
        Object js = shadowOf(web).getJavascriptInterface("AndroidWebView");
        // The test calls the page's JavaScript interface by reflection with "share_tdj_success".
        // The app then asks appHhr/ercode for goods 601 and shows a popup whose text carries the
        // code the server returns.
        js.getClass().getMethod("OnClickMethod", String.class, String.class).invoke(js, "share_tdj_success", "");
        settle();
        assertEquals("601", server.callsTo("appapi/appHhr/ercode").get(0).get("fnuo_id"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("复制这条信息￥Qun601￥，打开【手机淘宝】即可查看",
                ((TextView) pop.findViewById(R.id.pop_shear_content)).getText().toString());
    }

    @Test
    public void shareLoggedOutOpensLogin() {
        // With no token stored, share starts the login screen and loads no share page.
        BrandNewDetailActivity d = brand("201");
        row(d, 0).findViewById(R.id.ll_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf((WebView) row(d, 0).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void couponBrandInTwoColumnStyleAndUnknownBrand() {
        // The "1" style is the two-column layout. Brand 202 shows its tiered discounts and coupon,
        // and has no "最高" rebate header.
        SPUtils.setPrefString(from, "goods_flstyle", "1");
        List<String> page = texts(brand("202").findViewById(R.id.recycler));
        assertTrue(page.toString(), page.containsAll(java.util.Arrays.asList("疾风运动", "跑鞋专场", "全场满减",
                "满199减50", "满399减120", "　　跑步鞋", "淘宝价 ￥459", "月销 300", "券50元")));
        assertFalse(page.contains("最高"));

        // An unknown dp_id gets the server's refusal as a toast.
        brand("999");
        assertEquals("品牌不存在或活动已结束", toast());
    }
}
