/*
 * Shows a long toast using App.getContext(), so callers need no Context of their own.
 */
package com.galtezo.www.permission;

import android.widget.Toast;

import com.galtezo.www.App;

/**
 * 不需 Context 的长提示
 */
public class ToastUtils {

    public static void showLongToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
