package com.galtezo.www.dao;

/**
 * 含 Fragment 的页面基类
 */
public abstract class BaseFramActivity extends BaseActivity {
}
