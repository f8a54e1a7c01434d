/*
 * Bean for one payment method with type, name and img strings. type is a string code, so callers
 * must compare it as text, not as a number.
 */
package com.galtezo.www.enty;

/**
 * 支付方式：type 为 "0" 时是支付宝
 */
public class PayWay {

    public String type;
    public String name;
    public String img;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
