package com.galtezo.www.utils;

import android.content.Context;
import android.content.Intent;

import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.ui.WebActivity;

/**
 * 页面跳转
 */
public class ActivityJump {

    public static void toWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
