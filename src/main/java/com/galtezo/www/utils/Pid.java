/*
 * Mirrors three settings from the shared preferences file into public static fields. The static
 * initializer loads them once and registers a listener that reloads all three whenever any key in
 * that file changes, so readers see later updates without asking again. Loading the class requires
 * App.getContext() to be ready.
 */
package com.galtezo.www.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtezo.www.App;

/**
 * 淘客参数：与 SplashActivity 存下的设置 "pid"、"APP_adzoneId"、"APP_alliance_appkey" 保持一致
 */
public class Pid {

    public static String pid;
    public static String adzoneid;
    public static String taokeappkey;

    private static final SharedPreferences prefs = App.getContext()
            .getSharedPreferences(SPUtils.PREF_NAME, Context.MODE_PRIVATE);

    // SharedPreferences 只弱引用监听器，这里保留强引用
    private static final SharedPreferences.OnSharedPreferenceChangeListener listener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    load();
                }
            };

    static {
        load();
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    private static void load() {
        // Missing keys read as empty strings.
        pid = prefs.getString("pid", "");
        adzoneid = prefs.getString("APP_adzoneId", "");
        taokeappkey = prefs.getString("APP_alliance_appkey", "");
    }
}
