/*
 * Two independent string helpers: one pulls a bracketed title out of shared text, the other
 * formats amounts.
 */
package com.galtezo.www.utils;

import java.math.BigDecimal;

/**
 * 搜索关键字与金额文字的处理
 */
public class StringTextUtil {

    /**
     * 从粘贴的淘宝分享文字中取出【】里的商品标题；没有【】时去掉首尾空白后原样返回
     */
    public static String getClipdata(String text) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf("【");
        // With only the closing bracket present, start is -1 and the trimmed whole text is
        // returned; an empty 【】 also returns the whole text.
        int end = text.indexOf("】", start + 1);
        if (start >= 0 && end > start + 1) {
            return text.substring(start + 1, end).trim();
        }
        return text.trim();
    }

    /**
     * 金额保留两位小数；不是数字时显示 0.00
     */
    public static String formatTextNumString(String num) {
        try {
            // A null input throws inside trim and is caught like bad text; HALF_UP rounds 1.005 to
            // 1.01.
            return new BigDecimal(num.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }
}
