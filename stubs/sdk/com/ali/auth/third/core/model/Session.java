/*
 * Stand-in for the Alibaba Baichuan trade SDK 3.1.1 (its login part, com.ali.auth): the signed-in Taobao user AlibcLogin.getSession() returns.
 */
package com.ali.auth.third.core.model;

public class Session {

    public String openId;
}
