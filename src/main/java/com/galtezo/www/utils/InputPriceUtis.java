/*
 * Input filter that checks the whole text the field would hold after an edit, not just the typed
 * characters, against an amount pattern.
 */
package com.galtezo.www.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 价格输入过滤：只允许数字和一个小数点，小数点后最多两位
 */
public class InputPriceUtis implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit is the old text before the replaced range, plus the new
        // characters, plus the old text after that range; returning null keeps the edit and
        // returning "" drops it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // An empty field matches because the whole pattern is optional; 12.34 passes, while 12.345
        // or .5 is refused.
        return result.matches("(\\d+(\\.\\d{0,2})?)?") ? null : "";
    }
}
