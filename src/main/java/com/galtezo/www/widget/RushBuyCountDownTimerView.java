/*
 * Takes a remaining time in seconds through addTime and passes it on to the inherited setTime as
 * hours, minutes and seconds.
 */
package com.galtezo.www.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 限时抢购倒计时：addTime 设置剩余秒数，start() 开始
 */
public class RushBuyCountDownTimerView extends HomeDownTimerView {

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置剩余时间（秒）
     */
    public void addTime(int seconds) {
        // For example, 3725 gives 1, 2, 5; hours are not capped at 24.
        setTime(seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
