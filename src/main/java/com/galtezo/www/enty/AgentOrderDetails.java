/*
 * Mutable bean for one agent order row: goods image and title, order id, status, payment,
 * commission and creation date, all strings. The fields are public and also have getter/setter
 * pairs, so both access paths read and write the same value.
 */
package com.galtezo.www.enty;

/**
 * 代理订单明细
 */
public class AgentOrderDetails {

    public String goods_img;
    public String orderId;
    /**
     * Status is kept as the raw string, and this bean does no mapping from status to display text.
     */
    public String status;
    public String goods_title;
    /**
     * Payment and commission stay strings, so any arithmetic needs parsing first; both are null
     * until set.
     */
    public String payment;
    public String commission;
    public String createDate;

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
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
}
