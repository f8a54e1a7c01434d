/*
 * Extends the shared popup with choices for focus and for outside touches; when outside touches
 * are off it also installs an interceptor that swallows them.
 */
package com.galtezo.www.weika.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 微卡弹出框：在通用弹出框（背景变暗）之上可指定是否获取焦点、点击外部是否关闭
 */
public class PopupWindowUtils extends com.galtezo.www.widget.PopupWindowUtils {

    public PopupWindowUtils(Activity activity, View contentView, boolean focusable) {
        // Defaults to closing on an outside touch.
        this(activity, contentView, focusable, true);
    }

    /**
     * @param outsideTouchable 为 false 时点击弹框外部不关闭，只能用弹框内的按钮关闭
     */
    public PopupWindowUtils(Activity activity, View contentView, boolean focusable, boolean outsideTouchable) {
        super(activity, contentView);
        setFocusable(focusable);
        setOutsideTouchable(outsideTouchable);
        if (!outsideTouchable) {
            setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Returning true consumes the event before the window handles it, so a touch
                    // outside, either ACTION_OUTSIDE or a DOWN whose x or y lies beyond the view
                    // (for example x = -5), cannot dismiss the popup.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
                }
            });
        }
    }
}
