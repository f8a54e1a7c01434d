/*
 * Holds one order record as a set of String values, each null until assigned. Most fields are
 * public, so callers may read and write them directly or through the matching getter and setter.
 * These accessors only return or assign the field and never check, trim or convert anything. A few
 * fields are private, so their getter and setter are the only way in from other classes. No method
 * depends on another, so calls can come in any order.
 */
package com.galtezo.www.enty;

public class MyTaobaoOrder {
    /**
     * Every field here is a String, so dates, flags and amounts arrive as text; any numeric or
     * date handling is left to the code that reads them.
     */
    public String orderId;
    public String goodsId;
    public String status;
    public String createDate;
    public String goods_img;
    public String goodsInfo;
    public String orderType;
    public String jd_url;
    public String ads_name;
    public String shop_id;
    public String gid;
    public String fnuo_url;
    public String fnuo_id;
    public String fanli_time;
    /**
     * This field is private, unlike its public neighbours, so outside code must use
     * getApp_fanli_off_str and setApp_fanli_off_str.
     */
    private String app_fanli_off_str;
    public String returnfb;

    public String is_daozhang;
    /**
     * Private like app_fanli_off_str; only getHongbao_url and setHongbao_url reach it from other
     * classes.
     */
    private String hongbao_url;



    /**
     * Declared next to its accessors rather than with the other fields; where a field sits in a
     * Java class has no effect on behaviour.
     */
    private String choujiang_status;
    public String getChoujiang_status() {
        return choujiang_status;
    }

    public void setChoujiang_status(String choujiang_status) {
        this.choujiang_status = choujiang_status;
    }

    /**
     * payment is private and held as text, so a value such as "12.50" comes back exactly as
     * stored, with no rounding or parsing.
     */
    private String payment;
    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }




    public String getHongbao_url() {
        return hongbao_url;
    }

    public void setHongbao_url(String hongbao_url) {
        this.hongbao_url = hongbao_url;
    }

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    public String getFanli_time() {
        return fanli_time;
    }

    public void setFanli_time(String fanli_time) {
        this.fanli_time = fanli_time;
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

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }
    public String getAds_name() {
        return ads_name;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }
    /**
     * Public and declared among the methods; it is set and read the same way as the public fields
     * at the top of the class.
     */
    public String highcommission_wap_url;
    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }
    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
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
    public String getIs_daozhang() {
        return is_daozhang;
    }

    public void setIs_daozhang(String is_daozhang) {
        this.is_daozhang = is_daozhang;
    }




    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


}
