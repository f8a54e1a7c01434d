package com.galtezo.www.ui.newhomegrid;

/**
 * 首页图标第三级页面（view_type 1）：与 view_type 0 同样的头部图片 + 可排序的商品列表
 */
public class ViewTypeFristActivity extends ViewTypeZeroActivity {
}
