/*
 * Bean for one partner-benefit entry on the apply page: an image, a title and a text, each a
 * string with a getter and setter.
 */
package com.galtezo.www.enty;

/**
 * 申请合伙人页的合伙人权益介绍
 */
public class ApplicationIndroduce {

    private String img;
    private String title;
    private String str;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
