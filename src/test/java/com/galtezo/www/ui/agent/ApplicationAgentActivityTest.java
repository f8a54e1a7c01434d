/*
 * Robolectric tests of applying to be an agent. openAs seeds a fresh server from agent.json,
 * stores a token and dl_checks "3", then opens ApplicationAgentActivity. buy opens the level
 * popup, optionally picks a row and submits. The tests then read the toast, the agent_applications
 * rows and the user records the server keeps, and which screen starts next. Payment goes through
 * the Alipay PayTask: a test that wants success sets a result with setTestResult before buying,
 * and without one the payment ends in failure. The last test opens the waiting and failed screens
 * directly.
 */
package com.galtezo.www.ui.agent;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Applying to be an agent, entered as Jump2Activity does for pub_dailizhongxin when dl_checks is "3". */
@RunWith(RobolectricTestRunner.class)
public class ApplicationAgentActivityTest {

    /**
     * Replaced on every openAs call, so user() and table reads always see the server of the most
     * recent openAs.
     */
    private StubServer server;

    /**
     * The token picks the seeded user; tok-new answers as tid 10006.
     */
    private ApplicationAgentActivity openAs(String token) throws Exception {
        server = server("agent.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "dl_checks", "3");
        return open(ApplicationAgentActivity.class, new Intent());
    }

    /** Opens the level list, picks a level (or none) and asks to pay. */
    private void buy(ApplicationAgentActivity apply, int level) {
        apply.findViewById(R.id.tv_up_grade).performClick();
        // Takes the most recently shown popup, so it must be read right after the click that opens
        // the level list.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView levels = (ListView) pop.getContentView().findViewById(R.id.listview2);
        // A negative level skips the choice to exercise the missing-level check. Otherwise the row
        // is clicked with the same value as position and id. For example, position 1 is stored as
        // application level "2".
        if (level >= 0) {
            levels.performItemClick(null, level, level);
        }
        // The popup's confirm button reuses the id tv_up_grade, so it is looked up in the popup's
        // content and not in the activity.
        pop.getContentView().findViewById(R.id.tv_up_grade).performClick();
        // Lets the work posted by the submit click run before the test reads the results.
        settle();
    }

    private JSONObject user(String tid) {
        return server.find("users", "tid", tid);
    }

    @Test
    public void payingThroughAlipayIsNotPaidHere() throws Exception {
        ApplicationAgentActivity apply = openAs("tok-new");
        assertEquals("代理须知", text(apply, R.id.rule_title));
        assertEquals("注：代理费用支付成功后不予退还", text(apply, R.id.tv_zhuyi));
        buy(apply, 1);
        // The payment result arrives asynchronously, so the test waits for the toast. With no test
        // result set, the payment fails, the application is left unpaid, dl_checks stays "3" and
        // no result screen starts.
        await(() -> "支付失败！".equals(toast()));
        JSONObject application = server.table("agent_applications").getJSONObject(0);
        assertEquals("10006", application.getString("tid"));
        assertEquals("2", application.getString("level"));
        assertEquals("待支付", application.getString("state"));
        assertEquals("3", user("10006").getString("dl_checks"));
        assertNull(nextStarted());
    }

    @Test
    public void paidApplicationShowsTheResultScreen() throws Exception {
        ApplicationAgentActivity apply = openAs("tok-new");
        Map<String, String> paid = new HashMap<String, String>();
        paid.put("resultStatus", "9000");
        // With resultStatus "9000", the payment counts as a success and the result screen follows.
        PayTask.setTestResult(paid);
        buy(apply, 2);
        await(() -> "支付成功！".equals(toast()));
        ApplicationResultActivity result = follow(ApplicationResultActivity.class);
        assertEquals("代理申请发送成功！", text(result, R.id.tv_result));
        result.findViewById(R.id.btn_ok).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void freeLevelMakesTheUserAnAgentAtOnce() throws Exception {
        ApplicationAgentActivity apply = openAs("tok-new");
        // Choosing the first level takes no payment step: the toast is immediate, the user becomes
        // an agent and the application is marked as opened.
        buy(apply, 0);
        assertEquals("升级成功！", toast());
        assertTrue(apply.isFinishing());
        assertEquals("1", user("10006").getString("is_agent"));
        assertEquals("已开通", server.table("agent_applications").getJSONObject(0).getString("state"));
    }

    @Test
    public void levelMustBeChosenAndOneApplicationIsReviewedAtATime() throws Exception {
        ApplicationAgentActivity apply = openAs("tok-new");
        buy(apply, -1);
        assertEquals("请选择升级的类型！", toast());
        // No level was chosen, so no payment request reached the server.
        assertTrue(server.callsTo("appapi/dg_payment/payment_dl").isEmpty());

        // A second openAs replaces the server. The tok-wait user already has an application under
        // review, so a new one is refused and none is stored.
        apply = openAs("tok-wait");
        buy(apply, 1);
        assertEquals("您的代理申请正在审核中，请耐心等待", toast());
        assertTrue(server.table("agent_applications").isEmpty());
    }

    @Test
    public void waitingAndFailedApplicationsShowTheirState() throws Exception {
        // dl_checks "0": under review
        ApplicationWaitActivity wait = open(ApplicationWaitActivity.class, new Intent());
        // The waiting screen is opened without extras or seeded data, and its text and button come
        // from the screen itself.
        assertEquals("正在审核中...！", text(wait, R.id.tv_result));
        wait.findViewById(R.id.btn_ok).performClick();
        assertTrue(wait.isFinishing());
        // dl_checks "2": refused, apply again
        ApplicationFailActivity fail = open(ApplicationFailActivity.class, new Intent());
        assertEquals("审核失败！", text(fail, R.id.tv_result));
        assertEquals("重新申请", text(fail, R.id.btn_ok));
        fail.findViewById(R.id.btn_ok).performClick();
        // follow() opens the started ApplicationAgentActivity, and the refused screen finishes
        // after starting it.
        follow(ApplicationAgentActivity.class);
        assertTrue(fail.isFinishing());
    }
}
