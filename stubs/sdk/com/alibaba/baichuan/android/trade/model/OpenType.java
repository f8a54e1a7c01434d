/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: how a trade page opens (in an H5 page or in the Taobao app).
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5, Native
}
