/*
 * Robolectric tests submit an order number on BindingOrderActivity for a logged-in token and check
 * the outcome against wallet.json on a StubServer. The success case then opens MyReturnActivity
 * through MyReturnActivityTest's helpers to find the bound order among the user's orders. The
 * refusal case covers an empty field, a number the server does not know, and an order held by
 * another user.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.fragment.TaoBaoAllFragment;
import com.galtezo.www.fragment.TaoBaoWaitgiveFragment;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BindingOrderActivityTest {

    /** 小明 is logged in; Jump2Activity's pub_zhaohuidingdan (找回订单) opens the screen with a plain intent. */
    private BindingOrderActivity findOrder() {
        // The token must be in preferences before the screen opens, because the bind is made for
        // whoever the token names.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        return open(BindingOrderActivity.class, new Intent());
    }

    @Test
    public void aBoundOrderIsListedInTheRebateOrders() throws Exception {
        server("wallet.json");
        BindingOrderActivity find = findOrder();
        type(find, R.id.order_name, "1009999");
        click(find, R.id.btn_commit);
        // The bind is answered asynchronously, so the test polls for the success toast instead of
        // checking once.
        await(() -> "绑定成功".equals(toast()));
        assertTrue(find.isFinishing());

        // The orders screen is opened with the same token, so the order bound just now must show
        // up there.
        MyReturnActivity orders = MyReturnActivityTest.orders("tok-ming");
        // The newly bound order heads the list on the all tab.
        assertEquals("笔记本电脑支架", MyReturnActivityTest.titles(orders, TaoBaoAllFragment.class).get(0));
        assertEquals(Arrays.asList("笔记本电脑支架", "纯棉短袖T恤"),
                MyReturnActivityTest.titles(orders, TaoBaoWaitgiveFragment.class));
    }

    @Test
    public void emptyUnknownAndOthersOrderNumbersAreRefused() throws Exception {
        StubServer server = server("wallet.json");
        BindingOrderActivity find = findOrder();
        assertEquals("绑定订单", text(find, R.id.tv_title));
        click(find, R.id.btn_commit);
        assertEquals("订单号不能为空", toast());
        // The empty check happens before any request, so the bind route has no calls at all.
        assertTrue(server.callsTo("/api/bindfourOrder").isEmpty());

        type(find, R.id.order_name, "1234567890");
        click(find, R.id.btn_commit);
        await(() -> "没有找到该订单，请确认订单号或稍后再试".equals(toast()));
        type(find, R.id.order_name, "1002001");
        click(find, R.id.btn_commit);
        await(() -> "该订单已被其他用户绑定".equals(toast()));
        // After both refusals the screen stays open for another attempt.
        assertFalse(find.isFinishing());
        // The other user's order keeps its tid of 10002, so a refused bind leaves the server row
        // unchanged.
        assertEquals("10002", server.find("orders", "orderId", "1002001").getString("tid"));
    }
}
