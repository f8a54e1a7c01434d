/*
 * Debounce shared by every caller: there is one static timestamp, so an accepted tap anywhere
 * blocks taps everywhere for ms milliseconds.
 */
package com.galtezo.www.utils;

import android.os.SystemClock;

/**
 * 防止连续点击：距上次有效点击不足 ms 毫秒时返回 false
 */
public class ClickLimit {

    /**
     * Halving MIN_VALUE keeps now minus it from overflowing, so the first gap is a huge positive
     * number and the first call always passes.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static boolean canClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < ms) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
