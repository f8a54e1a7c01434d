/*
 * Bean for one selectable order: orderId, goods image and info, o_price and returnfb, all public
 * strings that are also behind getters and setters.
 */
package com.galtezo.www.enty;

/**
 * 淘宝订单（选择订单用）
 */
public class TaobaoOrder {
    public String orderId;
    public String goods_img;
    public String goodsInfo;
    /**
     * o_price and returnfb are text, and this bean computes neither from the other, so any rebate
     * math must parse both.
     */
    public String o_price;
    public String returnfb;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getO_price() {
        return o_price;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }
}
