/*
 * Wraps a list of DataBean entries for the benefits list. Each entry carries the same string
 * fields as Banner except is_need_login, plus its own img field.
 */
package com.galtezo.www.enty;

import java.util.List;

/**
 * Description   :福利社列表
 */

public class Benefits {

    /**
     * Null until setData runs; getData returns the stored list reference itself, so changes made
     * through it show up here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without a Benefits instance; it has eight string fields
     * with getter/setter pairs and no derived values.
     */
    public static class DataBean {

        private String img;
        private String view_type;
        private String SkipUIIdentifier;
        private String url;
        private String title;
        private String name;
        private String goodslist_img;
        private String goodslist_str;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getView_type() {
            return view_type;
        }

        public void setView_type(String view_type) {
            this.view_type = view_type;
        }

        public String getSkipUIIdentifier() {
            return SkipUIIdentifier;
        }

        /**
         * The parameter is lower-case, so the bare assignment reaches the capitalised field
         * without needing this.
         */
        public void setSkipUIIdentifier(String skipUIIdentifier) {
            SkipUIIdentifier = skipUIIdentifier;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
}
