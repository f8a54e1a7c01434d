/*
 * Splits fragment view creation into three steps that subclasses supply. createView returns the
 * root view, then initData and initView run, in that order, before the view is handed back to the
 * framework.
 */
package com.galtezo.www.dao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：createView 取得视图后依次调用 initData、initView
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView runs first so any views it stores are ready for initData and initView. All
        // three run on every onCreateView, including each time the view is recreated.
        View view = createView(inflater, container, savedInstanceState);
        initData();
        initView();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
