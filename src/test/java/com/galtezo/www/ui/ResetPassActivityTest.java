/*
 * Robolectric tests of password reset against the stub seeded from account.json. The fromLogin
 * helper reaches the reset screen from the login screen, requests the code the stub issues for a
 * phone, enters it, and returns once the new-password area pass_ly is visible. The tests then set
 * a password and either log in again to check the result or check the refusals.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPassActivityTest {

    private ResetPassActivity fromLogin(StubServer server, String phone) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.forget_pass);
        ResetPassActivity reset = follow(ResetPassActivity.class);
        assertEquals("重置密码", text(reset, R.id.tv_title));
        type(reset, R.id.edit_phone, phone);
        click(reset, R.id.get_code);
        type(reset, R.id.code, server.codes.get(phone));
        click(reset, R.id.btn_commit);
        // Every caller receives the screen already past code verification.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.pass_ly).getVisibility());
        return reset;
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        StubServer server = server("account.json");
        ResetPassActivity reset = fromLogin(server, "13800138000");
        type(reset, R.id.et_password, "a1b2c3");
        type(reset, R.id.certain_pass, "a1b2c3");
        click(reset, R.id.send_pass);
        assertEquals("密码重置成功", toast());
        assertTrue(reset.isFinishing());

        // The old password 123456 no longer works, so logIn leaves the login screen open.
        assertFalse(logIn("13800138000", "123456").isFinishing());
        assertEquals("密码错误", toast());
        assertTrue(logIn("13800138000", "a1b2c3").isFinishing());
        // This user keeps the same token after the reset.
        assertEquals("tok-ming", pref("token"));
    }

    @Test
    public void badPhoneMismatchAndUnknownAccountAreRefused() throws Exception {
        StubServer server = server("account.json");
        // Opened directly, without fromLogin, only to test the phone format check.
        ResetPassActivity reset = open(ResetPassActivity.class, new Intent());
        type(reset, R.id.edit_phone, "abc");
        click(reset, R.id.get_code);
        assertEquals("请输入正确的手机号", toast());

        // 13500135000 passes the code step but has no account, which is reported only at the final
        // submit.
        reset = fromLogin(server, "13500135000");
        type(reset, R.id.et_password, "a1b2c3");
        type(reset, R.id.certain_pass, "a1b2c4");
        click(reset, R.id.send_pass);
        assertEquals("两次输入的密码不一致，请重新输入！", toast());
        type(reset, R.id.certain_pass, "a1b2c3");
        click(reset, R.id.send_pass);
        assertEquals("账号不存在", toast());
        assertFalse(reset.isFinishing());
    }
}
