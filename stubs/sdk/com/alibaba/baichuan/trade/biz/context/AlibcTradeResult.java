/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: the result of a trade, given to AlibcTradeCallback.onTradeSuccess.
 */
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {

    public AlibcResultType resultType;
    public AlibcPayResult payResult;

    public static class AlibcPayResult {
        public List<String> paySuccessOrders;
        public List<String> payFailedOrders;
    }
}
