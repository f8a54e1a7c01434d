/*
 * Robolectric tests drive the agent centre and its order-details screen against a server seeded
 * from agent.json. Each test first calls agentData, which moves the seeded order dates relative to
 * the current day and stores the token, the agent flag and the promotion id in preferences. Only
 * then does it open AgentActivity. The tests check the figures shown for today and for yesterday,
 * follow the order-details and withdraw clicks, and check the refusal a token gets when the server
 * does not treat it as an agent.
 */
package com.galtezo.www.ui.agent;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/** The agent centre, entered as Jump2Activity does for pub_dailizhongxin when is_agent is "1". */
@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {

    /**
     * Loads agent.json and returns the server so that tests can inspect its tables and calls. The
     * token picks which seeded user the server answers for.
     */
    private StubServer agentData(String token) throws Exception {
        StubServer server = server("agent.json");
        // the orders' days are relative to today
        for (Object o : server.table("agent_orders")) {
            JSONObject order = (JSONObject) o;
            // A createDate of "today" maps to the current day and any other value maps to one day
            // back, so the seed can only tell today from yesterday.
            LocalDate day = LocalDate.now().minusDays(order.getString("createDate").equals("today") ? 0 : 1);
            // The date is stored as epoch seconds at noon in the system zone, so the day stays
            // fixed wherever the test runs. The order list later prints it as the date followed by
            // 12:00:00.
            order.put("createDate", String.valueOf(day.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault())
                    .toEpochSecond()));
        }
        // These preferences must be in place before open(), because the screen loads as soon as it
        // is created.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "is_agent", "1");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "tg_pid", "mm_100_200_300");
        return server;
    }

    @Test
    public void agentCentreShowsEarningsAndSwitchesDays() throws Exception {
        agentData("tok-agent");
        AgentActivity agent = open(AgentActivity.class, new Intent());
        assertEquals("小明", text(agent, R.id.name));
        assertEquals("mm_100_200_300", text(agent, R.id.tg_pid));
        assertEquals("128.50", text(agent, R.id.tv_acount_balance));
        // today: two valid orders (the lapsed one does not count)
        assertEquals("8.50", text(agent, R.id.all_money));
        // These are the payment total and the count of today's valid orders. They include T1001 at
        // 100.00 and leave out the lapsed order.
        assertEquals("170.00", text(agent, R.id.tv_yuku_money));
        assertEquals("2", text(agent, R.id.tv_pay_num));
        // Month totals depend on the run date. On the 1st, yesterday's 2.00 falls in last month,
        // so this month shows 8.50 and last month shows 2.00. On any other day, this month shows
        // 8.50 + 2.00 = 10.50 and last month shows 0.00.
        boolean sameMonth = LocalDate.now().getDayOfMonth() > 1;
        assertEquals(sameMonth ? "10.50" : "8.50", text(agent, R.id.this_month_earning));
        assertEquals(sameMonth ? "0.00" : "2.00", text(agent, R.id.last_month_earning));
        // The yesterday tab swaps all three figures to the single order from yesterday (commission
        // 2.00, payment 40.00). The today tab brings back 8.50.
        agent.findViewById(R.id.ll_yesterday_earning).performClick();
        assertEquals("2.00", text(agent, R.id.all_money));
        assertEquals("40.00", text(agent, R.id.tv_yuku_money));
        assertEquals("1", text(agent, R.id.tv_pay_num));
        agent.findViewById(R.id.ll_today_earning).performClick();
        assertEquals("8.50", text(agent, R.id.all_money));
    }

    @Test
    public void orderDetailsListTheAgentsOrdersNewestFirst() throws Exception {
        agentData("tok-agent");
        AgentActivity agent = open(AgentActivity.class, new Intent());
        agent.findViewById(R.id.ll_order_details).performClick();
        AgentOrderDetailsActivity details = follow(AgentOrderDetailsActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.recycler);
        // four orders of this agent, fewer than a page: no "load more" footer
        assertEquals(4, list.getAdapter().getItemCount());
        String shown = texts(list).toString();
        // texts() joins the texts of the rows that are laid out, so the newest order, T1001 from
        // today, must come first.
        assertTrue(shown, shown.startsWith("[订单号：T1001, 订单付款, 纯棉短袖T恤, 付款金额：￥100.00, 佣金：5.00元"));
        // The list scrolls to the fourth row and settles so that it is bound before it is read.
        // The fourth row is yesterday's T1004, whose time comes from agentData's noon.
        list.scrollToPosition(3);
        settle();
        shown = texts(list).toString();
        assertTrue(shown, shown.endsWith("订单号：T1004, 订单付款, 雨伞, 付款金额：￥40.00, 佣金：2.00元, 下单时间："
                + LocalDate.now().minusDays(1) + " 12:00:00]"));
    }

    @Test
    public void withdrawOpensTheWithdrawPage() throws Exception {
        agentData("tok-agent");
        AgentActivity agent = open(AgentActivity.class, new Intent());
        agent.findViewById(R.id.withdraw).performClick();
        // nextStarted hands back the intent the click started without opening the web page.
        Intent intent = nextStarted();
        assertEquals("com.galtezo.www.ui.WebWithdrawActivity", intent.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=agency&ctrl=tx", intent.getStringExtra("url"));
    }

    @Test
    public void notAnAgentIsRefused() throws Exception {
        // tok-new still gets is_agent "1" in preferences, so the refusal toast comes from the
        // server's answer and not from the local flag.
        StubServer server = agentData("tok-new");
        AgentActivity agent = open(AgentActivity.class, new Intent());
        assertEquals("您还不是代理，请先申请", toast());
        assertEquals("", text(agent, R.id.tv_acount_balance));
        agent.findViewById(R.id.ll_order_details).performClick();
        follow(AgentOrderDetailsActivity.class);
        assertEquals("您还不是代理，请先申请", toast());
        // Two requests in all: one made when the centre loaded and one made when the details
        // screen loaded, both answered with the refusal.
        assertEquals(2, server.calls.size());
    }
}
