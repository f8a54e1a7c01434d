/*
 * Countdown display built from three number TextViews separated by colons. setTime stores whole
 * seconds and stops any run; start turns them into an end instant on the elapsedRealtime clock and
 * schedules the ticker. Each tick works out the remainder from that instant instead of subtracting
 * one, so delays do not add up. Detaching cancels the scheduled tick, and reattaching resumes it
 * while the countdown is running.
 */
package com.galtezo.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件：显示“时:分:秒”，start() 后每秒减一，到 0 停止
 */
public class HomeDownTimerView extends LinearLayout {

    private final int padding;
    private final TextView hourView;
    private final TextView minuteView;
    private final TextView secondView;
    private long endTime;
    private long remainSeconds;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long remain = endTime - SystemClock.elapsedRealtime();
            // Rounds up to whole seconds: 2300 ms left shows 3, and the next run is scheduled 300
            // ms later, when 2000 ms remain.
            remainSeconds = Math.max(0, (remain + 999) / 1000);
            show();
            if (remainSeconds > 0) {
                // 到下一个整秒时刷新
                postDelayed(this, remain % 1000 == 0 ? 1000 : remain % 1000);
            } else {
                // running goes false only once the display has reached zero.
                running = false;
            }
        }
    };

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        hourView = addNumber();
        addColon();
        minuteView = addNumber();
        addColon();
        secondView = addNumber();
        show();
    }

    private TextView addNumber() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xFF333333);
        tv.setPadding(padding, 0, padding, 0);
        addView(tv);
        return tv;
    }

    private void addColon() {
        TextView tv = new TextView(getContext());
        tv.setText(":");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(0xFF333333);
        tv.setPadding(padding, 0, padding, 0);
        addView(tv);
    }

    /**
     * 设置剩余时间
     */
    public void setTime(int hour, int minute, int second) {
        removeCallbacks(ticker);
        running = false;
        // Computed in long arithmetic; a negative total is clamped to 0.
        remainSeconds = Math.max(0, hour * 3600L + minute * 60L + second);
        show();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        removeCallbacks(ticker);
        endTime = SystemClock.elapsedRealtime() + remainSeconds * 1000;
        running = remainSeconds > 0;
        if (running) {
            // The first tick comes one second after start, when the display should drop by one.
            postDelayed(ticker, 1000);
        }
    }

    private void show() {
        // Hours are not wrapped at 24: 3725 seconds shows 01:02:05. A fixed locale keeps the
        // digits ASCII whatever the device language.
        hourView.setText(String.format(Locale.CHINA, "%02d", remainSeconds / 3600));
        minuteView.setText(String.format(Locale.CHINA, "%02d", remainSeconds / 60 % 60));
        secondView.setText(String.format(Locale.CHINA, "%02d", remainSeconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running stays true while detached, so the ticker resumes at once against the unchanged
        // end time and catches up on the time spent detached.
        if (running) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
