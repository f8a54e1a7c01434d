/*
 * Holds twelve private text fields and one boolean, each reached through a getter and setter that
 * pass the value through unchanged. is_check and is_need_login are strings rather than booleans,
 * so callers compare text, while isFragment is a real boolean that starts false; every text field
 * starts null.
 */
package com.galtezo.www.enty;

public class MainBottomImage {

    private String id ;
    private String img ;
    private String img1 ;
    private String is_check;
    private String name ;
    private String url ;
    private String color_val ;

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    private String view_type;
    private String goodslist_img;
    private String goodslist_str;

    /**
     * Under JavaBeans naming this accessor pair describes a property called fragment, while the
     * field itself is isFragment, so a tool that maps by field name and one that maps by accessor
     * name see different keys.
     */
    public boolean isFragment() {
        return isFragment;
    }

    public void setFragment(boolean fragment) {
        isFragment = fragment;
    }

    public String getGoodslist_str() {
        return goodslist_str;
    }

    public void setGoodslist_str(String goodslist_str) {
        this.goodslist_str = goodslist_str;
    }

    private boolean isFragment ;
    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        // Field and parameter differ only in the case of their first letter, which is why the
        // unqualified assignment reaches the field.
        SkipUIIdentifier = skipUIIdentifier;
    }

    private String SkipUIIdentifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getColor_val() {
        return color_val;
    }

    public void setColor_val(String color_val) {
        this.color_val = color_val;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getGoodslist_img() {
        return goodslist_img;
    }

    public void setGoodslist_img(String goodslist_img) {
        this.goodslist_img = goodslist_img;
    }
    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }

    private String is_need_login;

}
