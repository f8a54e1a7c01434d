/*
 * Requests a translucent status bar on KitKat and later before the base onCreate sequence runs.
 */
package com.galtezo.www.dao;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 沉浸式状态栏的页面基类：内容延伸到状态栏下，子类按状态栏高度留出标题栏的上边距
 */
public abstract class BaseSpecialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is in place before createActivity sets the
        // layout; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
    }
}
