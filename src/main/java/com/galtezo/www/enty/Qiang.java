/*
 * Holds one goods entry as public String fields, with a getter and setter for each. The class
 * implements Serializable so instances can pass through Java serialization. Because the fields are
 * public, direct assignment and the setters change the same value, and neither path validates it.
 * toString builds a one-line summary by joining field names and values.
 */
package com.galtezo.www.enty;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String, which is itself serializable. Adding a
 * field of a non-serializable type would make serializing an instance throw
 * NotSerializableException.
 */
public class Qiang implements Serializable {
    public String id;
    public  String fnuo_id;
    public String fnuo_url;

        public String goods_title;

        public String goods_price;

        public String goods_cost_price;

        public String goods_img;

        public String fcommission;

        public String yhq_span;

        public String yhq_n;

        public String yhq_sum;

        public String yhq_price;

        public String yhq_url;

        public String jindu;

        /**
         * str1 and str2 are plain text slots; nothing in this class gives them meaning or ties
         * them to any other field.
         */
        public String str1;

        public String str2;
    public String goods_sales;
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
    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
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

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getYhq_n() {
        return yhq_n;
    }

    public void setYhq_n(String yhq_n) {
        this.yhq_n = yhq_n;
    }

    public String getYhq_sum() {
        return yhq_sum;
    }

    public void setYhq_sum(String yhq_sum) {
        this.yhq_sum = yhq_sum;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Writes each listed field as name='value'. A field that is still unset prints as null inside
     * the quotes: id "7" with nothing else set gives Qiang{id='7', fnuo_id='null',
     * goods_title='null', ..., goods_sales='null'}. Only the fields written out below appear, in
     * that order, so a new field shows up here only if it is added by hand.
     */
    @Override
    public String toString() {
        return "Qiang{" +
                "id='" + id + '\'' +
                ", fnuo_id='" + fnuo_id + '\'' +
                ", goods_title='" + goods_title + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_cost_price='" + goods_cost_price + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", fcommission='" + fcommission + '\'' +
                ", yhq_span='" + yhq_span + '\'' +
                ", yhq_n='" + yhq_n + '\'' +
                ", yhq_sum='" + yhq_sum + '\'' +
                ", yhq_url='" + yhq_url + '\'' +
                ", jindu='" + jindu + '\'' +
                ", str1='" + str1 + '\'' +
                ", str2='" + str2 + '\'' +
                ", goods_sales='" + goods_sales + '\'' +
                '}';
    }
}
