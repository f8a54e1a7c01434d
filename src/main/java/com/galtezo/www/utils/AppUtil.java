/*
 * Reads the installed package's version code and display label through the PackageManager, using
 * the application Context from App rather than one passed in by the caller.
 */
package com.galtezo.www.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.galtezo.www.App;

/**
 * 应用版本号与名称
 */
public class AppUtil {

    public static int getVersionCode() {
        try {
            Context context = App.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppName() {
        Context context = App.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
