/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: the detail page of a Taobao item.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

    public AlibcDetailPage(String itemId) {
    }
}
