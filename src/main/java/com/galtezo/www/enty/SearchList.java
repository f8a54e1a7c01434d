/*
 * Holds one search result as String fields with getters and setters. Almost every field is public,
 * so callers may bypass the accessors. app_fanli_off_str is the only private field and can be
 * reached only through its getter and setter. The accessors assign or return without checks, so
 * unset fields read back as null. The class defines neither equals nor hashCode, so two results
 * holding the same values count as different objects in sets and maps.
 */
package com.galtezo.www.enty;

public class SearchList {
    /**
     * Several link fields sit side by side, and each is independent: setting one never fills or
     * clears another.
     */
    public String id;
    public String fnuo_url;
    public String highcommission_wap_url;
    public String jd_url;
    public String open_iid;
    public String shop_type;
    public String fcommission;
    public String fbili;
    /**
     * fbili and zhe are text. Code that shows them or computes with them must parse them first,
     * and parsing a null or empty value fails.
     */
    public String zhe;
    public String goods_ico_one;

    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    /**
     * getIco and setIco come before the ico field; Java resolves fields from anywhere in the
     * class, so the order has no effect.
     */
    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String ico;
    /**
     * This field is private, unlike every other field in the class, so direct access from outside
     * does not compile; use the accessors.
     */
    private String app_fanli_off_str;
    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }


    public String goods_title;
    public String goods_img;
    public String goods_price;
    public String goods_cost_price;
    public String goods_sales;
    /**
     * is_mylike is a String rather than a boolean, so a missing value is null and any flag check
     * must compare text.
     */
    public String is_mylike;
    public String yhq;
    public String yhq_span;
    public String yhq_price;
    public  String fnuo_id;
    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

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

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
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

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }
}
