/*
 * Plain data holder for one brand in the brand sale list: id, name, banner, intro, top rebate
 * ratio, today's new arrivals, a coupon-or-full-rebate switch, and lists of coupon texts and
 * preview goods. Every value, including the ratio, prices and flags, is kept as a string, so
 * callers must parse or compare it as text.
 */
package com.galtezo.www.ui.newbrand;

import java.util.List;

/**
 * 品牌特卖：一个品牌（店铺）及其优惠券、商品预览
 */
public class BrandNew {
    private String dp_id;//品牌id
    private String name;//品牌名
    private String banner;//品牌图
    private String info;//品牌简介
    private String returnbili;//最高返利比例
    private String day_new;//今日上新
    /**
     * Kept as text, so checks must compare against the strings "0" and "1" rather than numbers.
     */
    private String is_yhq;//0全额返 1优惠券
    /**
     * Stays null until set; nothing in this class supplies an empty list.
     */
    private List<ShopYhq> shop_yhq;
    /**
     * Follows the same null-until-set rule as shop_yhq.
     */
    private List<ShopGoods> shop_goods;

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }

    public String getDay_new() {
        return day_new;
    }

    public void setDay_new(String day_new) {
        this.day_new = day_new;
    }

    public String getIs_yhq() {
        return is_yhq;
    }

    public void setIs_yhq(String is_yhq) {
        this.is_yhq = is_yhq;
    }

    public List<ShopYhq> getShop_yhq() {
        return shop_yhq;
    }

    public void setShop_yhq(List<ShopYhq> shop_yhq) {
        this.shop_yhq = shop_yhq;
    }

    public List<ShopGoods> getShop_goods() {
        return shop_goods;
    }

    public void setShop_goods(List<ShopGoods> shop_goods) {
        this.shop_goods = shop_goods;
    }

    /**
     * One coupon entry that carries only its display text.
     */
    public static class ShopYhq {
        private String yhq_span;//优惠券说明

        public String getYhq_span() {
            return yhq_span;
        }

        public void setYhq_span(String yhq_span) {
            this.yhq_span = yhq_span;
        }
    }

    /**
     * One preview product with its own dp_id field. Both prices are strings, so any comparison or
     * arithmetic needs parsing first.
     */
    public static class ShopGoods {
        private String dp_id;
        private String goods_img;
        private String goods_title;
        private String qh_money;//券后价
        private String goods_price;//到手价
        /**
         * Stored as text like is_yhq, so its meaning depends only on the strings the sender puts
         * in it.
         */
        private String yhq;//是否有券

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public String getQh_money() {
            return qh_money;
        }

        public void setQh_money(String qh_money) {
            this.qh_money = qh_money;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getYhq() {
            return yhq;
        }

        public void setYhq(String yhq) {
            this.yhq = yhq;
        }
    }
}
