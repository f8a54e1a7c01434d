/*
 * Tests the mall-rebate screen reached from the home tab's second icon. It lists malls by category
 * tab or from a category pop-up grid, searches malls by keyword, and opens a mall's page with its
 * rebate and a rules pop-up. Every test starts a fresh stub server and walks from the main screen.
 * Rows are read through the child fragment whose visible hint is set, which is the category on
 * show.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Mall rebates: home icon 商城返利 (pub_shangchengfanli) → MallReturnActivity → a mall's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MallReturnActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server("home.json");
    }

    /** From the start: the home tab's 商城返利 icon. */
    private static MallReturnActivity enter() {
        startMain();
        // The home tab's icon pager: its first page holds the icons, and index 1 is 商城返利.
        ViewGroup icons = (ViewGroup) ((ViewPager) MainActivity.objectBottom[0].getView().findViewById(R.id.viewpager))
                .getChildAt(0);
        icons.getChildAt(1).performClick();
        return follow(MallReturnActivity.class);
    }

    /** The mall list of the category shown. */
    private static RecyclerView malls(MallReturnActivity a) {
        // The screen's mall fragment is tagged "0". Each category is a child fragment of it.
        Fragment mall = a.getSupportFragmentManager().findFragmentByTag("0");
        for (Fragment f : mall.getChildFragmentManager().getFragments()) {
            // Pager pages kept off screen also exist as fragments, so only the one with the
            // visible hint set is the category on show.
            if (f != null && f.getUserVisibleHint()) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no category shown");
    }

    private static List<String> names(MallReturnActivity a) {
        List<String> out = new ArrayList<String>();
        RecyclerView list = malls(a);
        // Only laid-out rows are children, so these are the visible names, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.shop_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void categoriesAndTheirMalls() {
        MallReturnActivity a = enter();
        assertEquals("商城返利", text(a, R.id.tv_title));
        // The screen loads its slides with place "105". The last call is checked because the home
        // screen also requests slides.
        assertEquals("105", server.callsTo("/api/getSlides").get(server.callsTo("/api/getSlides").size() - 1).get("place"));
        assertEquals(Arrays.asList("全部", "综合商城", "旅行"), texts(a.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("京东", "携程旅行"), names(a));
        assertTrue(texts(malls(a)).containsAll(Arrays.asList("正品行货", "最高返5%", "去购物")));

        // the category pop-up: 旅行
        a.findViewById(R.id.change_item).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) pop.getContentView().findViewById(R.id.pop_jd_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 of the pop-up grid is 旅行, the third tab.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        settle();
        assertFalse(pop.isShowing());
        // Choosing from the grid closes the pop-up and moves the pager to the same index.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(Arrays.asList("携程旅行"), names(a));
        // That category's malls are requested with type "2".
        assertEquals("2", server.callsTo("/api/getmallalliance").get(server.callsTo("/api/getmallalliance").size() - 1)
                .get("type"));
    }

    @Test
    public void searchingFindsMallsByNameAndNeedsAWord() {
        MallReturnActivity a = enter();
        a.findViewById(R.id.search).performClick();
        // Searching with an empty box only shows the toast.
        assertEquals("关键词不能为空!", toast());
        ((EditText) a.findViewById(R.id.search_tv)).setText("携程");
        a.findViewById(R.id.search).performClick();
        settle();
        assertEquals(Arrays.asList("携程旅行"), names(a));
        // The search word goes to getmallalliance as "keyword".
        assertEquals("携程", server.callsTo("/api/getmallalliance").get(server.callsTo("/api/getmallalliance").size() - 1)
                .get("keyword"));
    }

    @Test
    public void aMallsPageShowsItsRebateAndRules() {
        MallReturnActivity a = enter();
        malls(a).getChildAt(0).findViewById(R.id.goshop).performClick();
        WebHightRetrunActivity page = follow(WebHightRetrunActivity.class);
        Intent extras = page.getIntent();
        // The mall page is opened with pop_type "1", and the rules pop-up is shown at once.
        assertEquals("1", extras.getStringExtra("pop_type"));
        assertEquals("最高返5%", text(page, R.id.tv_fan));
        assertEquals("http://www.mall.example/?act=jd",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // the rules come up at once
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertEquals("http://www.mall.example/?act=jd_rule",
                shadowOf((WebView) rules.getContentView().findViewById(R.id.ruls_web)).getLastLoadedUrl());
        // The rules pop-up's confirm button dismisses it. The tv_ruls link on the page shows it
        // again.
        rules.getContentView().findViewById(R.id.btn_commit).performClick();
        assertFalse(rules.isShowing());
        page.findViewById(R.id.tv_ruls).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
