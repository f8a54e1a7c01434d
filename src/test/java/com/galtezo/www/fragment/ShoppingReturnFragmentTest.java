/*
 * Robolectric tests drive the main screen's bottom tab at index 3 against a StubServer loaded from
 * tabs.json. Each test opens the tab through ChannelTabsTest's helpers, finds views by id, and
 * checks the intents that nextStarted hands back. Three private helpers turn views into lists of
 * strings: one walks every page a ViewPager holds, one reaches the first cell of its first page,
 * and one reads goods titles out of the search screen's list adapter. The tests cover the default
 * TaobaoReturnFragment part, switching to MallReturnFragment and back, the tutorial screen, and
 * the refusal of an empty search.
 */
package com.galtezo.www.fragment;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.fragment.ChannelTabsTest.openTab;
import static com.galtezo.www.fragment.ChannelTabsTest.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.enty.SearchList;
import com.galtezo.www.ui.FanLiStudyActivity;
import com.galtezo.www.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's shopping-rebate tab (购物返利, tab 3): its Taobao and mall parts, and the tutorials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShoppingReturnFragmentTest {

    /** The texts of the pages of a paged grid (hot words or categories). */
    private static List<String> pages(View tab, int pagerId) {
        // The cast is unchecked, so pagerId must name a ViewPager inside tab. A missing id gives
        // null here and then a NullPointerException on the next call.
        ViewPager pager = (ViewPager) tab.findViewById(pagerId);
        List<String> out = new ArrayList<String>();
        // Only pages the pager currently holds as child views are read. Child order becomes list
        // order, and the tests compare whole ordered lists.
        for (int i = 0; i < pager.getChildCount(); i++) {
            out.addAll(texts(pager.getChildAt(i)));
        }
        return out;
    }

    private static View firstItem(View tab, int pagerId) {
        // The first page's view must be a ViewGroup whose first child is the clickable item. With
        // an empty pager, getChildAt(0) is null and the chain throws.
        return ((ViewGroup) ((ViewPager) tab.findViewById(pagerId)).getChildAt(0)).getChildAt(0);
    }

    private static List<String> results(SearchActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.search_list_have_quan)).getAdapter();
        List<String> out = new ArrayList<String>();
        // The null check on the adapter sits in the loop condition, so a list with no adapter yet
        // gives an empty result instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Rows whose item is of any other type are skipped, so only SearchList titles are
            // collected.
            if (adapter.getItem(i) instanceof SearchList) {
                out.add(((SearchList) adapter.getItem(i)).getGoods_title());
            }
        }
        return out;
    }

    @Test
    public void taobaoPartShowsHotWordsAndCategoriesAndSearchOpensTheResults() throws Exception {
        // The returned StubServer is not kept, because this test checks only screen state and
        // started intents.
        server("tabs.json");
        openTab(3);
        View tab = tab(3);
        // The first radio button is already checked, so the tab opens on its first part without
        // any click.
        assertTrue(((RadioButton) tab.findViewById(R.id.taobao_return)).isChecked());
        // This is an ordered comparison across every held page of the first pager, so both the
        // fixture order and the page order matter.
        assertEquals(Arrays.asList("连衣裙", "夏季新款", "耳机", "降噪", "防晒霜", "清爽", "拖鞋", "居家"),
                pages(tab, R.id.viewpager));
        assertEquals(Arrays.asList("女装", "男装", "零食", "手机", "家电"), pages(tab, R.id.viewpager2));

        ((EditText) tab.findViewById(R.id.taobao_tv)).setText("耳机");
        // With text in the field, the click starts an intent instead of showing a toast.
        tab.findViewById(R.id.search).performClick();
        Intent search = nextStarted();
        assertEquals("耳机", search.getStringExtra("keyword"));
        // The type travels as the String "2". getStringExtra would return null if it had been put
        // as a number.
        assertEquals("2", search.getStringExtra("type"));
        // The captured intent is opened as a real SearchActivity, so its result list can be read
        // back as it comes from the server.
        SearchActivity results = open(SearchActivity.class, search);
        assertEquals(Arrays.asList("蓝牙耳机 降噪", "运动耳机"), results(results));

        // a hot word and a category search theirs
        firstItem(tab, R.id.viewpager).performClick();
        assertEquals("连衣裙", nextStarted().getStringExtra("keyword"));
        firstItem(tab, R.id.viewpager2).performClick();
        assertEquals("女装", nextStarted().getStringExtra("keyword"));
    }

    @Test
    public void itsOwnTabsSwitchToTheMallPartAndBack() throws Exception {
        StubServer server = server("tabs.json");
        openTab(3);
        View tab = tab(3);
        // MainActivity.objectBottom is a static array indexed like the bottom tabs, and slot 3
        // holds this fragment.
        ShoppingReturnFragment shopping = (ShoppingReturnFragment) MainActivity.objectBottom[3];
        // The child fragments are looked up by the tags "0" and "1". If a tag does not match, the
        // lookup returns null and the isVisible calls below throw.
        TaobaoReturnFragment taobao = (TaobaoReturnFragment) shopping.getChildFragmentManager().findFragmentByTag("0");
        MallReturnFragment mall = (MallReturnFragment) shopping.getChildFragmentManager().findFragmentByTag("1");
        assertTrue(taobao.isVisible());
        assertFalse(mall.isVisible());

        tab.findViewById(R.id.mall_return).performClick();
        // settle lets the fragment switch and the slide request finish before visibility and call
        // parameters are read.
        settle();
        assertTrue(mall.isVisible());
        assertFalse(taobao.isVisible());
        assertTrue(((RadioButton) tab.findViewById(R.id.mall_return)).isChecked());
        assertFalse(((RadioButton) tab.findViewById(R.id.taobao_return)).isChecked());
        // Only the newest getSlides call is checked, so calls made earlier while the tab opened do
        // not affect this.
        assertEquals("105", server.callsTo("/api/getSlides").get(server.callsTo("/api/getSlides").size() - 1)
                .params.get("place"));
        View mallView = mall.getView();
        assertEquals(Arrays.asList("全部", "综合商城"), texts(mallView.findViewById(R.id.tabs)));
        // containsAll is used instead of equality, because the pager may hold more text than these
        // two strings.
        assertTrue(texts(mallView.findViewById(R.id.vPager)).containsAll(Arrays.asList("京东", "正品行货")));

        // 300 ms of the paused clock run between the two switches.
        advance(300);
        tab.findViewById(R.id.taobao_return).performClick();
        settle();
        assertTrue(taobao.isVisible());
        assertFalse(mall.isVisible());
    }

    @Test
    public void tutorialsOpenFromTheTabWithTheTaobaoAndMallCourses() throws Exception {
        server("tabs.json");
        openTab(3);
        View tab = tab(3);
        // The right-hand text of the tab's title bar carries the tutorial label and is itself
        // clickable.
        assertEquals("教程", ((android.widget.TextView) tab.findViewById(R.id.right)).getText().toString());
        tab.findViewById(R.id.right).performClick();
        // follow brings up the activity the click started, so study is a live FanLiStudyActivity.
        FanLiStudyActivity study = follow(FanLiStudyActivity.class);
        assertEquals("返利教程", text(study, R.id.tv_title));
        View taobao = study.getSupportFragmentManager().findFragmentByTag("0").getView();
        View mall = study.getSupportFragmentManager().findFragmentByTag("1").getView();
        // Both course pages load their URL when created, including the hidden one, so each WebView
        // already reports a last loaded URL before any switch.
        assertEquals("http://www.shop.example/?mod=wap&act=help&ctrl=course",
                shadowOf((WebView) taobao.findViewById(R.id.main_web)).getLastLoadedUrl());
        assertEquals("http://www.shop.example/?mod=wap&act=shouTu&ctrl=scjc",
                shadowOf((WebView) mall.findViewById(R.id.main_web)).getLastLoadedUrl());
        // isShown checks the whole ancestor chain, so it tells which fragment container is
        // visible, not just the view's own flag.
        assertTrue(taobao.isShown());
        assertFalse(mall.isShown());

        // shopping_study switches to the second course, and settle lets the switch complete.
        study.findViewById(R.id.shopping_study).performClick();
        settle();
        assertTrue(mall.isShown());
        assertFalse(taobao.isShown());
        study.findViewById(R.id.back).performClick();
        // isFinishing turns true as soon as back calls finish, before the activity is destroyed.
        assertTrue(study.isFinishing());

        // the icon beside the text opens them too
        tab.findViewById(R.id.right_img).performClick();
        assertEquals(FanLiStudyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- rules the Taobao part rests on ----

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        server("tabs.json");
        openTab(3);
        // Nothing was typed, so the field is empty when search is clicked.
        tab(3).findViewById(R.id.search).performClick();
        assertEquals("请输入您要搜索的商品标题", toast());
        // nextStarted returns null when nothing was started, which shows the refusal stops before
        // any intent is sent.
        assertNull(nextStarted());
    }
}
