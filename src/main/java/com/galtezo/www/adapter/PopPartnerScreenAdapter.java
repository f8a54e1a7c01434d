/*
 * Reuses the partner option grid unchanged for the screening popup's goods-source options, with
 * the same ClassifyToday items.
 */
package com.galtezo.www.adapter;

import android.app.Activity;

import com.galtezo.www.enty.ClassifyToday;

import java.util.List;

/**
 * 合伙人商品库：筛选弹框的商品来源（与排序弹框同样的选项格子）
 */
public class PopPartnerScreenAdapter extends PopPartnerTodayAdapter {

    public PopPartnerScreenAdapter(Activity activity, List<ClassifyToday> list) {
        super(activity, list);
    }
}
