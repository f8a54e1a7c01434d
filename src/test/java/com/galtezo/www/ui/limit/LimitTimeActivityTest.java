/*
 * Robolectric tests of the limited-time sale screen, using sale.json with its first three slots
 * moved around the current time so that one is over, one is running and one has yet to start. The
 * fixed screen qualifiers give the slot strip and the goods lists a size so that their rows are
 * laid out and getChildAt finds them. slot reads a row of the strip. goods finds the page fragment
 * whose "time" argument equals that slot's first text and returns its first goods row.
 */
package com.galtezo.www.ui.limit;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LimitTimeActivityTest {

    private LimitTimeActivity a;

    /** Today's slots around now: one over, one running, one to come. */
    public static void slotsAroundNow(StubServer server) {
        long now = System.currentTimeMillis() / 1000;
        JSONArray slots = server.table("miaosha_time");
        slots.getJSONObject(0).put("start", String.valueOf(now - 3 * 3600));
        slots.getJSONObject(1).put("start", String.valueOf(now - 3600));
        slots.getJSONObject(2).put("start", String.valueOf(now + 3600));
    }

    @Before
    public void setUp() throws Exception {
        slotsAroundNow(server("sale.json"));
        // as Jump2Activity opens it for pub_xianshiqianggou
        a = open(LimitTimeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LimitTimeActivity.class));
    }

    private View slot(int i) {
        return ((RecyclerView) a.findViewById(R.id.hos)).getChildAt(i);
    }

    private View goods(int page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped because the pager has not built them. A row's
            // first text is its time label, which must match the fragment's "time" argument.
            if (f.getView() != null && f.getArguments().getString("time").equals(texts(slot(page)).get(0))) {
                return ((ListView) f.getView().findViewById(R.id.limit_list)).getChildAt(0);
            }
        }
        // Fails the test when no built page matches, for example when the pager has not created
        // that page yet.
        throw new AssertionError("no page " + page);
    }

    @Test
    public void runningSlotShownFirstWithItsGoods() {
        assertEquals("今日必抢", text(a, R.id.tv_title));
        assertEquals("已开抢", texts(slot(0)).get(1));
        assertEquals("疯抢中", texts(slot(1)).get(1));
        assertEquals("即将开抢", texts(slot(2)).get(1));
        // The pager opens on the running slot, and the strip adapter marks that same index as
        // checked.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals(Boolean.TRUE, ((PagerTitleAdapter) ((RecyclerView) a.findViewById(R.id.hos)).getAdapter()).isCheckMap.get(1));
        List<String> shown = texts(goods(1));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("蓝牙耳机", "券120元", "券后价", "￥79", "¥199")));

        goods(1).findViewById(R.id.go).performClick();
        // Clicking the buy button stores the goods' id in preferences before the detail screen
        // opens.
        assertEquals("702", SPUtils.getPrefString(a, "fnuo_id", ""));
        // the detail it opens (with the goods' item link) shows that product
        List<String> detail = texts(follow(GoodsNewDetailActivity.class).getWindow().getDecorView());
        // The detail screen's title begins with two full-width spaces, so the expected string
        // includes them.
        assertTrue(detail.toString(), detail.containsAll(java.util.Arrays.asList("　　蓝牙耳机", "￥79")));
    }

    @Test
    public void slotToComeShowsItsGoodsButDoesNotSellYet() {
        // Clicking the upcoming slot moves the pager to it; settle lets the page change finish
        // before the page is read.
        slot(2).performClick();
        settle();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
        List<String> shown = texts(goods(2));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("电饭煲", "到手价", "￥99", "10元")));
        // Goods of a slot that has not started only raise a toast and start nothing.
        goods(2).performClick();
        assertEquals("商品还未开抢，请稍后再来~", toast());
        assertNull(nextStarted());
    }
}
