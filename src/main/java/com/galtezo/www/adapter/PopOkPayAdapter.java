package com.galtezo.www.adapter;

/**
 * 确认支付弹窗的支付方式列表（ApplicationAgentActivity 只声明了它的字段，没有用到）
 */
public class PopOkPayAdapter {
}
