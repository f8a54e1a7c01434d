/*
 * Bean for one notice or personal message: title, time and msg strings with getters and setters,
 * each null until set.
 */
package com.galtezo.www.enty;

/**
 * 系统通知 / 我的消息
 */
public class SystemMsg {

    private String title;
    private String time;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
