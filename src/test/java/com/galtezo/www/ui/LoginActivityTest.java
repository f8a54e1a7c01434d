/*
 * Tests log-in: by phone and password, the refusals for empty fields and wrong credentials, and
 * Taobao log-in through Baichuan. With Taobao, a new account binds a phone, and an account whose
 * phone already belongs to a user is joined to that user. The static helpers type, click, pref and
 * logIn are shared with other tests. A log-in screen that finishes after a click means it
 * succeeded, and the stored preferences show which account it became.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Settling after the click lets the request and its toast or result run before the caller
     * asserts.
     */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * A missing key reads as the empty string, which is how a missing token is detected.
     */
    public static String pref(String key) {
        return SPUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Logs in as a screen that needs it does: LoginActivity with no extras. */
    public static LoginActivity logIn(String user, String pass) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.login_user, user);
        type(login, R.id.login_pass, pass);
        // Whatever the server answers, the caller reads the outcome from the toast, isFinishing
        // and the preferences.
        click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void logInWithPhoneAndPasswordStoresTokenAndUserPrefs() throws Exception {
        server("account.json");
        LoginActivity login = logIn("13900139000", "abcdef");
        assertTrue(login.isFinishing());
        assertEquals("登录成功", toast());
        assertEquals("tok-li", pref("token"));
        assertEquals("13900139000", pref("user_phone"));
        assertEquals("李雷", pref("nickname"));
        assertEquals("10002", pref("tid"));
        assertEquals("1", pref("is_agent"));
        assertEquals("1", pref("dl_checks"));
        // Every user field of the login answer is copied into its own preference key as a string.
        assertEquals("0", pref("vip_extend_onoff"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        StubServer server = server("account.json");
        LoginActivity login = logIn("", "");
        assertEquals("请输入手机号/邮箱", toast());
        type(login, R.id.login_user, "13800138000");
        click(login, R.id.login_btn);
        assertEquals("请输入密码", toast());
        // Both empty-field refusals happen on the device, so no login request reaches the server.
        assertEquals(0, server.callsTo("/api/login").size());

        type(login, R.id.login_pass, "wrong1");
        click(login, R.id.login_btn);
        assertEquals("密码错误", toast());
        type(login, R.id.login_user, "13000000000");
        click(login, R.id.login_btn);
        // A wrong password and an unknown phone get different messages. Neither stores a token or
        // closes the screen.
        assertEquals("账号不存在", toast());
        assertFalse(login.isFinishing());
        assertEquals("", pref("token"));
    }

    @Test
    public void taobaoLogInRefusedByBaichuanSaysSo() throws Exception {
        StubServer server = server("account.json");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.taobao_login);
        assertEquals("淘宝授权失败：无法连接淘宝，授权登录失败", toast());
        assertEquals(0, server.callsTo("/api/threelogin").size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void taobaoLogInOfNewUserBindsPhoneThenLogsIn() throws Exception {
        StubServer server = server("account.json");
        AlibcLogin.signInForTest("tb-new");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.taobao_login);
        // The Taobao log-in starts the phone-binding screen for a result. Its intent carries the
        // token the server created for the new Taobao account.
        Intent bind = shadowOf(login).peekNextStartedActivityForResult().intent;
        assertEquals("quickLogin", bind.getStringExtra("loginType"));
        String token = bind.getStringExtra("token");
        assertEquals(token, server.find("users", "taobao_au", "tb-new").getString("token"));

        LoginPhoneActivity phone = follow(LoginPhoneActivity.class);
        assertEquals("绑定手机号", text(phone, R.id.tv_title));
        // A two-digit phone is refused before any code is sent.
        type(phone, R.id.edit_phone, "12");
        click(phone, R.id.get_code);
        assertEquals("请输入正确的手机！", toast());
        type(phone, R.id.edit_phone, "13700137000");
        click(phone, R.id.get_code);
        assertEquals("验证码已发送到您的手机", toast());
        // The stub server records each code it sends, keyed by phone, so the test can type the
        // real one.
        type(phone, R.id.code, server.codes.get("13700137000"));
        click(phone, R.id.btn_commit);
        assertTrue(phone.isFinishing());
        // Result code 2 tells the log-in screen that binding succeeded.
        assertEquals(2, shadowOf(phone).getResultCode());

        // Hands the binding result back to the log-in screen. Only then does it store the token
        // and finish.
        shadowOf(login).receiveResult(bind, 2, new Intent());
        settle();
        assertTrue(login.isFinishing());
        assertEquals(token, pref("token"));
        assertEquals("13700137000", pref("user_phone"));
        assertEquals("13700137000", server.find("users", "taobao_au", "tb-new").getString("phone"));
    }

    @Test
    public void taobaoAccountJoinsTheAccountThatOwnsThePhone() throws Exception {
        StubServer server = server("account.json");
        AlibcLogin.signInForTest("tb-wang");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.taobao_login);
        Intent bind = shadowOf(login).peekNextStartedActivityForResult().intent;
        LoginPhoneActivity phone = follow(LoginPhoneActivity.class);
        type(phone, R.id.edit_phone, "13800138000");
        type(phone, R.id.code, "000000");
        click(phone, R.id.btn_commit);
        assertEquals("请先获取验证码", toast());
        click(phone, R.id.get_code);
        String code = server.codes.get("13800138000");
        // Whichever of the two codes differs from the one sent is typed, so the "wrong code" case
        // holds whatever code the server chose.
        type(phone, R.id.code, code.equals("000000") ? "111111" : "000000");
        click(phone, R.id.btn_commit);
        assertEquals("验证码错误", toast());

        type(phone, R.id.code, code);
        click(phone, R.id.btn_commit);
        // the phone is 小明's: asked whether to join the accounts
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_association_confirm).performClick();
        // Confirming the join shows a second pop-up, whose button closes the binding screen.
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_association_know).performClick();
        assertTrue(phone.isFinishing());
        assertEquals(2, shadowOf(phone).getResultCode());

        shadowOf(login).receiveResult(bind, 2, new Intent());
        settle();
        assertEquals("tok-tb", pref("token"));
        assertEquals("小明", pref("nickname"));
        assertEquals("10001", pref("tid"));
        JSONObject ming = server.find("users", "phone", "13800138000");
        assertEquals("tb-wang", ming.getString("taobao_au"));
        // After the join, tb-wang hangs off 小明's account and no user with tid 10003 is left.
        assertNull(server.find("users", "tid", "10003"));

        // next time the Taobao log-in goes straight in
        LoginActivity again = open(LoginActivity.class, new Intent());
        // With the Taobao account now joined, the log-in finishes at once without the binding
        // screen.
        click(again, R.id.taobao_login);
        assertTrue(again.isFinishing());
    }
}
