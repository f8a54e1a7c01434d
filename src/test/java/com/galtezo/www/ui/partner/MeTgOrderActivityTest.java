/*
 * Checks the my-promotion-orders screen for tok-ming: a tab bar of three totals sits above a
 * ViewPager whose pages list orders by state. Clicking a tab moves the pager to the same position.
 * page() is shared with the team orders test to reach the view of the fragment behind a pager
 * position.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MeTgOrderActivityTest {

    /** A page of the order pager (its fragment's view). */
    static View page(ViewPager pager, int position) {
        // The result of instantiateItem is cast to Fragment and its view returned. getView() is
        // null until that fragment has created its view, so call this after settle().
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void myOrdersByTab() throws Exception {
        server("partner.json");
        login("tok-ming");
        // the partner centre's "我的推广订单" cell starts it without extras
        MeTgOrderActivity orders = open(MeTgOrderActivity.class, new Intent());
        // Let the first page and the totals load before anything is read.
        settle();
        RecyclerView tabs = (RecyclerView) orders.findViewById(R.id.recycler);
        // fans' sales 100 + 50 (the invalid order left out), arriving 10, settled 5
        assertEquals(Arrays.asList("粉丝销量(元)", "150.00", "即将到帐(元)", "10.00", "累计奖励(元)", "5.00"), texts(tabs));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vPager);
        List<String> shown = texts(page(pager, pager.getCurrentItem()));
        assertTrue(shown.containsAll(Arrays.asList("订单号:9001", "已付款", "订单号:9002", "已结算", "订单号:9003", "已失效")));
        assertTrue(shown.contains("佣金:10元"));

        // Tab child 2 is the third total, 累计奖励. The pager goes to position 2, which lists settled
        // orders only, so 9002 shows and the paid 9001 does not.
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        shown = texts(page(pager, pager.getCurrentItem()));
        assertTrue(shown.contains("订单号:9002"));
        assertFalse(shown.contains("订单号:9001"));
    }
}
