/*
 * Holds seven text values in public fields, each also reachable through a getter and setter that
 * store and return the reference unchanged, with no validation or derived values; a new instance
 * has every field null.
 */
package com.galtezo.www.enty;

public class InvitedFriend {

    public String time;
    public String nickname;
    public String returnf;
    /**
     * count, returnf and fcommission are strings, so any totalling is done by the caller after
     * parsing.
     */
    public String count;
    public String fcommission;
    /**
     * orderstatus and lv are free text; no set of allowed values is enforced.
     */
    public String orderstatus;
    public String lv;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReturnf() {
        return returnf;
    }

    public void setReturnf(String returnf) {
        this.returnf = returnf;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }
}
