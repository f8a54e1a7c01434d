/*
 * Shows a short Toast through the application Context from App, so callers need no Activity.
 */
package com.galtezo.www.utils;

import android.widget.Toast;

import com.galtezo.www.App;

/**
 * 不需 Context 的短提示
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
