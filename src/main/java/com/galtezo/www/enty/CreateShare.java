/*
 * Holds one image string through a plain getter and setter, with no checks.
 */
package com.galtezo.www.enty;

public class CreateShare {

    private String goods_img;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
