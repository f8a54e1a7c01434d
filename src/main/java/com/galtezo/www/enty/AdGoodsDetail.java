/*
 * Carries six string values for one goods entry through plain getter and setter pairs; nothing is
 * parsed, checked or derived, so each getter returns exactly what its setter last stored, or null
 * if that setter was never called.
 */
package com.galtezo.www.enty;

public class AdGoodsDetail {

    private String fnuo_id;
    /**
     * Prices are kept as text, so a caller that compares or adds them must parse them first, and a
     * malformed value such as "abc" is only caught at that point.
     */
    private String goods_price;
    private String yhq_price;
    private String fnuo_url;

    private String price_span;

    private String yhq_url;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPrice_span() {
        return price_span;
    }

    public void setPrice_span(String price_span) {
        this.price_span = price_span;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }
}
