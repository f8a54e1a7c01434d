/*
 * Holds one record of nineteen text values, each kept in a public field that also has a matching
 * getter and setter. Nothing in the class validates, converts, copies or derives a value: a setter
 * stores exactly the reference it is given, null included, and a getter returns it unchanged.
 * Because the fields are public, code can also write them directly and bypass the setters, so a
 * check later added to a setter would not cover those writes. A new instance has every field null,
 * since no constructor or initializer assigns one.
 */
package com.galtezo.www.enty;

public class HisBaby {

    /**
     * endtime and starttime are plain strings with no format or ordering check, so a caller
     * comparing them must parse them itself, and setEndtime accepts a value that lies before
     * starttime.
     */
    public String endtime;
    public String id;
    public String fnuo_id;
    public String starttime;
    public String goods_title;
    public String goods_img;
    /**
     * goods_price, yhq_price, goods_cost_price and fcommission are text, so arithmetic on them
     * needs parsing by the caller, and Integer or Double parsing of empty or non-numeric text
     * throws NumberFormatException.
     */
    public String goods_price;
    /**
     * returnfb and returnbl are separate fields; setting one leaves the other untouched.
     */
    public String returnfb;
    public String returnbl;
    public String goods_shop;
    public String highcommission_wap_url;
    public String jd_url;
    public String shop_id ;
    public String yhq_price;
    public String fnuo_url;
    public String goods_cost_price;
    public String fcommission;
    public String app_fanli_off_str;
    public String ico;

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

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getGoods_cost_price() {
        return goods_cost_price;
    }

    public void setGoods_cost_price(String goods_cost_price) {
        this.goods_cost_price = goods_cost_price;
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

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbl() {
        return returnbl;
    }

    public void setReturnbl(String returnbl) {
        this.returnbl = returnbl;
    }

    public String getGoods_shop() {
        return goods_shop;
    }

    public void setGoods_shop(String goods_shop) {
        this.goods_shop = goods_shop;
    }



}
