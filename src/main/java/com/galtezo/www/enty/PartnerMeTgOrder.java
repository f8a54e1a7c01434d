/*
 * Bean for one partner promotion order with eight private string fields and getter/setter pairs.
 * It is close to AgentOrderDetails, but it has goodsInfo in place of goods_title and an extra
 * tgNickname.
 */
package com.galtezo.www.enty;

/**
 * 合伙人推广订单
 */
public class PartnerMeTgOrder {

    private String orderId;
    private String goods_img;
    private String goodsInfo;
    /**
     * status, payment and commission are raw strings; this class neither maps the status nor
     * parses the amounts.
     */
    private String status;
    private String payment;
    private String commission;
    private String createDate;
    /**
     * tgNickname has no counterpart in AgentOrderDetails and is null until set.
     */
    private String tgNickname;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTgNickname() {
        return tgNickname;
    }

    public void setTgNickname(String tgNickname) {
        this.tgNickname = tgNickname;
    }
}
