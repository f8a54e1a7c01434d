/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: a page given by its URL.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    public AlibcPage(String url) {
    }
}
