/*
 * Tests the income report for tok-ming. It covers the balance, this and last month's estimates,
 * settled and total income, and a today/yesterday panel split into own and team promotion. Every
 * order's date is rewritten to now before the screen opens, so all orders fall into today and this
 * month. The withdraw button hands off to the shared withdraw screen.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatementIncomeActivityTest {

    @Test
    public void reportTodayYesterdayAndWithdraw() throws Exception {
        StubServer server = server("partner.json");
        login("tok-ming");
        // every order was made just now
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // This runs before open() so the report's first load already sees the new dates.
        for (Object o : server.table("partner_orders")) {
            ((com.alibaba.fastjson.JSONObject) o).put("createDate", now);
        }
        // utils.Jump2Activity pub_shouyibaobiao (and the partner centre's first cell) start it without extras
        StatementIncomeActivity report = open(StatementIncomeActivity.class, new Intent());
        assertEquals("收益报表", text(report, R.id.tv_title));
        assertEquals("88.50", text(report, R.id.tv_kyye_price));
        // own: 10 paid + 5 settled (the invalid 3 is left out); team: 4 paid + 1.6 settled
        assertEquals("20.60", text(report, R.id.tv_byyg_price));
        assertEquals("6.60", text(report, R.id.tv_byjs_price));
        // Last month is 0.00 because every order is dated now.
        assertEquals("0.00", text(report, R.id.tv_syyg_price));
        assertEquals("6.60", text(report, R.id.tv_ljsy_price));
        assertEquals("15.00元", text(report, R.id.total_me_price));
        assertEquals("5.60元", text(report, R.id.total_team_price));
        assertEquals("20.60", text(report, R.id.today_yesterday_price));
        assertEquals("15.00", text(report, R.id.tv_zjtg_price));
        assertEquals("5.60", text(report, R.id.tv_tdtg_price));

        report.findViewById(R.id.ll_yesterday).performClick();
        // The yesterday tab shows 0.00 for both the total and own promotion, since no order is
        // dated yesterday; switching back restores 20.60.
        assertEquals("0.00", text(report, R.id.today_yesterday_price));
        assertEquals("0.00", text(report, R.id.tv_zjtg_price));
        report.findViewById(R.id.ll_today).performClick();
        assertEquals("20.60", text(report, R.id.today_yesterday_price));

        // withdrawing is ui.WithdrawActivity's, with type "2" for the partner balance
        report.findViewById(R.id.withdraw).performClick();
        Intent withdraw = nextStarted();
        assertEquals("com.galtezo.www.ui.WithdrawActivity", withdraw.getComponent().getClassName());
        assertEquals("2", withdraw.getStringExtra("type"));
    }
}
