/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: the Taobao affiliate (taoke) parameters of a trade.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {

    public String pid;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;
}
