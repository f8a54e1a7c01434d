/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: the Taobao cart page (the code imports it, never uses it).
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
