/*
 * Returns the current Unix time in whole seconds, the unit GetStrTime expects.
 */
package com.galtezo.www.utils;

/**
 * 当前时间（秒级时间戳）
 */
public class SystemTime {

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
