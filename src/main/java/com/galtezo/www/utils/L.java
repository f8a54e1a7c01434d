/*
 * Log wrapper whose i and v calls are silenced when the public isDebug flag is false; the
 * one-argument forms use a fixed tag.
 */
package com.galtezo.www.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static boolean isDebug = true;
    private static final String TAG = "galtezo";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
