/*
 * Robolectric tests open HighReturnNewActivity as a channel screen with the extras and list-style
 * preference it reads, then check it against channel.json on a StubServer. Static helpers, shared
 * with other tests, open a channel and let one second of the paused clock pass. They also find the
 * current page's goods list through the pager adapter and fetch the newest request to a route, so
 * each test can check request parameters beside what is shown. The tests cover category tabs,
 * paging and refresh, the category popup, back-to-top, opening a product, sold-out goods, the card
 * layout and a rejected token.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galtezo.stub.Call;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

@RunWith(RobolectricTestRunner.class)
public class HighReturnNewActivityTest {

    /** Opens a channel as utils.Jump2Activity does (pub_jiukuaijiu: "1", "2"), the list style as SplashActivity stores it. */
    static <T extends FragmentActivity> T channel(Class<T> cls, String title, String typeOne, String typeTwo) {
        // The four-argument form uses list style "0".
        return channel(cls, title, typeOne, typeTwo, "0");
    }

    static <T extends FragmentActivity> T channel(Class<T> cls, String title, String typeOne, String typeTwo,
                                                  String listStyle) {
        // The style is written before the intent is built and the activity opened, so the first
        // bind of the rows already sees it.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "goods_flstyle", listStyle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("title", title);
        intent.putExtra("type_one", typeOne);
        intent.putExtra("type_two", typeTwo);
        intent.putExtra("item", "0");
        T activity = open(cls, intent);
        // One second of the paused clock passes so delayed loading runs before any test reads the
        // list.
        advance(1000);
        return activity;
    }

    /** The goods list of the page shown. */
    static RecyclerView list(FragmentActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // The cast assumes a FragmentStatePagerAdapter. instantiateItem for the current item
        // returns the fragment already held for it.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.recycler);
    }

    /** The titles of the goods rows on screen. */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                // Full-width spaces are stripped, so titles compare without the indent the rows
                // show.
                out.add(title.getText().toString().replace("　", ""));
            }
        }
        return out;
    }

    static void showPage(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(position);
        settle();
    }

    /**
     * Pulls the list down to refresh: what the pull gesture ends in, the list's own refresh handler (the frame's
     * header animation cannot run on Robolectric's paused clock).
     */
    static void pull(PtrFrameLayout frame) throws Exception {
        // mPtrHandler is a private field read by name; getDeclaredField throws
        // NoSuchFieldException if it is absent.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        settle();
    }

    static Call lastCall(StubServer server, String route) {
        List<Call> calls = server.callsTo(route);
        // If the route was never called, this throws IndexOutOfBoundsException, which fails the
        // test at that point.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void channelShowsCategoryTabsAndEachTabsGoods() throws Exception {
        StubServer server = server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        assertEquals("九块九", text(channel, R.id.tv_title));
        assertEquals(Arrays.asList("女装", "男装", "美食"), texts(channel.findViewById(R.id.tabs)));
        // Categories are requested with type_one as the type, and goods with type_two plus the
        // first category's id as cid.
        assertEquals("1", lastCall(server, "/api/getCates").params.get("type"));
        Call first = lastCall(server, "/api/getgoods");
        assertEquals("2", first.params.get("type"));
        assertEquals("1", first.params.get("cid"));
        assertEquals("连衣裙1号", titles(list(channel)).get(0));
        assertTrue(texts(list(channel)).contains("券后价￥5.3"));

        showPage(channel, 1);
        assertEquals("2", lastCall(server, "/api/getgoods").params.get("cid"));
        assertEquals("男士T恤", titles(list(channel)).get(0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() throws Exception {
        StubServer server = server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        RecyclerView list = list(channel);
        assertEquals(11, list.getAdapter().getItemCount()); // 10 goods and the "loading more" row
        // Scrolling to the last row, the loading row, makes the list ask for page 2. advance and
        // settle let both the scroll and the request finish.
        list.smoothScrollToPosition(10);
        advance(3000);
        settle();
        Call more = lastCall(server, "/api/getgoods");
        assertEquals("2", more.params.get("p"));
        assertEquals(12, list.getAdapter().getItemCount()); // all 12, no more to load

        pull((PtrFrameLayout) channel.findViewById(R.id.rotate_header_grid_view_frame));
        // A refresh asks for page 1 again and replaces the twelve items with ten plus the loading
        // row.
        assertEquals("1", lastCall(server, "/api/getgoods").params.get("p"));
        assertEquals(11, list(channel).getAdapter().getItemCount());
    }

    @Test
    public void categoryPopupSwitchesToTheChosenCategory() throws Exception {
        server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        channel.findViewById(R.id.change_item).performClick();
        // popWindow is a static field of the activity, read here directly.
        assertTrue(HighReturnNewActivity.popWindow.isShowing());
        GridView grid = (GridView) HighReturnNewActivity.popWindow.getContentView()
                .findViewById(R.id.high_return_popgrid);
        assertEquals(3, grid.getAdapter().getCount());
        // Calling getView with a null convertView builds a fresh view for position 2, whose click
        // performs the category switch.
        View food = grid.getAdapter().getView(2, null, grid);
        assertEquals("美食", ((TextView) food.findViewById(R.id.tv_title)).getText().toString());
        food.performClick();
        settle();
        assertFalse(HighReturnNewActivity.popWindow.isShowing());
        // Choosing the third category moves the pager to index 2 and closes the popup.
        assertEquals(2, ((ViewPager) channel.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(Arrays.asList("坚果礼盒", "牛肉干"), titles(list(channel)));
    }

    @Test
    public void backToTopAfterScrollingDown() throws Exception {
        server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        RecyclerView list = list(channel);
        View top = channel.findViewById(R.id.top_btn);
        // The test jumps down to row 8 and then scrolls up 20 pixels; after that movement the top
        // button must be visible.
        list.scrollToPosition(8);
        settle();
        list.scrollBy(0, -20);
        settle();
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        settle();
        // After the click, the first visible row is position 0.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aProductOpensItsGoodsDetail() throws Exception {
        server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        list(channel).getChildAt(0).findViewById(R.id.ly).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its goods id, 9001, as fnuo_id.
        assertEquals("9001", detail.getStringExtra("fnuo_id"));
    }

    // ---- rules the channel rests on ----

    @Test
    public void soldOutProductsDoNotOpenAndCardStyleShowsShopPriceAndSales() throws Exception {
        server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        // On the third category the first goods is sold out, so its click shows a toast and starts
        // nothing.
        showPage(channel, 2);
        list(channel).getChildAt(0).findViewById(R.id.ly).performClick();
        assertEquals("商品太火爆，已被抢光了！", toast());
        assertNull(nextStarted());

        // A second channel opened with list style "1" shows the card layout with shop price and
        // monthly sales.
        channel = channel(HighReturnNewActivity.class, "九块九", "1", "2", "1");
        showPage(channel, 1);
        List<String> shown = texts(list(channel));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("淘宝价 ￥29.9", "月销 500", "￥19.9")));
    }

    @Test
    public void aStaleSignInIsRefusedAndTheListStaysEmpty() throws Exception {
        server("channel.json");
        // This is a token the server fixture no longer accepts.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "gone");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        // All three category pages still exist; only the goods request is refused.
        assertEquals(3, ((ViewPager) channel.findViewById(R.id.vPager)).getAdapter().getCount());
        assertEquals("登录已失效，请重新登录", toast());
        // After the refusal the list never gets an adapter, so null here means no goods were
        // bound.
        assertNull(list(channel).getAdapter());
    }
}
