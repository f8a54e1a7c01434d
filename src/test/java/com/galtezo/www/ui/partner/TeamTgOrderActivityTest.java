package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.MeTgOrderActivityTest.page;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;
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
public class TeamTgOrderActivityTest {

    @Test
    public void teamOrdersByState() throws Exception {
        server("partner.json");
        login("tok-ming");
        // the partner centre's "团队推广订单" cell starts it without extras
        TeamTgOrderActivity orders = open(TeamTgOrderActivity.class, new Intent());
        settle();
        RecyclerView tabs = (RecyclerView) orders.findViewById(R.id.recycler);
        // Labels and counts alternate: two orders in all, one paid, none invalid, one settled.
        assertEquals(Arrays.asList("全部", "2", "已付款", "1", "已失效", "0", "已结算", "1"), texts(tabs));
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vPager);
        List<String> shown = texts(page(pager, pager.getCurrentItem()));
        // the orders of the partners I invited (not of those they invited), with my share
        assertTrue(shown.containsAll(Arrays.asList("推广人:王刚", "佣金:4元", "推广人:赵敏", "佣金:1.6元")));
        // 小刚 was invited by a member, a level too deep for this list.
        assertFalse(shown.contains("推广人:小刚"));

        // Tab child 2 is 已失效, which has no orders.
        tabs.getChildAt(2).performClick();
        settle();
        View invalid = page(pager, 2);
        // An empty page shows ll_empty and hides ll_fill.
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, invalid.findViewById(R.id.ll_fill).getVisibility());
    }
}
