/*
 * Groups a text message, a text success marker and a list of DataBean rows, where each row is a
 * flat set of string fields for one goods item. Callers fill the object and its rows through the
 * setters and read them back through the getters. No method validates, converts or links fields to
 * one another. toString is the only method with behaviour: it renders the outer fields and hands
 * the rows to the list's own toString.
 */
package com.galtezo.www.enty;

import java.util.List;

public class AllGoods {

    private String msg;
    /**
     * success is a String, not a boolean, so a test on it must compare text with "equals", and it
     * must allow for null when the field was never set.
     */
    private String success;
    /**
     * The list is stored and returned by reference, so rows added through the object returned by
     * getData also appear in this instance; the field stays null until setData is called.
     */
    private List<DataBean> data;

    /**
     * Null fields print as the text null. The list part uses List.toString, and DataBean does not
     * override toString, so each row prints as its class name and hash code rather than its field
     * values.
     */
    @Override
    public String toString() {
        return "AllGoods{" +
                "msg='" + msg + '\'' +
                ", success='" + success + '\'' +
                ", data=" + data +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the list held in the field itself, so an empty list and null mean different things:
     * an empty list was set, or nothing was set at all.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * As a static nested class, a row can be created without an enclosing AllGoods instance, for
     * example new AllGoods.DataBean(), and then put into a list passed to setData.
     */
    public static class DataBean {

        // 店铺ID
        private String shop_id;
        /**
         * id, shop_id and dp_id are independent strings; nothing here ties a row's id to its shop,
         * so keeping them consistent is up to whoever sets them.
         */
        private String id;
        // 商品类型
        private String shop_type;
        private String dp_id;
        // 商品标题
        private String goods_title;
        // 商品图片
        private String goods_img;
        // 商品现价
        private String goods_price;
        // 商品原价
        private String goods_cost_price;
        private String goods_ico_one;
        /**
         * Sales and commission values are text as well, so summing sales or comparing commissions
         * means parsing each value, and that caller must handle an empty or null string.
         */
        private String goods_sales;
        private String commission;
        private String highcommission_url;
        private String detailurl;

        /**
         * fcommission and fcommissionshow are stored separately and neither setter updates the
         * other, so changing one leaves the other unchanged.
         */
        private String fcommission;

        private String fcommissionshow;
        private String fbili;
        private String fxz;
        private String fnuo_url;
        private String fnuo_id;

        // 是否有优惠券
        private String yhq;

        // 折扣
        private String zhe;
        // 优惠券金额
        private String yhq_price;

        private String cate_id;
        private String tdj_data;
        private String yhq_span;
        private String is_mylike;

        /**
         * The end time is kept as raw text with no date parsing, so any format check or comparison
         * with the current time belongs to the caller.
         */
        private String yhq_end_time;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public String getDp_id() {
            return dp_id;
        }

        public void setDp_id(String dp_id) {
            this.dp_id = dp_id;
        }

        public String getFbili() {
            return fbili;
        }

        public void setFbili(String fbili) {
            this.fbili = fbili;
        }

        public String getFcommission() {
            return fcommission;
        }

        public void setFcommission(String fcommission) {
            this.fcommission = fcommission;
        }

        public String getFcommissionshow() {
            return fcommissionshow;
        }

        public void setFcommissionshow(String fcommissionshow) {
            this.fcommissionshow = fcommissionshow;
        }

        public String getFnuo_id() {
            return fnuo_id;
        }

        public void setFnuo_id(String fnuo_id) {
            this.fnuo_id = fnuo_id;
        }

        public String getFnuo_url() {
            return fnuo_url;
        }

        public void setFnuo_url(String fnuo_url) {
            this.fnuo_url = fnuo_url;
        }

        public String getFxz() {
            return fxz;
        }

        public void setFxz(String fxz) {
            this.fxz = fxz;
        }

        public String getGoods_cost_price() {
            return goods_cost_price;
        }

        public void setGoods_cost_price(String goods_cost_price) {
            this.goods_cost_price = goods_cost_price;
        }

        public String getGoods_ico_one() {
            return goods_ico_one;
        }

        public void setGoods_ico_one(String goods_ico_one) {
            this.goods_ico_one = goods_ico_one;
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

        /**
         * The sales value comes back as the stored string; a caller sorting rows by sales must
         * parse it, since "100" sorts before "99" as text.
         */
        public String getGoods_sales() {
            return goods_sales;
        }

        public void setGoods_sales(String goods_sales) {
            this.goods_sales = goods_sales;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }

        public String getHighcommission_url() {
            return highcommission_url;
        }

        public void setHighcommission_url(String highcommission_url) {
            this.highcommission_url = highcommission_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_mylike() {
            return is_mylike;
        }

        public void setIs_mylike(String is_mylike) {
            this.is_mylike = is_mylike;
        }

        public String getShop_type() {
            return shop_type;
        }

        public void setShop_type(String shop_type) {
            this.shop_type = shop_type;
        }

        public String getTdj_data() {
            return tdj_data;
        }

        public void setTdj_data(String tdj_data) {
            this.tdj_data = tdj_data;
        }

        public String getYhq() {
            return yhq;
        }

        public void setYhq(String yhq) {
            this.yhq = yhq;
        }

        public String getYhq_price() {
            return yhq_price;
        }

        /**
         * The row's price fields are independent setters, so a difference such as 59.9 - 39.9 =
         * 20.0 is never stored here and must be computed after parsing both values.
         */
        public void setYhq_price(String yhq_price) {
            this.yhq_price = yhq_price;
        }

        public String getYhq_span() {
            return yhq_span;
        }

        public void setYhq_span(String yhq_span) {
            this.yhq_span = yhq_span;
        }

        public String getZhe() {
            return zhe;
        }

        public void setZhe(String zhe) {
            this.zhe = zhe;
        }

        public String getYhq_end_time() {
            return yhq_end_time;
        }

        /**
         * Accepts any string, including null or an empty string, and simply overwrites the earlier
         * value.
         */
        public void setYhq_end_time(String yhq_end_time) {
            this.yhq_end_time = yhq_end_time;
        }
    }
}
