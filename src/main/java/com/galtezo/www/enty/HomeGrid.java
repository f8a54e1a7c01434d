/*
 * Holds thirteen text values in public fields, each with a getter and setter that copy the
 * reference in or out unchanged, with no checks. Since the fields are public, direct writes skip
 * the setters. A new instance has all fields null.
 */
package com.galtezo.www.enty;

public class HomeGrid {
    public String id ;

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String font_color ;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String keyword ;

    public String getSkipUIIdentifier() {
        return SkipUIIdentifier;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        // The parameter starts lowercase and the field uppercase, so this bare assignment reaches
        // the field without this; the names differ only by case, and renaming the parameter to
        // SkipUIIdentifier would turn the line into the parameter assigning itself.
        SkipUIIdentifier = skipUIIdentifier;
    }

    public String SkipUIIdentifier;
    public String getImg() {
        return img;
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

    public String getIs_showcate() {
        return is_showcate;
    }

    public void setIs_showcate(String is_showcate) {
        this.is_showcate = is_showcate;
    }

    public String img;
    public String goodslist_img;
    public String goodslist_str;
    public String is_showcate;


    public void setImg(String img) {
        this.img = img;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUIIdentifier() {
        return UIIdentifier;
    }

    public void setUIIdentifier(String UIIdentifier) {
        // Here parameter and field share the name UIIdentifier, so the this qualifier is what
        // makes the assignment reach the field; dropping it would leave the field unchanged.
        this.UIIdentifier = UIIdentifier;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String name;
    public String url;
    public String view_type;
    public String UIIdentifier ;
    public String category_name ;


}
