/*
 * Regex checks for an 11-digit mobile number and a QQ number; both reject null or empty input
 * before matching.
 */
package com.galtezo.www.utils;

import android.text.TextUtils;

/**
 * 手机号、QQ 号校验
 */
public class IsMobileUtil {

    public static boolean isMobileNO(String mobiles) {
        //第1位为1，第2位为1-9，后面9位为0-9的数字
        String telRegex = "[1][123456789]\\d{9}";
        // String.matches must fit the whole string, so an extra character such as a trailing
        // letter fails.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    public static boolean isQQ(String qq) {
        //首位不为0的5到11位数字
        if (TextUtils.isEmpty(qq)) return false;
        else return qq.matches("[1-9]\\d{4,10}");
    }
}
