/*
 * Bundles many string fields and one list of image strings for a single record. Every field is
 * public and also has a getter and setter pair, so code can read and write each value either way.
 * The setters only assign, so both paths have the same effect, and no method adds checks or
 * conversions. The image list is the only field that is not a String, and it is held by reference.
 */
package com.galtezo.www.enty;

import java.util.ArrayList;

public class BillBroad {

    /**
     * A direct write such as record.uid = x bypasses the setter; the effect is the same only
     * because each setter here does nothing beyond assignment.
     */
    public String uid;
    public String is;
    public String city_id;
    /**
     * time and sordertime are separate strings with no parsing; neither is derived from the other,
     * so each must be set on its own.
     */
    public String time;
    public String cancel_id;
    public String sorderid;
    public String fnuo_id;
    public String highcommission;
    public String highcommission_wap_url;
    public String checkf;
    public String checklike;
    public String checkfans;
    public String head_img;
    public String oid;
    public String content;
    public String flower;
    public String conmnum;
    public String lovenum;
    public String sordertime;
    public String goods_img;
    /**
     * The goods price is text, so any arithmetic or comparison on it needs parsing by the caller,
     * and an empty string there would make Double.parseDouble throw.
     */
    public String goods_price;
    public String goods_title;
    public String returnfb;
    public String nickname;
    /**
     * goodsid and fnuo_id are distinct fields; nothing here keeps them in step with each other.
     */
    public String goodsid;
    /**
     * img stays null until assigned, so callers that loop over it must check for null first.
     */
    public ArrayList<String> img;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCancel_id() {
        return cancel_id;
    }

    public void setCancel_id(String cancel_id) {
        this.cancel_id = cancel_id;
    }

    public String getSorderid() {
        return sorderid;
    }

    public void setSorderid(String sorderid) {
        this.sorderid = sorderid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getHighcommission() {
        return highcommission;
    }

    public void setHighcommission(String highcommission) {
        this.highcommission = highcommission;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    public String getCheckf() {
        return checkf;
    }

    public void setCheckf(String checkf) {
        this.checkf = checkf;
    }

    public String getChecklike() {
        return checklike;
    }

    public void setChecklike(String checklike) {
        this.checklike = checklike;
    }

    public String getCheckfans() {
        return checkfans;
    }

    public void setCheckfans(String checkfans) {
        this.checkfans = checkfans;
    }

    /**
     * Returns the stored list itself, so adding an image string through the result changes this
     * record.
     */
    public ArrayList<String> getImg() {
        return img;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible here; passing null clears the images.
     */
    public void setImg(ArrayList<String> img) {
        this.img = img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public String getConmnum() {
        return conmnum;
    }

    public void setConmnum(String conmnum) {
        this.conmnum = conmnum;
    }

    public String getLovenum() {
        return lovenum;
    }

    public void setLovenum(String lovenum) {
        this.lovenum = lovenum;
    }

    public String getSordertime() {
        return sordertime;
    }

    public void setSordertime(String sordertime) {
        this.sordertime = sordertime;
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

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Stores the given value as is, whether it is null or empty, replacing the earlier one.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
