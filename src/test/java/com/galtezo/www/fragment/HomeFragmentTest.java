/*
 * Runs the home tab from app start against the home.json fixture and checks what it draws and
 * where its taps lead: banners, icons, blocks, category tabs, the paged goods feed, pop-ups and
 * the update prompt. A fresh StubServer is made before each test and kept in a field, so tests
 * count calls per route and may edit server.db before startMain. Feed helpers scroll rows into
 * view before reading them, since RecyclerView only holds views for rows laid out. Pop-ups are
 * read as the application's latest one, so which one a test sees depends on the order the screen
 * opens them.
 */
package com.galtezo.www.fragment;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.ui.BenefitsActivity;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.ui.MessageActivity;
import com.galtezo.www.ui.MipcaCaptureActivity;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.ui.limit.LimitTimeActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeZeroActivity;
import com.galtezo.www.ui.newinvite.InviteActivity;
import com.galtezo.www.utils.SPUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab, entered from the start: SplashActivity → MainActivity → tab 0. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps call counts and edits to the data from carrying into
        // the next test.
        server = server("home.json");
    }

    private static View home() {
        return MainActivity.objectBottom[0].getView();
    }

    private static RecyclerView feed() {
        return (RecyclerView) home().findViewById(R.id.recycler);
    }

    /** A row of the goods feed (position 0 is the header), scrolled into view. */
    private static View row(int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
        // not laid out; advance(100) lets that layout run.
        feed().scrollToPosition(position);
        advance(100);
        return feed().findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> feedTitles() {
        List<String> out = new ArrayList<String>();
        // Starts at 1 to skip the header and keeps only view type 0, the product rows, so the
        // footer is left out; each read scrolls the feed.
        for (int i = 1; i < feed().getAdapter().getItemCount(); i++) {
            if (feed().getAdapter().getItemViewType(i) == 0) {
                out.add(((TextView) row(i).findViewById(R.id.tv_title)).getText().toString().replace("　", ""));
            }
        }
        return out;
    }

    private static ViewPager bannerPager() {
        // Same nesting as the banner lookup in ChannelTabsTest: the pager is the first child of
        // the banner's first child.
        return (ViewPager) ((ViewGroup) ((ViewGroup) home().findViewById(R.id.banner)).getChildAt(0)).getChildAt(0);
    }

    /** The quick icon with this name on the first page of the icon pager. */
    private static View icon(String name) {
        ViewGroup grid = (ViewGroup) ((ViewPager) home().findViewById(R.id.viewpager)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no icon " + name);
    }

    private static PopupWindow popup() {
        // Whichever pop-up opened last; in these tests the hot-goods pop-up or the update prompt.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeShowsBannersIconsBlocksCategoriesAndGoods() {
        startMain();
        assertEquals(2, bannerPager().getAdapter().getCount());
        assertTrue(texts(home().findViewById(R.id.viewpager)).containsAll(Arrays.asList("福利社", "商城返利", "9块9", "男装")));
        List<String> blocks = texts(home().findViewById(R.id.fl_tuwen));
        assertTrue(blocks.containsAll(Arrays.asList("今日必抢", "今日上新", "+36", "我的足迹", "品牌特卖")));
        assertEquals(View.VISIBLE, home().findViewById(R.id.home_adv).getVisibility());
        assertEquals("搜商品领券", ((TextView) home().findViewById(R.id.high_fy_search)).getText().toString());
        RadioGroup tabs = (RadioGroup) home().findViewById(R.id.hot_radio);
        assertEquals(Arrays.asList("精选", "女装"), texts(tabs));
        // the first category's first page: 10 of its goods, a footer for more
        assertEquals("商品01", feedTitles().get(0));
        assertEquals(10, feedTitles().size());

        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("连衣裙"), feedTitles());
        // Choosing the second category sends its cid 5 and shows its one product.
        assertEquals("5", server.callsTo("/api/getgoods").get(server.callsTo("/api/getgoods").size() - 1).get("cid"));
        // the change pop-up lists the same categories
        home().findViewById(R.id.change_item).performClick();
        GridView all = (GridView) popup().getContentView().findViewById(R.id.high_return_popgrid);
        assertEquals(2, all.getAdapter().getCount());
        // The pop-up grid is clicked with a null view, so its listener works from the position
        // alone.
        all.performItemClick(null, 0, 0);
        settle();
        assertFalse(popup().isShowing());
        // Picking the first category brings back its first page of ten goods and closes the
        // pop-up.
        assertEquals(10, feedTitles().size());
    }

    @Test
    public void pullToRefreshReloadsAndTheEndOfTheFeedLoadsTheNextPage() {
        startMain();
        // Counts slide requests before the refresh so the refresh's own request can be told apart.
        int slides = server.callsTo("/api/getSlides").size();
                // scrolled to its end (pictures arriving may move it: scroll until it stays there)
        for (int i = 0; i < 5 && server.callsTo("/api/getgoods").size() == 1; i++) {
            feed().smoothScrollToPosition(feed().getAdapter().getItemCount() - 1);
            advance(1000);
            settle();
        }
        assertEquals("2", server.callsTo("/api/getgoods").get(server.callsTo("/api/getgoods").size() - 1).get("p"));
        // Page 2 adds one product, making eleven, and it comes last.
        assertEquals(11, feedTitles().size());
        assertEquals("连衣裙", feedTitles().get(10));

        feed().scrollToPosition(0);
        advance(100);
        ((PtrFrameLayout) home().findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh(true, 0);
        settle();
        assertEquals(slides + 1, server.callsTo("/api/getSlides").size());
        assertEquals("1", server.callsTo("/api/getgoods").get(server.callsTo("/api/getgoods").size() - 1).get("p"));
        // A refresh asks for page 1 again, so the feed drops back to ten goods.
        assertEquals(10, feedTitles().size());
    }

    @Test
    public void iconsBlocksAdHeaderAndGoodsOpenTheirScreens() {
        startMain();
        // the hot-goods pop-up offers one product; tapping it opens its detail
        View pop = popup().getContentView();
        assertTrue(texts(pop).contains("商品03"));
        pop.findViewById(R.id.ll_goods).performClick();
        assertEquals("103", follow(GoodsNewDetailActivity.class).getIntent().getStringExtra("fnuo_id"));

        icon("福利社").performClick();
        follow(BenefitsActivity.class);
        icon("男装").performClick();
        Intent zero = nextStarted();
        assertEquals(ViewTypeZeroActivity.class.getName(), zero.getComponent().getClassName());
        assertEquals("男装", zero.getStringExtra("title"));
        assertEquals("pub_nanzhuang", zero.getStringExtra("type_two"));
        assertEquals("男装精选", zero.getStringExtra("goodslist_str"));
        home().findViewById(R.id.ll_today_new).performClick();
        Intent newToday = nextStarted();
        assertEquals(HighReturnNewActivity.class.getName(), newToday.getComponent().getClassName());
        assertEquals("28", newToday.getStringExtra("type_two"));
        home().findViewById(R.id.home_adv).performClick();
        assertEquals(BenefitsActivity.class.getName(), nextStarted().getComponent().getClassName());

        home().findViewById(R.id.search_ly).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2", search.getStringExtra("type"));
        home().findViewById(R.id.message_icon).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        home().findViewById(R.id.scan_img).performClick();
        assertEquals(MipcaCaptureActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Row 1 is product 101; row 2 is sold out, so it only shows a toast and starts nothing.
        row(1).findViewById(R.id.ly).performClick();
        assertEquals("101", follow(GoodsNewDetailActivity.class).getIntent().getStringExtra("fnuo_id"));
        // a sold-out product opens nothing
        row(2).findViewById(R.id.ly).performClick();
        assertEquals("商品太火爆，已被抢光了！", toast());
        assertNull(nextStarted());
    }

    @Test
    public void bannerThatNeedsLogInAsksForItFirst() {
        startMain();
        bannerPager().getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With a token and vip_extend_onoff "0" stored, the same banner now leads to
        // InviteActivity.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-red");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "vip_extend_onoff", "0");
        bannerPager().getChildAt(0).performClick();
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());
        // a banner that needs none opens its screen at once
        bannerPager().setCurrentItem(1, false);
        advance(100);
        bannerPager().getChildAt(bannerPager().getChildCount() - 1).performClick();
        assertEquals(LimitTimeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsUpdatePromptUntilTheUserSkipsIt() {
        // Raises the server's version to 2, and with kuang removed from the data the latest pop-up
        // read here is the update prompt.
        server.db.getJSONObject("app_version").put("version", "2");
        server.db.remove("kuang");
        startMain();
        View pop = popup().getContentView();
        assertTrue(texts(pop).containsAll(Arrays.asList("发现新版本，是否立即更新？", "1. 首页改版", "2. 修复已知问题")));
        pop.findViewById(R.id.btn_commit).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.shop.example/app.apk", download.getDataString());

        // A second start shows the prompt again, since it was accepted rather than skipped.
        startMain();
        pop = popup().getContentView();
        assertTrue(popup().isShowing());
        ((android.widget.CheckBox) pop.findViewById(R.id.update_check)).setChecked(true);
        pop.findViewById(R.id.cancel).performClick();
        assertFalse(popup().isShowing());
        assertEquals("2", SPUtils.getPrefString(RuntimeEnvironment.getApplication(), "my_version", ""));

        // On a third start no new pop-up opens, so the latest stays the same object, though the
        // app still checks, sending version 1.
        PopupWindow skipped = popup();
        startMain();
        assertSame(skipped, popup());
        assertEquals("1", server.callsTo("/api/checkversion").get(2).get("version"));
    }
}
