/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1: the answer to AlibcLogin.showLogin.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
