/*
 * Gives access to one private SharedPreferences file; Pid opens the same file by this name, so
 * strings written here trigger Pid's reload.
 */
package com.galtezo.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置与登录信息（token、服务器开关等）的存取
 */
public class SPUtils {

    public static final String PREF_NAME = "galtezo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
