/*
 * Robolectric tests of the goods detail screen against a stub server seeded from goods.json. Each
 * test starts the screen with ActivityJump from a bare Activity and picks up the detail activity
 * it started. setUp turns four preference switches to "0", and individual tests change only the
 * ones they need. The tests cover what the screen renders, buying while logged in and logged out,
 * favourites, the share flows, paging after a pull-to-refresh, the back key, and the ticker
 * thread's lifetime. Results are checked against the server's tables and its recorded calls as
 * well as the views.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GoodsNewDetailActivityTest {

    /**
     * Rebuilt for each test. Its tables hold what the app writes, such as footprints and
     * favourites, and it records the calls it receives.
     */
    private StubServer server;
    /**
     * Plain launching activity; also supplies the context for preference reads and writes.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        server = server("goods.json");
        from = Robolectric.buildActivity(Activity.class).setup().get();
        // the switches SplashActivity keeps from appset/getset
        SPUtils.setPrefString(from, "appopentaobao_onoff", "0");
        SPUtils.setPrefString(from, "dg_goods_open_type", "0");
        SPUtils.setPrefString(from, "goods_detail_yhq_onoff", "0");
        SPUtils.setPrefString(from, "app_goods_fenxiang_type", "0");
    }

    /**
     * Starts the detail screen through the same jump helper the app uses and returns the activity
     * that jump started.
     */
    private GoodsNewDetailActivity open(String fnuoId) {
        ActivityJump.toGoodsDetail(from, fnuoId);
        return follow(GoodsNewDetailActivity.class);
    }

    /**
     * Only stores the token preference; nothing is sent to the server.
     */
    private void login(String token) {
        SPUtils.setPrefString(from, "token", token);
    }

    /**
     * Content of the most recently shown PopupWindow, so a test must read it right after the
     * action that opens it.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Keeps the rows of one server table whose uid equals the given value. Rows with no uid give
     * null and are skipped.
     */
    private JSONArray rows(String table, String uid) {
        JSONArray out = new JSONArray();
        for (Object o : server.table(table)) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                out.add(o);
            }
        }
        return out;
    }

    @Test
    public void showsPicturesPricesCouponRebateShopAndRecommendations() {
        GoodsNewDetailActivity a = open("556");
        // Collects the texts shown anywhere in the window. The expected strings below must match
        // exactly, including the two leading full-width spaces on titles.
        List<String> head = texts(a.getWindow().getDecorView());
        for (String s : new String[]{"　　纯棉短袖T恤", "天猫", "￥19.9", "天猫价 ￥39.9", "月销 1200", "券20元",
                "使用期限：至6月30日", "下单返1.20元", "分享赚1.20元", "某旗舰店", "4.8", "4.9", "4.7",
                "　　休闲运动短裤", "张三 刚刚领券购买了", "领券购买", "不领券"}) {
            assertTrue(s + " in " + head, head.contains(s));
        }
        // two carousel pictures, two detail pictures, three recommended goods after the two header rows
        assertEquals(2, GoodsNewDetailActivity.adapter_baby.getItemCount());
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // Two header rows plus three recommended goods make 5 items.
        assertEquals(2 + 3, grid.getAdapter().getItemCount());
        // the similar goods row opens that goods
        RecyclerView similar = (RecyclerView) a.findViewById(R.id.recycler_xstj);
        assertEquals(1, similar.getAdapter().getItemCount());
        // Clicking the only similar item must start the detail of goods 557.
        similar.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals("557", next.getStringExtra("fnuo_id"));
    }

    @Test
    public void buyRecordsFootprintAndCouponClickAndFollowsTheFailedTrade() {
        login("tok-ming");
        // Signs the Taobao side in as tb-ming, which is the id expected in tb_track below. The
        // showLogin callback does nothing.
        AlibcLogin.signInForTest("tb-ming");
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.go).performClick();
        settle();
        // the footprint, the coupon click, then the Baichuan stand-in fails and the trade is followed anyway
        assertEquals("9", rows("footmark", "1").getJSONObject(0).getString("goodsid"));
        assertEquals(1, rows("yhq_clicks", "1").size());
        // The trade record is stored under the Taobao nick signed in above.
        assertEquals("tb-ming", rows("tb_track", "1").getJSONObject(0).getString("oid"));
    }

    @Test
    public void buyLoggedOutAsksToLogInOrGoesOnWithoutFootprint() {
        // Logged out, so pressing buy first shows a log-in prompt. Confirming it opens
        // LoginActivity.
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.go).performClick();
        settle();
        View pop = popup();
        assertEquals("登录后才能获得返利，是否立即登录？", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
        pop.findViewById(R.id.btn_commit).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The second press gets the prompt again; cancelling goes on without recording anything.
        a.findViewById(R.id.go).performClick();
        settle();
        popup().findViewById(R.id.cancel).performClick();
        settle();
        assertTrue(server.table("footmark").isEmpty());
        assertTrue(server.callsTo("/api/addfootmark").isEmpty());
    }

    @Test
    public void couponGoodsOpenTheCouponPageThroughBaichuanWhichFails() {
        login("tok-ming");
        GoodsNewDetailActivity a = open("557");
        // Goods 557 shows the discount-price label instead of the coupon wording.
        assertEquals("折扣价购买", text(a, R.id.quan_str));
        a.findViewById(R.id.go).performClick();
        settle();
        assertEquals("无法连接淘宝，页面打开失败", toast());
        // The footprint is still written although the coupon page fails to open.
        assertEquals(1, rows("footmark", "1").size());
    }

    /** The threads that run the detail's "who just bought" ticker. */
    private static Set<Thread> tickers() {
        Set<Thread> out = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith(GoodsNewDetailActivity.class.getName() + "$")
                        && frame.getMethodName().equals("run")) {
                    out.add(e.getKey());
                }
            }
        }
        return out;
    }

    @Test
    public void backKeyForgetsTheGoodsAndTheTickerEndsWithTheScreen() throws Exception {
        // Threads left over from earlier tests are recorded first so they are not counted as this
        // screen's ticker.
        Set<Thread> earlier = tickers();
        SPUtils.setPrefString(from, "fnuo_id", "556"); // as the flash-sale list leaves it
        ActivityJump.toGoodsDetail(from, "556");
        // Built with a controller from the started intent, so the test can later pause, stop and
        // destroy the screen itself.
        ActivityController<GoodsNewDetailActivity> detail =
                Robolectric.buildActivity(GoodsNewDetailActivity.class, nextStarted()).setup();
        settle();
        Set<Thread> ticker = new HashSet<Thread>();
        // Polls for up to 50 × 20 ms = 1 s until a new ticker thread shows up.
        for (int i = 0; i < 50 && ticker.isEmpty(); i++) {
            Thread.sleep(20);
            ticker = tickers();
            ticker.removeAll(earlier);
        }
        assertEquals(1, ticker.size());

        detail.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.get().isFinishing());
        // The back key clears the fnuo_id preference to an empty string as well as finishing the
        // screen.
        assertEquals("", SPUtils.getPrefString(from, "fnuo_id", ""));
        detail.pause().stop().destroy();
        Thread t = ticker.iterator().next();
        // Waits up to 2 s for the ticker to end once the screen is destroyed.
        t.join(2000);
        assertFalse(t.isAlive());
    }

    @Test
    public void afterAPullToRefreshTheNextRecommendedPageIsAskedOnce() throws Exception {
        JSONArray goods = server.table("goods");
        while (goods.size() < 20) { // a full first page, so the list offers the next one
            JSONObject copy = new JSONObject();
            copy.putAll(goods.getJSONObject(0));
            // Copies get unique ids made of "9" followed by the current size, e.g. "93" when three
            // rows exist.
            copy.put("fnuo_id", "9" + goods.size());
            goods.add(copy);
        }
        GoodsNewDetailActivity a = open("556");
        // Pull-to-refresh reloads page 1. The scroll to the last item must then ask for page 2
        // exactly once.
        HighReturnNewActivityTest.pull((PtrFrameLayout) a.findViewById(R.id.rotate_header_grid_view_frame));
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        advance(1000);
        settle();
        // Exactly one paging call, for page "2", so the refresh reset the page count and the
        // request was not repeated.
        assertEquals(1, server.callsTo("/api/getgoods").size());
        assertEquals("2", server.callsTo("/api/getgoods").get(0).get("p"));
    }

    @Test
    public void favouriteAndUnfavouriteShowOnScreenAndServer() {
        login("tok-ming");
        GoodsNewDetailActivity a = open("556");
        TextView label = (TextView) a.findViewById(R.id.tv_collection);
        a.findViewById(R.id.ll_collection).performClick();
        settle();
        assertEquals("收藏成功！", toast());
        // Red marks the goods as favoured; gray1 marks it as not favoured.
        assertEquals(a.getResources().getColor(R.color.red), label.getCurrentTextColor());
        assertEquals("9", rows("mylike", "1").getJSONObject(0).getString("goodsid"));

        // kept for this user only
        assertEquals(a.getResources().getColor(R.color.red),
                ((TextView) open("556").findViewById(R.id.tv_collection)).getCurrentTextColor());
        // Under another user's token the same goods shows as not favoured.
        login("tok-san");
        assertEquals(a.getResources().getColor(R.color.gray1),
                ((TextView) open("556").findViewById(R.id.tv_collection)).getCurrentTextColor());

        // Back as the first user, a second click on the same screen unfavours the goods and
        // deletes the server row.
        login("tok-ming");
        a.findViewById(R.id.ll_collection).performClick();
        settle();
        assertEquals("取消成功！", toast());
        assertEquals(a.getResources().getColor(R.color.gray1), label.getCurrentTextColor());
        assertTrue(rows("mylike", "1").isEmpty());
    }

    @Test
    public void favouriteAndShareLoggedOutOpenLogin() {
        // Logged out, both favourite and share open LoginActivity instead, and no favourite call
        // reaches the server.
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.ll_collection).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.ll_share).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.callsTo("/api/addmylike").isEmpty());
    }

    /** What the share page (goods_fenxiang tdj) does once Taobao has authorised the share. */
    private static void shareSucceedsOnThePage(GoodsNewDetailActivity a) throws Exception {
        Object js = shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("AndroidWebView");
        js.getClass().getMethod("OnClickMethod", String.class, String.class).invoke(js, "share_tdj_success", "");
        settle();
    }

    @Test
    public void shareFetchesTextAndPictureAndHandsThemToUmeng() throws Exception {
        login("tok-ming");
        // Storage permission is granted before sharing; the test after this one covers the
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.ll_share).performClick();
        assertEquals("https://www.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=556",
                shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        shareSucceedsOnThePage(a);
        assertEquals(1, server.callsTo("appapi/appHhr/ercode").size());
        View pop = popup();
        // The description is built from title, original price and coupon price.
        assertEquals("【纯棉短袖T恤】原价￥39.9，券后￥19.9", ((TextView) pop.findViewById(R.id.pop_shear_describe)).getText().toString());
        String kouling = "复制这条信息￥AbCd1234￥，打开【手机淘宝】即可查看";
        assertEquals(kouling, ((TextView) pop.findViewById(R.id.pop_shear_content)).getText().toString());

        // Choosing WeChat friends opens a second popup. Confirming there puts the kouling text on
        // the clipboard.
        pop.findViewById(R.id.wechat_friend).performClick();
        popup().findViewById(R.id.ok_kouling).performClick();
        settle();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kouling, cm.getText().toString());
    }

    @Test
    public void shareWithoutStoragePermissionAsksForIt() throws Exception {
        login("tok-ming");
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.ll_share).performClick();
        shareSucceedsOnThePage(a);
        assertEquals("没有权限将无法分享图片", toast());
        // Without the permission the share stops at a toast, before any fenxiang call.
        assertTrue(server.callsTo("appapi/fenxiang/").isEmpty());
    }

    @Test
    public void pictureShareOpensCreateShareWhichHandsTheChosenPictureToUmeng() throws Exception {
        login("tok-ming");
        // Share type "1" switches from the popup to CreateShareActivity.
        SPUtils.setPrefString(from, "app_goods_fenxiang_type", "1");
        GoodsNewDetailActivity a = open("556");
        a.findViewById(R.id.ll_share).performClick();
        shareSucceedsOnThePage(a);
        CreateShareActivity c = follow(CreateShareActivity.class);
        String kouling = "复制这条信息￥AbCd1234￥，打开【手机淘宝】即可查看";
        assertEquals(kouling, text(c, R.id.tv_share_text));
        GridView pictures = (GridView) c.findViewById(R.id.gv_share_img);
        assertEquals(2, pictures.getAdapter().getCount());
        // Chooses the second of the two pictures.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        c.findViewById(R.id.ll_circle).performClick();
        settle();
        // The share itself fails, yet the kouling is still copied to the clipboard.
        assertEquals("分享失败：无法连接WEIXIN_CIRCLE，分享失败", toast());
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kouling, cm.getText().toString());
    }

    @Test
    public void fromSearchHidesFavouriteAndUnknownGoodsIsRefused() {
        // Entered from search, the favourite button is hidden.
        ActivityJump.searchToGoodsDetail(from, "556", "search");
        GoodsNewDetailActivity a = follow(GoodsNewDetailActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.ll_collection).getVisibility());

        // An id the server does not know gives a toast and hides the bottom bar.
        GoodsNewDetailActivity gone = open("999");
        assertEquals("商品不存在或已下架", toast());
        assertEquals(View.GONE, gone.findViewById(R.id.bottom_ly).getVisibility());
    }
}
