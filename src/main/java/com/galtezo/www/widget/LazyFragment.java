/*
 * Fragment base that records the user-visible hint in isVisible and calls lazyLoad whenever that
 * hint becomes true.
 */
package com.galtezo.www.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：页面对用户可见时才调用 lazyLoad()
 */
public abstract class LazyFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks up a hint set before creation; lazyLoad is not called here.
        isVisible = getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            // Runs each time the hint turns true, so a subclass that must load only once needs its
            // own guard.
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
