package com.galtezo.www.enty;

/**
 * 支付方式（ApplicationAgentActivity 只声明了它的列表，没有用到）
 */
public class PayPopType {
}
