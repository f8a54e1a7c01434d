/*
 * Holds one goods entry as String fields with a getter and setter for each. Each setter stores its
 * argument as given, including null and empty, and each getter returns the stored value. A field
 * that is never assigned reads back as null. Only ico is public; every other field is private and
 * reached through its accessors. The accessors share no state, so they can be called in any order,
 * and repeated setter calls keep the last value.
 */
package com.galtezo.www.enty;

public class PartnerGoods {
    /**
     * goods_price, goods_sales, stock, end_time and the commission fields are all kept as text.
     * Comparing such strings orders them by character, so "10" sorts before "9". Parse them before
     * any arithmetic or numeric sorting.
     */
    private String id;
    private String fnuo_id;
    private String goods_img;
    private String goods_title;
    private String end_time;
    private String yhq;
    private String commission;
    private String goods_price;
    private String goods_cost_price;
    private String shop_id;
    private String goods_sales;
    private String yhq_span;
    private String yhq_url;
    private String yhq_price;
    private String fcommission;
    private String fnuo_url;
    /**
     * This is the one public field, so code can assign ico directly without setIco; both routes
     * write the same value.
     */
    public  String   ico;
    /**
     * These accessors appear before gm_commission is declared; Java lets methods refer to a field
     * declared later in the class, so the order is harmless.
     */
    public String getGm_commission() {
        return gm_commission;
    }

    public void setGm_commission(String gm_commission) {
        this.gm_commission = gm_commission;
    }

    private String gm_commission;

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    /**
     * Declared after its accessors, which Java allows, like gm_commission; it starts as null.
     */
    private String app_fanli_off_str;

    /**
     * is_mylike, is_support and is_qg are Strings, not booleans. Whatever marker the data uses
     * must be compared as text, and a missing value is null rather than false.
     */
    private String is_mylike;
    private String is_support;
    private String qgStr;
    private String couponPrice;
    private String is_qg;
    private String jindu;

    /**
     * stock sits apart from the other fields but behaves like them: it is private and changes only
     * through setStock.
     */
    private String stock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getIs_support() {
        return is_support;
    }

    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }

    public String getQgStr() {
        return qgStr;
    }

    public void setQgStr(String qgStr) {
        this.qgStr = qgStr;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getIs_qg() {
        return is_qg;
    }

    public void setIs_qg(String is_qg) {
        this.is_qg = is_qg;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }
}
