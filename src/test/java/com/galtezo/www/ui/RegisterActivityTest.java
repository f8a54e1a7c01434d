/*
 * Robolectric tests of registration, reached from the login screen, against the stub seeded with
 * account.json. Phone registration runs in two stages. First a code is requested and checked,
 * which reveals phone_ly2. Then the password is entered twice with an optional referrer and
 * submitted. The email form follows the same steps with its own views and reveals email_ly2.
 * Success is checked through the server's users table and by logging in with LoginActivityTest's
 * logIn. The refusal test walks through the checks in the order the screen applies them.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity fromLogin() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // to_register starts RegisterActivity, and follow returns that started activity.
        click(login, R.id.to_register);
        return follow(RegisterActivity.class);
    }

    @Test
    public void registerNewPhoneThenLogInWithIt() throws Exception {
        StubServer server = server("account.json");
        RegisterActivity reg = fromLogin();
        type(reg, R.id.edit_phone, "13600136000");
        click(reg, R.id.get_phonecode);
        assertEquals("验证码已发送到您的手机", toast());
        type(reg, R.id.phone_code, server.codes.get("13600136000"));
        // Only a matching code reveals the second stage, phone_ly2.
        click(reg, R.id.check_phone_code);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.phone_ly2).getVisibility());
        // Despite its id, et_username is the first password field here, and it gets the same value
        // as et_password.
        type(reg, R.id.et_username, "pass123");
        type(reg, R.id.et_password, "pass123");
        // The referrer id 10001 is stored on the new user as extend_id, which is checked below.
        type(reg, R.id.recommend_phone, "10001");
        click(reg, R.id.register_now);
        assertEquals("注册成功", toast());
        assertTrue(reg.isFinishing());
        assertEquals("10001", server.find("users", "phone", "13600136000").getString("extend_id"));

        assertTrue(logIn("13600136000", "pass123").isFinishing());
        assertEquals("13600136000", pref("user_phone"));
        // The default nickname here is 用户 followed by 6000, the last four digits of 13600136000.
        assertEquals("用户6000", pref("nickname"));
        // The token saved at login equals the one the server holds for the new user.
        assertEquals(server.find("users", "phone", "13600136000").getString("token"), pref("token"));
    }

    @Test
    public void wrongCodeTakenPhoneAndBadInputAreRefused() throws Exception {
        StubServer server = server("account.json");
        RegisterActivity reg = fromLogin();
        // 123 fails the phone number format check.
        type(reg, R.id.edit_phone, "123");
        click(reg, R.id.get_phonecode);
        assertEquals("请输入正确的手机号码！", toast());
        type(reg, R.id.edit_phone, "13800138000");
        click(reg, R.id.get_phonecode);
        assertEquals("该手机号已注册", toast());

        type(reg, R.id.edit_phone, "13600136000");
        click(reg, R.id.get_phonecode);
        String code = server.codes.get("13600136000");
        // Enters a code that must differ from the issued one.
        type(reg, R.id.phone_code, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.check_phone_code);
        assertEquals("验证码错误", toast());
        // After a wrong code the second stage stays hidden.
        assertEquals(View.GONE, reg.findViewById(R.id.phone_ly2).getVisibility());

        type(reg, R.id.phone_code, code);
        click(reg, R.id.check_phone_code);
        // Five characters are refused. The next attempt, with the six-character 123456, passes
        // this check and reaches the mismatch check, so six is the minimum.
        type(reg, R.id.et_username, "12345");
        click(reg, R.id.register_now);
        assertEquals("密码必须大于6位", toast());
        type(reg, R.id.et_username, "123456");
        type(reg, R.id.et_password, "123457");
        click(reg, R.id.register_now);
        assertEquals("两次输入的密码不一致，请重新输入！", toast());
        // With extendreg set to 1 the referrer becomes required. An empty referrer is refused
        // first, then the unknown id 99999.
        SPUtils.setPrefString(reg, "extendreg", "1");
        type(reg, R.id.et_password, "123456");
        click(reg, R.id.register_now);
        assertEquals("推荐人ID不能为空!", toast());
        type(reg, R.id.recommend_phone, "99999");
        click(reg, R.id.register_now);
        assertEquals("推荐人ID不存在", toast());
        assertFalse(reg.isFinishing());
        // None of the refusals created a user for this phone.
        assertNull(server.find("users", "phone", "13600136000"));
    }

    @Test
    public void registerByEmail() throws Exception {
        StubServer server = server("account.json");
        RegisterActivity reg = fromLogin();
        // email_title switches the screen to the email form.
        click(reg, R.id.email_title);
        type(reg, R.id.email_text, "han@mail");
        click(reg, R.id.get_email_code);
        assertEquals("邮箱格式不正确，请输入正确的邮箱！", toast());
        type(reg, R.id.email_text, "han@163.com");
        click(reg, R.id.get_email_code);
        type(reg, R.id.email_code, server.codes.get("han@163.com"));
        click(reg, R.id.send_email_code);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.email_ly2).getVisibility());
        type(reg, R.id.user_name2, "mail123");
        type(reg, R.id.password2, "mail123");
        click(reg, R.id.register2);
        assertTrue(reg.isFinishing());
        assertTrue(logIn("han@163.com", "mail123").isFinishing());
        assertEquals("han", pref("nickname"));
    }
}
