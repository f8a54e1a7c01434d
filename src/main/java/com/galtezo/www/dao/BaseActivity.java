/*
 * Gives screens a fixed onCreate sequence: super.onCreate first, then the three abstract hooks in
 * order.
 */
package com.galtezo.www.dao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 页面基类：依次调用 createActivity（设置布局）、initData（取视图、设监听）、initView（加载数据）
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createActivity must set the layout before initData runs, because the view lookups there
        // need the content view to exist.
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
