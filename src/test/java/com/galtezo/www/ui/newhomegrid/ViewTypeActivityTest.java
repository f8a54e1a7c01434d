/*
 * Robolectric tests of the three home-grid screens, each opened by enter() with the extras a home
 * icon of the given view_type passes. The zero and one screens list goods of a type and re-sort
 * them through the server. The tests check both the order shown and the sort value sent on the
 * third getgoods request. The two screen reuses LimitTimeActivityTest's slot rewrite to show a
 * strip of time slots with a goods page per slot, and checks which goods open a detail screen.
 */
package com.galtezo.www.ui.newhomegrid;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.limit.LimitTimeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ViewTypeActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server("sale.json");
    }

    /** The extras Jump2Activity.jumpMethodViewType passes for a home icon with this view_type. */
    private static <T extends Activity> T enter(Class<T> cls, String viewType, String title, String type, String img, String str) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("title", title);
        intent.putExtra("type_two", type);
        intent.putExtra("item", "0");
        intent.putExtra("goodslist_img", img);
        intent.putExtra("goodslist_str", str);
        if (viewType.equals("2")) {
            intent.putExtra("type", type);
        }
        return open(cls, intent);
    }

    /**
     * Reads the title of each laid-out grid row, so the fixed screen size decides how many rows
     * appear.
     */
    private static List<String> titles(Activity a) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.add_recycler);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(text(grid.getChildAt(i), R.id.tv_title));
        }
        return out;
    }

    /**
     * Declaring a method named text hides the statically imported text helpers throughout this
     * class, so every call passes a View. Passing the title view itself works because findViewById
     * returns the view when its own id matches.
     */
    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void viewTypeZeroShowsPictureAndGoodsOfItsTypeSortedBySalesAndPrice() {
        ViewTypeZeroActivity a = enter(ViewTypeZeroActivity.class, "0", "女装专区", "pub_nvzhuang",
                "http://www.shop.example/img/nvzhuang.jpg", "精选好货 每日上新");
        assertEquals("女装专区", text(a.findViewById(R.id.tv_title), R.id.tv_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.goodslist_img).getVisibility());
        assertEquals("精选好货 每日上新", text(a.getWindow().getDecorView(), R.id.goodslist_str));
        assertEquals(Arrays.asList("真丝连衣裙", "亚麻半身裙", "碎花衬衫"), titles(a));
        View first = ((RecyclerView) a.findViewById(R.id.add_recycler)).getChildAt(0);
        // The first row's texts are, in order, its coupon, its shop label, its title, its price
        // after coupon and one more figure.
        assertEquals(Arrays.asList("券200元", "天猫", "真丝连衣裙", "劵后￥199", "90"), texts(first));

        a.findViewById(R.id.ll_sales).performClick();
        settle();
        // Requests accumulate: the first getgoods call is the initial load, the second is the
        // sales sort and the third is the price sort, which sends sort "3".
        assertEquals(Arrays.asList("亚麻半身裙", "碎花衬衫", "真丝连衣裙"), titles(a));
        a.findViewById(R.id.ll_price).performClick();
        settle();
        assertEquals(Arrays.asList("碎花衬衫", "亚麻半身裙", "真丝连衣裙"), titles(a));
        assertEquals("3", server.callsTo("appapi/getgoods/getgoods").get(2).get("sort"));

        ((RecyclerView) a.findViewById(R.id.add_recycler)).getChildAt(0).performClick();
        // After the price sort, the first row is 碎花衬衫, and its detail intent carries id 603 and
        // its title.
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("603", detail.getStringExtra("fnuo_id"));
        assertEquals("碎花衬衫", detail.getStringExtra("goods_title"));
    }

    @Test
    public void viewTypeOneSortsFromTheComprehensiveMenu() {
        ViewTypeFristActivity a = enter(ViewTypeFristActivity.class, "1", "帽子", "pub_xiemao", "", "");
        // With an empty goodslist_img, the picture is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.goodslist_img).getVisibility());
        assertEquals(Arrays.asList("棒球帽"), titles(a));

        // Opening the screen again adds to the same server's calls. The first screen's load is
        // request 0, this load is request 1 and the commission sort from the popup is request 2,
        // with sort "5".
        a = enter(ViewTypeFristActivity.class, "1", "女装", "pub_nvzhuang", "", "");
        a.findViewById(R.id.ll_comprehensive).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.sort_yongjin).performClick();
        settle();
        assertEquals("5", server.callsTo("appapi/getgoods/getgoods").get(2).get("sort"));
        assertEquals(Arrays.asList("碎花衬衫", "真丝连衣裙", "亚麻半身裙"), titles(a));
    }

    @Test
    public void viewTypeTwoShowsTheRunningSlotFirstAndKeepsOtherSlotsGoodsClosed() {
        LimitTimeActivityTest.slotsAroundNow(server);
        ViewTypeSecondActivity a = enter(ViewTypeSecondActivity.class, "2", "咚咚抢", "pub_ddq", "", "");
        assertEquals("咚咚抢", text(a.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.hos);
        // One strip entry per slot. The pager opens on slot 1, the one still running.
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("疯抢中", text(strip.getChildAt(1), R.id.ddq_state));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
        assertEquals(1, pager.getCurrentItem());
        // Here the running page is pager child 1. Later lookups go through pageOf, because a
        // ViewPager's children are not kept in page order.
        RecyclerView page = (RecyclerView) pager.getChildAt(1);
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("淘宝", "午场洗衣液", "正在疯抢",
                "4.5", "已售800", "折后￥19.9")));
        page.getChildAt(0).performClick();
        assertEquals("612", nextStarted().getStringExtra("fnuo_id"));

        // The slot switches only when its ddq_bg area is clicked.
        strip.getChildAt(2).findViewById(R.id.ddq_bg).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        pageOf(pager, "晚场牙膏").getChildAt(0).performClick();
        // Goods in a slot that has not started give a toast. Goods in a slot that is over give a
        // different toast, and neither starts a screen.
        assertEquals("活动还没开始，敬请期待", toast());
        strip.getChildAt(0).findViewById(R.id.ddq_bg).performClick();
        settle();
        pageOf(pager, "早场纸巾").getChildAt(0).performClick();
        assertEquals("已售完，敬请期待下次活动", toast());
        assertNull(nextStarted());
    }

    private static RecyclerView pageOf(ViewPager pager, String goods) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(goods)) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + goods);
    }
}
