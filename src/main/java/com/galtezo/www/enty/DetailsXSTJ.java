/*
 * Holds the string fields of one detailed goods entry, covering title, image, prices, sales,
 * commission, category, stock and a start and end time, in private fields with getter and setter
 * pairs. Values pass through unchanged and no field is derived from another. Related values, such
 * as a price and its cost price or a start and end time, must therefore be kept consistent by
 * whoever sets them.
 */
package com.galtezo.www.enty;

public class DetailsXSTJ {

    // 是否是优惠卷
    private String yhq;

    private String fcommissionshow;
    private String detailurl;
    /**
     * start_time and end_time are independent strings; nothing checks that the start comes before
     * the end or parses either value.
     */
    private String end_time;
    private String start_time;
    private String id;
    private String goods_type;
    private String shop_id;
    private String dp_id;
    private String goods_title;
    private String goods_img;
    /**
     * Both prices are text, so a difference such as 129.0 - 89.0 = 40.0 has to be computed after
     * parsing the two values.
     */
    private String goods_price;
    private String goods_cost_price;
    private String goods_ico_one;
    private String goods_sales;
    private String commission;
    private String fcommission;
    private String fbili;
    private String fnuo_url;
    private String fnuo_id;
    private String zhe;
    private String yhq_price;
    private String cate_id;
    private String tdj_data;
    private String yhq_url;
    private String yhq_span;
    /**
     * stock is text too, so testing whether any is left means parsing it, and an empty string
     * would make Integer.parseInt throw NumberFormatException.
     */
    private String stock;
    private String highcommission_wap_url;

    /**
     * Each getter returns the field as stored, which is null if its setter was never called.
     */
    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTdj_data() {
        return tdj_data;
    }

    public void setTdj_data(String tdj_data) {
        this.tdj_data = tdj_data;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    /**
     * Setting this value does not touch fcommission, so a caller changing one of the pair must
     * update the other itself.
     */
    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Setting the start time leaves end_time unchanged, so a caller moving the window must call
     * both setters.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
