/*
 * Formats an amount to two decimals through StringTextUtil and shrinks the decimal point and cents
 * to 70 percent size.
 */
package com.galtezo.www.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * 合伙人收益金额：保留两位小数，小数部分字号缩小
 */
public class StringTextPartnerUtil {

    public static CharSequence formatTextNumString(String num) {
        String text = StringTextUtil.formatTextNumString(num);
        SpannableString ss = new SpannableString(text);
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // For input 12.5 the text is 12.50 and the span covers .50, from the dot to the end.
            ss.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
