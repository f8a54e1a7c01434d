/*
 * Holds four string fields as public members that also have getter and setter pairs; reads and
 * writes through either path have the same effect, and values stay null until assigned.
 */
package com.galtezo.www.enty;

public class Flower {

    public String cancel_id;
    public String head_img;
    public String checkfans;
    public String nickname;

    public String getCancel_id() {
        return cancel_id;
    }

    public void setCancel_id(String cancel_id) {
        this.cancel_id = cancel_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCheckfans() {
        return checkfans;
    }

    public void setCheckfans(String checkfans) {
        this.checkfans = checkfans;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Stores the given nickname as is, including null or an empty string.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
