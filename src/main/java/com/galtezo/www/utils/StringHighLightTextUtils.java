/*
 * Applies a foreground color span to each non-overlapping occurrence of a target, widened by the
 * given character counts and clipped to the text bounds.
 */
package com.galtezo.www.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字中指定内容高亮
 */
public class StringHighLightTextUtils {

    /**
     * 把 text 中每处 target 染成 color（如 "#f43e79"）；start、end 为高亮范围向前、向后多出的字数
     */
    public static SpannableString highlight(String text, String target, String color, int start, int end) {
        SpannableString ss = new SpannableString(text);
        if (target == null || target.length() == 0) {
            return ss;
        }
        int index = text.indexOf(target);
        while (index >= 0) {
            // For text abcXYdef, target XY, start 1 and end 2: index 3 gives the span 2 to 7,
            // which covers cXYde.
            int from = Math.max(0, index - start);
            int to = Math.min(text.length(), index + target.length() + end);
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor(color)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after this match, so occurrences never overlap.
            index = text.indexOf(target, index + target.length());
        }
        return ss;
    }
}
