/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: a page AlibcTrade.show opens.
 */
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
