/*
 * Bean for one carousel ad slot with eight string fields, each null until its setter runs, and no
 * logic between them.
 */
package com.galtezo.www.enty;

/**
 * Description   :轮播图（广告位）
 */

public class Banner {

    private String name;
    private String title;
    private String url;
    /**
     * The field keeps the capitalised name SkipUIIdentifier, and its accessors use the same name.
     */
    private String SkipUIIdentifier;
    private String view_type;
    /**
     * is_need_login is a string, so checks against it must compare text, not booleans.
     */
    private String is_need_login;
    /**
     * goodslist_img and goodslist_str are separate from title and url, and this bean never falls
     * back from one to the other.
     */
    private String goodslist_img;
    private String goodslist_str;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String SkipUIIdentifier) {
        this.SkipUIIdentifier = SkipUIIdentifier;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }

    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }

    public String getGoodslist_str() {
        return goodslist_str;
    }

    public void setGoodslist_str(String goodslist_str) {
        this.goodslist_str = goodslist_str;
    }
}
