/*
 * Data holder for one flash-sale session: its time text, its status text, and a check flag that
 * the session screen compares with the string "1" to pick the page it opens on.
 */
package com.galtezo.www.ui.newhomegrid;

/**
 * 咚咚抢场次
 */
public class DongDongQiang {
    private String date;//场次时间
    private String str;//场次状态
    private String check;//1为当前场次

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
