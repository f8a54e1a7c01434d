/*
 * Robolectric tests for the native withdrawal screen, opened with type 2 for user 10001, who has
 * 88.00 available in wallet.json. After each step that reaches the server, answered(), taken from
 * BillActivityTest, is given a route and the call count expected so far. The first test withdraws
 * 20 and then the rest, checking the balance, the bill row and the record link. The second goes
 * through the amounts the screen refuses itself, then a refusal from the server after the user's
 * zfb_au is cleared.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.BillActivityTest.answered;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    /** 小明 (88.00 available, Alipay bound) taps 提现 on the income report (StatementIncomeActivity: type "2"). */
    private WithdrawActivity withdraw() {
        // The token belongs to user 10001, whose wallet balance() reads.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        return open(WithdrawActivity.class, new Intent().putExtra("type", "2"));
    }

    private static String balance(StubServer server) {
        // Reads the money string from user 10001's wallet row straight from the stub.
        return server.find("wallets", "tid", "10001").getString("money");
    }

    @Test
    public void withdrawingLowersTheBalance() throws Exception {
        StubServer server = server("wallet.json");
        WithdrawActivity w = withdraw();
        // The index route is called once on opening and a second time after a withdrawal, which
        // reloads the balance shown.
        answered(server, "appapi/dg_new_tx/index", 1);
        assertEquals("提现申请", text(w, R.id.tv_title));
        assertEquals("可提现余额：88.00元", text(w, R.id.tv_available_balance));
        assertEquals("最低提现10元", text(w, R.id.tv_limit_money));
        assertEquals("温馨提示：提现申请1-3个工作日内到账", text(w, R.id.tv_kindly_reminder));

        type(w, R.id.et_withdraw, "20");
        click(w, R.id.btn_commit);
        answered(server, "appapi/dg_new_tx/index", 2);
        assertEquals("提现成功", toast());
        // 88.00 minus 20 leaves 68.00 both in the stub and in the label, and the input is cleared.
        assertEquals("68.00", balance(server));
        assertEquals("", text(w, R.id.et_withdraw));
        assertEquals("可提现余额：68.00元", text(w, R.id.tv_available_balance));
        // The newest bills row records the withdrawal as -20.00 in its interal field.
        assertEquals("-20.00", server.table("bills").getJSONObject(server.table("bills").size() - 1).getString("interal"));

        // Withdraw-all fills the input with the whole 68.00, and submitting it takes the balance
        // to 0.00.
        click(w, R.id.tv_withdraw_all);
        assertEquals("68.00", text(w, R.id.et_withdraw));
        click(w, R.id.btn_commit);
        // This is the second call to txDoing, the route that performs the withdrawal.
        answered(server, "appapi/dg_new_tx/txDoing", 2);
        assertEquals("0.00", balance(server));

        assertEquals("提现记录", text(w, R.id.tv_record));
        click(w, R.id.tv_record);
        Intent records = nextStarted();
        assertEquals(WebActivity.class.getName(), records.getComponent().getClassName());
        // The record link opens WebActivity on the record route for this token.
        assertTrue(records.getStringExtra("url").endsWith("drawals&ctrl=record&token=tok-ming"));
    }

    @Test
    public void emptyTooSmallAndTooLargeAmountsAreRefused() throws Exception {
        StubServer server = server("wallet.json");
        WithdrawActivity w = withdraw();
        answered(server, "appapi/dg_new_tx/index", 1);
        // Checked in turn: empty input, less than the 10 minimum, more than the 88.00 available,
        // then a lone dot that is no number; none of them reaches txDoing.
        click(w, R.id.btn_commit);
        assertEquals("提现金额不能为空", toast());
        type(w, R.id.et_withdraw, "5");
        click(w, R.id.btn_commit);
        assertEquals("最低提现10元", toast());
        type(w, R.id.et_withdraw, "100");
        click(w, R.id.btn_commit);
        assertEquals("余额不足", toast());
        type(w, R.id.et_withdraw, ".");
        click(w, R.id.btn_commit);
        assertEquals("请输入正确的提现金额", toast());
        assertTrue(server.callsTo("appapi/dg_new_tx/txDoing").isEmpty());
        // the server's refusal is shown, not a success
        server.find("users", "tid", "10001").put("zfb_au", "");
        // With zfb_au cleared the server refuses the 20 withdrawal, its message is shown, and the
        // balance stays at 88.00.
        type(w, R.id.et_withdraw, "20");
        click(w, R.id.btn_commit);
        answered(server, "appapi/dg_new_tx/txDoing", 1);
        assertEquals("没有绑定支付宝，请先绑定", toast());
        assertEquals("88.00", balance(server));
    }
}
