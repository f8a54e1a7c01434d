/*
 * EditText that puts a clear icon in the right compound-drawable slot whenever it has text, and
 * clears itself when a touch ends over that icon.
 */
package com.galtezo.www.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示“×”，点击清空
 */
public class EditTextWithDel extends EditText {

    private Drawable imgDel;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        imgDel = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // The watcher is added only after the superclass constructor has applied any XML text, so
        // this call sets the icon for that initial text.
        setDrawable();
    }

    private void setDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        // The other three compound drawables are kept; only the right slot switches between the
        // icon and null.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                length() < 1 ? null : imgDel, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width inside the right padding: with width 600, padding 10
        // and a 40 px icon, an UP event at x above 550 clears the text and is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - imgDel.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
