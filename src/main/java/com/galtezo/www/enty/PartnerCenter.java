/*
 * Immutable partner-center tile: an int image, a name and a str caption, all fixed by the
 * constructor with no setters.
 */
package com.galtezo.www.enty;

/**
 * 合伙人中心的功能格子
 */
public class PartnerCenter {

    private int img;
    private String name;
    private String str;

    public PartnerCenter(int img, String name, String str) {
        this.img = img;
        this.name = name;
        this.str = str;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getStr() {
        return str;
    }
}
