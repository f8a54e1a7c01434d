/*
 * Reports the display width in pixels and the status bar height, looked up by resource name; the
 * height is 0 when the platform defines no such dimension.
 */
package com.galtezo.www.utils;

import android.content.Context;

/**
 * 屏幕宽度与状态栏高度（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStateHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
