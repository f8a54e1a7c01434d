/*
 * Holds one search result as 33 private String fields, each with its own getter and setter, so all
 * access from other classes goes through these methods. Setters store the argument unchanged and
 * getters return it, with no parsing, defaults or updates to other fields; an unset field reads as
 * null. Because every value is text, times, prices and counts must be parsed by the caller before
 * any comparison or arithmetic. The accessors share no state beyond their own field, so calls can
 * come in any order.
 */
package com.galtezo.www.enty;

public class SearchListNew {
    /**
     * id and fnuo_id are separate text values; neither is derived from the other.
     */
    private String id;
    private String fnuo_id;
    private String goods_sales;
    private String goods_type;
    private String goods_price;
    private String goods_cost_price;
    private String goods_img;
    private String goods_title;
    /**
     * start_time and end_time are stored independently and this class never compares them, so any
     * start-before-end rule must be kept by the code that sets them.
     */
    private String start_time;
    private String end_time;
    private String cate_id;
    private String dp_id;
    private String commission;
    private String shop_id;
    /**
     * highcommission_wap_url, yhq_url, detailurl and fnuo_url are independent strings. Nothing
     * here picks one over another, so the reader decides which link applies.
     */
    private String highcommission_wap_url;
    private String yhq_price;
    private String yhq_url;
    private String stock;
    private String yhq;
    private String yhq_span;
    private String fcommission;
    private String fbili;
    private String zhe;
    /**
     * fcommissionshow is separate from fcommission; setting one leaves the other unchanged, so
     * code that updates both must call both setters.
     */
    private String fcommissionshow;
    private String detailurl;
    private String jd;
    private String is_mylike;

    /**
     * returnfb and returnbili are independent values; changing one through its setter does not
     * recompute the other.
     */
    private String returnfb;
      private String returnbili;
    /**
     * is_qiangguang is a String flag, so a missing value reads as null rather than false, and
     * checks must compare text.
     */
    private String is_qiangguang;
    private String jindu;
    /**
     * djs_time is kept as text: a stored "3600" comes back as the same string and must be parsed
     * before it is used as a number.
     */
    private String djs_time;
    private String fnuo_url;

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }


    public String getDjs_time() {
        return djs_time;
    }

    public void setDjs_time(String djs_time) {
        this.djs_time = djs_time;
    }


    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }




    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }



    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }




public String getIs_mylike() {
    return is_mylike;
}

public void setIs_mylike(String is_mylike) {
    this.is_mylike = is_mylike;
}

        public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }
    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }



    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }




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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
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

    /**
     * Inside this class, yhq_price and goods_price are unrelated; setting one never adjusts the
     * other.
     */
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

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

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    /**
     * fbili and zhe are stored as given. Parsing a null or empty value as a number throws, so
     * check the value before converting it.
     */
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
}
