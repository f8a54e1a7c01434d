/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: how AlibcTrade.show opens a page.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
