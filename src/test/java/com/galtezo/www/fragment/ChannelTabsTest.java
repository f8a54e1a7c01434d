/*
 * Checks the coupon tab (1) and super-rebate tab (2) of MainActivity against the tabs.json
 * fixture: banners, blocks, the advert place, two category strips and the goods list, then taps
 * that narrow, filter and sort the list. Helpers read the tab's root view from MainActivity's
 * static fragment array and turn strips and lists into plain string lists, marking the selected
 * category by its red text. Each check pairs what the screen shows with the last request the stub
 * server received, so both the parameters sent and the result drawn are covered. The tall screen
 * qualifier lets header, strips and goods all be laid out at once.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galtezo.stub.Call;
import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.fragment.newfragment.HighQuanCopyFragment;
import com.galtezo.www.ui.ScreenGoodsActivity;
import com.galtezo.www.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's coupon (优惠券, tab 1) and super-rebate (超高返, tab 2) tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ChannelTabsTest {

    /** Enters the app and taps a tab of the bottom bar; its loading dialog closes a second after the categories. */
    static MainActivity openTab(int index) {
        // Clicks the bar item with view, position and id all equal to index, runs queued work,
        // then moves the clock 1100 ms, just past the one-second delay noted above.
        MainActivity main = startMain();
        GridView bar = (GridView) main.findViewById(R.id.gv_bottom);
        bar.performItemClick(bar.getChildAt(index), index, index);
        settle();
        advance(1100);
        return main;
    }

    static View tab(int index) {
        // Reads the fragment's root view from MainActivity's static array; Fragment.getView is
        // null until that fragment's view exists, so a tab must have been opened first.
        return MainActivity.objectBottom[index].getView();
    }

    /** The goods titles the tab's list shows (below its header). */
    static List<String> goods(View tab) {
        // Only rows laid out as children are read, which the tall screen qualifier makes cover the
        // whole list.
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows that contain a scroll_layout are the header and are skipped; U+3000 ideographic
            // spaces are removed so titles compare without them.
            if (title != null && list.getChildAt(i).findViewById(R.id.scroll_layout) == null) {
                out.add(title.getText().toString().replace("　", ""));
            }
        }
        return out;
    }

    /** The names on a category strip, the marked one in brackets; empty when the strip is hidden. */
    static List<String> strip(View tab, int id) {
        RecyclerView strip = (RecyclerView) tab.findViewById(id);
        List<String> out = new ArrayList<String>();
        // A category whose text colour equals R.color.red counts as selected and is bracketed,
        // e.g. "[女装]".
        int red = strip.getResources().getColor(R.color.red);
        // isShown() sits in the loop condition, so a hidden strip yields an empty list without its
        // children being read.
        for (int i = 0; strip.isShown() && i < strip.getChildCount(); i++) {
            TextView name = (TextView) strip.getChildAt(i).findViewById(R.id.tv_title);
            out.add(name.getCurrentTextColor() == red ? "[" + name.getText() + "]" : name.getText().toString());
        }
        return out;
    }

    /** The pages of the tab's banner. */
    static ViewPager banner(View tab) {
        ViewGroup banner = (ViewGroup) tab.findViewById(R.id.banner);
        // The banner's first child holds the ViewPager as its own first child; this path depends
        // on that nesting.
        return (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    }

    static void tap(View tab, int stripId, int position) {
        ((RecyclerView) tab.findViewById(stripId)).getChildAt(position).performClick();
        settle();
    }

    /** The web page the last tap opened. */
    static void web(String url) {
        // Consumes the next started intent and checks both the target activity and its url extra.
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    static Call lastCall(StubServer server, String route) {
        List<Call> calls = server.callsTo(route);
        // Returns the newest call to route; the route must have been called at least once, or
        // calls.get(-1) throws.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void couponTabShowsBannersBlocksAdvertCategoriesAndGoods() throws Exception {
        StubServer server = server("tabs.json");
        openTab(1);
        View tab = tab(1);
        assertEquals(2, banner(tab).getAdapter().getCount());
        // The slides request of this tab sends place 103; the super-rebate tab's sends 107.
        assertEquals("103", lastCall(server, "/api/getSlides").params.get("place"));
        assertTrue(texts(tab.findViewById(R.id.ll_twn)).containsAll(Arrays.asList("今日必抢", "九块九", "品牌特卖")));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_high_qaun).getVisibility());
        assertEquals(Arrays.asList("[女装]", "美食", "数码"), strip(tab, R.id.head_recycler_classify));
        assertEquals(Arrays.asList("连衣裙", "T恤"), strip(tab, R.id.head_recycler_classify_two));
        // a category holds the goods of its level-2 categories; 综合 keeps the data's order
        assertEquals(Arrays.asList("碎花连衣裙", "纯棉T恤", "针织开衫"), goods(tab));

        // Tapping the second level-2 category sends its cid 12 and cuts the list to that
        // category's single product.
        tap(tab, R.id.head_recycler_classify_two, 1);
        assertEquals("12", lastCall(server, "/api/getgoods").params.get("cid"));
        assertEquals(Arrays.asList("纯棉T恤"), goods(tab));
        assertEquals(Arrays.asList("连衣裙", "[T恤]"), strip(tab, R.id.head_recycler_classify_two));

        // Changing the level-1 category hides the level-2 strip, so strip returns an empty list,
        // and the list shows only the new category's goods.
        tap(tab, R.id.head_recycler_classify, 1);
        assertEquals(Arrays.asList("女装", "[美食]", "数码"), strip(tab, R.id.head_recycler_classify));
        assertEquals(Arrays.asList(), strip(tab, R.id.head_recycler_classify_two));
        assertEquals(Arrays.asList("坚果礼盒"), goods(tab));

        // a banner and a block open their links
        banner(tab).getChildAt(0).performClick();
        web("http://www.shop.example/?mod=wap&act=quan");
        tab.findViewById(R.id.ll_left).performClick();
        web("http://www.shop.example/?mod=wap&act=bq");
    }

    @Test
    public void superRebateTabShowsItsOwnBannerBlocksCategoriesAndGoods() throws Exception {
        StubServer server = server("tabs.json");
        openTab(2);
        View tab = tab(2);
        // Opening tab 2 straight from the start never adds tab 1's fragment.
        assertFalse(MainActivity.objectBottom[1].isAdded());
        Call slides = lastCall(server, "/api/getSlides");
        assertEquals("107", slides.params.get("place"));
        // This channel's slides are requested from its own host rather than the coupon tab's.
        assertTrue(slides.host.startsWith("www.mall.example"));
        assertEquals(1, banner(tab).getAdapter().getCount());
        assertTrue(texts(tab.findViewById(R.id.ll_twn)).containsAll(Arrays.asList("高返精选", "家居馆", "母婴馆")));
        // no advert in this channel's data: its place is hidden
        assertEquals(View.GONE, tab.findViewById(R.id.ll_high_qaun).getVisibility());
        // The channel's categories are asked for with type cgf and its goods with type 1, as the
        // next checks show.
        assertEquals("cgf", lastCall(server, "/api/getCates").params.get("type"));
        assertEquals(Arrays.asList("[家居]", "母婴"), strip(tab, R.id.head_recycler_classify));
        assertEquals(Arrays.asList("收纳"), strip(tab, R.id.head_recycler_classify_two));
        assertEquals("1", lastCall(server, "/api/getgoods").params.get("type"));
        assertEquals(Arrays.asList("折叠收纳箱", "纯棉四件套"), goods(tab));

        // Tapping the only level-2 category narrows two goods to one.
        tap(tab, R.id.head_recycler_classify_two, 0);
        assertEquals(Arrays.asList("折叠收纳箱"), goods(tab));
        tap(tab, R.id.head_recycler_classify, 1);
        assertEquals(Arrays.asList(), strip(tab, R.id.head_recycler_classify_two));
        assertEquals(Arrays.asList("婴儿湿巾"), goods(tab));

        banner(tab).getChildAt(0).performClick();
        web("http://www.mall.example/?mod=wap&act=cgf");
    }

    @Test
    public void filterThroughScreenGoodsNarrowsTheTabsGoods() throws Exception {
        StubServer server = server("tabs.json");
        MainActivity main = openTab(1);
        View tab = tab(1);
        tab.findViewById(R.id.ll_shaixuan).performClick();
        // The filter screen is started for a result with type yhq; the test opens it by hand with
        // the same intent, since Robolectric does not launch it.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("yhq", asked.intent.getStringExtra("type"));
        ScreenGoodsActivity screen = open(ScreenGoodsActivity.class, asked.intent);
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("女装", "美食", "数码"), texts(grid));
        // Picks the third category and a low price of 50 before confirming.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ((EditText) screen.findViewById(R.id.low_price)).setText("50");
        screen.findViewById(R.id.screened).performClick();
        // Hands the filter screen's result intent back to main with result code 2, the way a
        // finished filter returns.
        shadowOf(main).receiveResult(asked.intent, 2, shadowOf(screen).getResultIntent());
        settle();
        Call asking = lastCall(server, "/api/getgoods");
        // Both filters reach the request, cid 3 and price1 50, and the strip marks the chosen
        // category to match.
        assertEquals("3", asking.params.get("cid"));
        assertEquals("50", asking.params.get("price1"));
        assertEquals(Arrays.asList("蓝牙耳机"), goods(tab));
        assertEquals(Arrays.asList("女装", "美食", "[数码]"), strip(tab, R.id.head_recycler_classify));

        // the filter stays while sorting
        tab.findViewById(R.id.head_ll_sales).performClick();
        settle();
        assertEquals("50", lastCall(server, "/api/getgoods").params.get("price1"));
        assertEquals("2", lastCall(server, "/api/getgoods").params.get("sort"));
        assertEquals(Arrays.asList("蓝牙耳机"), goods(tab));
    }

    @Test
    public void homeIconsSwitchToTheSuperRebateAndCouponTabs() throws Exception {
        server("tabs.json");
        MainActivity main = startMain();
        GridView bar = (GridView) main.findViewById(R.id.gv_bottom);
        int red = main.getResources().getColor(R.color.red);
        // The home icon switches the bar to tab 2 instead of starting a new screen.
        homeIcon("超高返").performClick();
        settle();
        advance(1100);
        assertNull(nextStarted());
        // Tab 0's fragment is hidden, not removed, while tab 2 shows, and tab 2's bar label turns
        // red.
        assertTrue(MainActivity.objectBottom[0].isHidden());
        assertTrue(MainActivity.objectBottom[2].isVisible());
        assertEquals(red, ((TextView) bar.getChildAt(2).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(Arrays.asList("[家居]", "母婴"), strip(tab(2), R.id.head_recycler_classify));

        // Returns to home first so the coupon icon is tried from tab 0 again.
        bar.performItemClick(bar.getChildAt(0), 0, 0);
        settle();
        homeIcon("优惠券").performClick();
        settle();
        advance(1100);
        assertTrue(MainActivity.objectBottom[1].isVisible());
        assertEquals(red, ((TextView) bar.getChildAt(1).findViewById(R.id.tv_name)).getCurrentTextColor());
        // Only the active bar item is red: home's label loses the colour when tab 1 is chosen.
        assertNotEquals(red, ((TextView) bar.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(Arrays.asList("[女装]", "美食", "数码"), strip(tab(1), R.id.head_recycler_classify));
    }

    /** The home tab's quick icon with this name. */
    private static View homeIcon(String name) {
        // Searches only the first page of the home icon pager and fails with the icon's name when
        // none matches.
        ViewGroup grid = (ViewGroup) ((ViewPager) tab(0).findViewById(R.id.viewpager)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no icon " + name);
    }

    // ---- rules the tabs rest on ----

    @Test
    public void sortBarOrdersBySalesThenPriceBothWays() throws Exception {
        server("tabs.json");
        openTab(1);
        View tab = tab(1);
        int red = tab.getResources().getColor(R.color.red);
        // Sales sort reorders the three goods and marks its label red.
        tab.findViewById(R.id.head_ll_sales).performClick();
        settle();
        assertEquals(Arrays.asList("纯棉T恤", "碎花连衣裙", "针织开衫"), goods(tab));
        assertEquals(red, ((TextView) tab.findViewById(R.id.head_tv_sales)).getCurrentTextColor());
        // A first price tap orders one way and a second tap reverses it, while the sales label
        // loses its red.
        tab.findViewById(R.id.head_ll_price).performClick();
        settle();
        assertEquals(Arrays.asList("针织开衫", "碎花连衣裙", "纯棉T恤"), goods(tab));
        tab.findViewById(R.id.head_ll_price).performClick();
        settle();
        assertEquals(Arrays.asList("纯棉T恤", "碎花连衣裙", "针织开衫"), goods(tab));
        assertNotEquals(red, ((TextView) tab.findViewById(R.id.head_tv_sales)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrolledPastTheHeaderTheStripStaysOnTopAndItsPopUpClosesOnAChoice() throws Exception {
        server("tabs.json");
        openTab(1);
        View tab = tab(1);
        View sticky = tab.findViewById(R.id.return_title);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler);
        assertEquals(View.GONE, sticky.getVisibility());
        // Scrolling 2000 px past the header makes return_title visible, and its own strip
        // recycler_classify keeps the same selection.
        list.scrollBy(0, 2000);
        settle();
        assertEquals(View.VISIBLE, sticky.getVisibility());
        assertEquals(Arrays.asList("[女装]", "美食", "数码"), strip(tab, R.id.recycler_classify));

        tab.findViewById(R.id.change_item).performClick();
        // The change pop-up lives in a static field of HighQuanCopyFragment, which the test reads
        // directly.
        assertTrue(HighQuanCopyFragment.popWindow.isShowing());
        GridView grid = (GridView) HighQuanCopyFragment.popWindow.getContentView()
                .findViewById(R.id.high_return_popgrid);
        assertEquals(3, grid.getAdapter().getCount());
        // Builds the third category's item view from the adapter outside any layout; clicking it
        // closes the pop-up.
        View digital = grid.getAdapter().getView(2, null, grid);
        assertEquals("数码", ((TextView) digital.findViewById(R.id.tv_title)).getText().toString());
        digital.performClick();
        assertFalse(HighQuanCopyFragment.popWindow.isShowing());
    }
}
