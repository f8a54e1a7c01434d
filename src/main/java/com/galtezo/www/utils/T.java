/*
 * Shows a short Toast with the given Context and message.
 */
package com.galtezo.www.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class T {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
