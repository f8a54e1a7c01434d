/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-6.3 API): its log helper, which writes to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
