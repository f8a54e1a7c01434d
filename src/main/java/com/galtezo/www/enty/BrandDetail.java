/*
 * Holds string fields for one goods entry, covering prices, title, image, several URL fields and
 * two time fields. Each field is public and also has a getter and setter pair. No method converts
 * or checks values, so a getter returns whatever was last assigned, either directly or through its
 * setter.
 */
package com.galtezo.www.enty;

public class BrandDetail {

    public String id;
    public String is_mylike;
    public String shop_id;
    public String returnfb;
    public String goods_title;
    /**
     * Both prices are text, so a saving such as 59.9 - 39.9 = 20.0 must be computed after parsing;
     * nothing here stores or refreshes it.
     */
    public String goods_price;
    public String goods_cost_price;
    /**
     * djs_time and star_time are raw strings; working out an interval from them needs parsing by
     * the caller, and null means the value was never set.
     */
    public String djs_time;
    public String goods_img;
    public String fnuo_url;
    public String star_time;
    public String yhq_price;
    public String jd_url;
    public String fnuo_id;
    public String highcommission_wap_url;

    /**
     * These getters and setters only read and assign, so they behave the same as direct field
     * access.
     */
    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getDjs_time() {
        return djs_time;
    }

    public void setDjs_time(String djs_time) {
        this.djs_time = djs_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getGoods_title() {
        return goods_title;
    }

    /**
     * Overwrites the title with any string, including null, with no trimming or length check.
     */
    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }
}
