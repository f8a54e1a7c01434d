package com.galtezo.www.enty;

/**
 * 支付方式
 */
public class PayPopType {

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
