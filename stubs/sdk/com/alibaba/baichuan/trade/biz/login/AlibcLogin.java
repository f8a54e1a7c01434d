/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: Taobao sign-in.
 * Taobao cannot be reached here: showLogin ends in onFailure and the session is empty, unless a test's own call has
 * signed a user in (signInForTest).
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    // the failure code this stand-in answers with
    private static final int LOGIN_FAILED = 10003;

    private static final AlibcLogin LOGIN = new AlibcLogin();
    private static String testOpenId;

    private Session session = new Session();

    /** For tests only: from now on showLogin signs in the Taobao user with this openId (null: it fails again). */
    public static void signInForTest(String openId) {
        testOpenId = openId;
        LOGIN.session = new Session();
    }

    public static AlibcLogin getInstance() {
        return LOGIN;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        final String openId = testOpenId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session = new Session();
                if (openId == null) {
                    callback.onFailure(LOGIN_FAILED, "无法连接淘宝，授权登录失败");
                } else {
                    session.openId = openId;
                    callback.onSuccess(0);
                }
            }
        });
    }

    public Session getSession() {
        return session;
    }
}
