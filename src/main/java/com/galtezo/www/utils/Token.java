/*
 * Login state comes only from the stored token: isLogin is true exactly when it is non-empty, and
 * getNewToken reads it through the application Context.
 */
package com.galtezo.www.utils;

import android.content.Context;

import com.galtezo.www.App;

/**
 * 登录 token：保存在设置 "token" 中，未登录时为空串
 */
public class Token {

    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }

    public static String getNewToken() {
        return getToken(App.getContext());
    }

    public static boolean isLogin() {
        return !getNewToken().equals("");
    }
}
