/*
 * Robolectric tests open BillActivity with a token stored in preferences and check its three
 * record tabs and its reminder checkbox against wallet.json on a StubServer. answered waits for a
 * given count of calls to a route and then settles; it is public and static so other tests can use
 * it. page forces the current tab's RecyclerView through measure and layout, so its rows exist as
 * child views before texts reads them. Each tab fetches its records when it is shown, so every
 * pager switch waits for one more detail call.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    /** 小明 is logged in; Jump2Activity's pub_zhangdan opens the bill with a plain intent. */
    private BillActivity bill() {
        // The token goes into preferences before the activity opens. The reminder test's lookup of
        // users by this token shows the server ties it to a user row.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        return open(BillActivity.class, new Intent());
    }

    /** Waits until the server has had n calls to the route, then lets their answers arrive. */
    public static void answered(StubServer server, String route, int n) {
        // This counts calls instead of sleeping, so the wait ends as soon as the nth request has
        // reached the server, whatever thread it was sent from. settle then runs the work its
        // answer queued.
        await(() -> server.callsTo(route).size() >= n);
        settle();
    }

    /** The texts of the records on the current tab. */
    private static List<String> page(BillActivity bill) {
        ViewPager pager = (ViewPager) bill.findViewById(R.id.vPager);
        // instantiateItem for the current position returns the fragment the adapter already holds
        // for that page.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerview);
        // A RecyclerView that was never laid out has no children. The fixed 720 by 2000 pixel box
        // is tall enough to bind every record in the fixture at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return texts(list);
    }

    @Test
    public void allIncomeAndExpenseTabsListTheRecords() throws Exception {
        StubServer server = server("wallet.json");
        BillActivity bill = bill();
        answered(server, "gh/ghdy/szDetail", 1);
        assertEquals("账单", text(bill, R.id.tv_title));
        List<String> all = page(bill);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("订单返利", "邀请奖励", "提现到支付宝")));
        // The withdrawal comes first, so the order in which the server returns records is kept on
        // screen.
        assertEquals("提现到支付宝", all.get(0));
        assertTrue(all.contains("-20.00"));
        assertFalse(all.contains("+9.90"));

        ((ViewPager) bill.findViewById(R.id.vPager)).setCurrentItem(1);
        answered(server, "gh/ghdy/szDetail", 2);
        List<String> income = page(bill);
        assertTrue(income.contains("+3.50") && income.contains("+5.00"));
        assertFalse(income.contains("提现到支付宝"));

        ((ViewPager) bill.findViewById(R.id.vPager)).setCurrentItem(2);
        answered(server, "gh/ghdy/szDetail", 3);
        List<String> expense = page(bill);
        assertTrue(expense.contains("-20.00"));
        assertFalse(expense.contains("订单返利"));
    }

    @Test
    public void reminderIsSetAndCancelledOnTheServer() throws Exception {
        StubServer server = server("wallet.json");
        // With zztx at 0 in preferences, the checkbox starts unchecked, as the next assertion
        // checks.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "zztx", "0");
        BillActivity bill = bill();
        CheckBox cb = (CheckBox) bill.findViewById(R.id.cb);
        assertFalse(cb.isChecked());
        click(bill, R.id.cb);
        answered(server, "mlt/qhb/hbtx", 1);
        assertEquals("设置红包提醒成功！", toast());
        // The users row is checked as well, so a toast alone cannot pass the test without the
        // server change.
        assertEquals("1", server.find("users", "token", "tok-ming").getString("zztx"));
        // The second click toggles the reminder back. Its completion is awaited by the call count
        // 2, not by the toast.
        click(bill, R.id.cb);
        answered(server, "mlt/qhb/hbtx", 2);
        assertEquals("取消红包提醒成功！", toast());
        assertEquals("0", server.find("users", "token", "tok-ming").getString("zztx"));
    }
}
