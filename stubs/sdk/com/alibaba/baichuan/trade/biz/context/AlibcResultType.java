/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: what a trade did (added to the cart, paid).
 */
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
