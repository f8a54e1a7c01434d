/*
 * A focusable popup that fills the width, wraps its height and closes on an outside touch; the
 * overridden show methods dim the host activity's window to alpha 0.7, and dismiss puts it back to
 * 1 while the popup is still showing.
 */
package com.galtezo.www.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 常用弹出框：默认宽度铺满、高度自适应，可获取焦点，点击外部关闭；
 * 显示时将页面背景调暗（0.7），关闭后恢复
 */
public class PopupWindowUtils extends PopupWindow {

    private final Activity activity;

    public PopupWindowUtils(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A fully transparent background keeps the content's own look; on older Android versions
        // an outside touch only dismisses the popup when some background is set.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.7f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(0.7f);
    }

    @Override
    public void dismiss() {
        // Only a showing popup resets the dim, so a repeated dismiss leaves the window attributes
        // alone.
        if (isShowing()) {
            setBackgroundAlpha(1f);
        }
        super.dismiss();
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
