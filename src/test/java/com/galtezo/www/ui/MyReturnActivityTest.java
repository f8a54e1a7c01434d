/*
 * Robolectric tests of the order-rebate screen. The screen hosts a TaobaoOrderFragment, and its
 * view pager holds four child tab fragments. The orders helper stores a token, opens the activity
 * and moves the pager to the last page, so that every tab has been created and has fetched
 * /api/getOrder. The tab helper finds a tab's fragment by class, and titles reads the titles from
 * that tab's order list. One test checks that each state's tab lists the right orders. The other
 * checks that an empty tab shows its empty view and a button leading to another goods screen.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.BillActivityTest.answered;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.fragment.TaoBaoAllFragment;
import com.galtezo.www.fragment.TaoBaoGivedFragment;
import com.galtezo.www.fragment.TaoBaoInvalidOrderFragment;
import com.galtezo.www.fragment.TaoBaoWaitgiveFragment;
import com.galtezo.www.fragment.TaobaoOrderFragment;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReturnActivityTest {

    /** The message centre's 返利助手 row (MyMessageAdapter) opens the screen with a plain intent. */
    static MyReturnActivity orders(String token) throws Exception {
        // Records how many getOrder calls happened before this open, so that the wait below counts
        // only the new ones.
        int before = StubServer.start().callsTo("/api/getOrder").size();
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        MyReturnActivity orders = open(MyReturnActivity.class, new Intent());
        ViewPager pager = ((TaobaoOrderFragment) orders.getSupportFragmentManager().getFragments().get(0)).viewPager;
        // Paging to the last of the four tabs brings every tab fragment into being, and each one
        // sends one request, hence before + 4.
        pager.setCurrentItem(3);
        answered(StubServer.start(), "/api/getOrder", before + 4);
        return orders;
    }

    static View tab(MyReturnActivity orders, Class<? extends Fragment> cls) {
        // Fragment 0 of the activity is the order fragment. Its child fragment manager holds the
        // tab fragments, which are matched by class with isInstance.
        for (Fragment f : orders.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no fragment of that class has been created.
        throw new AssertionError(cls + " not shown");
    }

    /** The titles of the orders a tab lists. */
    static List<String> titles(MyReturnActivity orders, Class<? extends Fragment> cls) {
        ListView list = (ListView) tab(orders, cls).findViewById(R.id.order_list);
        List<String> out = new ArrayList<String>();
        // Footer views are subtracted because the wrapping adapter of a ListView counts them as
        // items. A null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Calling getView with a null convertView inflates a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            out.add(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void theFourTabsListTheOrdersOfEachState() throws Exception {
        server("wallet.json");
        MyReturnActivity orders = orders("tok-ming");
        assertEquals("返利助手", text(orders, R.id.tv_title));
        // The All tab holds three orders, and each of the other three tabs holds exactly one of
        // them.
        assertEquals(Arrays.asList("保温杯", "无线蓝牙耳机", "纯棉短袖T恤"), titles(orders, TaoBaoAllFragment.class));
        assertEquals(Arrays.asList("纯棉短袖T恤"), titles(orders, TaoBaoWaitgiveFragment.class));
        assertEquals(Arrays.asList("无线蓝牙耳机"), titles(orders, TaoBaoGivedFragment.class));
        assertEquals(Arrays.asList("保温杯"), titles(orders, TaoBaoInvalidOrderFragment.class));

        ListView all = (ListView) tab(orders, TaoBaoAllFragment.class).findViewById(R.id.order_list);
        // Row 1 of the All tab is checked for the platform, the status, the order number and a
        // rebate amount whose number and unit come as separate texts.
        List<String> row = texts(all.getAdapter().getView(1, null, all));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("淘宝", "已到账", "订单号：1001002", "3.50", "元")));
    }

    @Test
    public void anEmptyTabOffersGoodsToBuy() throws Exception {
        server("wallet.json");
        // tok-li is a second user whose only order is still waiting, so the settled tab has
        // nothing to list.
        MyReturnActivity orders = orders("tok-li");
        assertEquals(Arrays.asList("运动鞋"), titles(orders, TaoBaoWaitgiveFragment.class));
        View settled = tab(orders, TaoBaoGivedFragment.class);
        // An empty tab shows emty_order and hides have_order.
        assertEquals(View.VISIBLE, settled.findViewById(R.id.emty_order).getVisibility());
        assertEquals(View.GONE, settled.findViewById(R.id.have_order).getVisibility());
        settled.findViewById(R.id.go).performClick();
        // The go button starts HighReturnNewActivity with a title extra, which is read back from
        // the next started intent.
        Intent go = nextStarted();
        assertEquals(HighReturnNewActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("超高返", go.getStringExtra("title"));
    }
}
