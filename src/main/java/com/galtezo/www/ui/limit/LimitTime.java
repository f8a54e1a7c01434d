/*
 * Holds one entry of the time-limited sale data. LimitTimeActivity builds these with fastjson from
 * each element of the app_miaosha_time array, matching JSON keys to these field and setter names.
 * Every value is kept as a String, prices and counts included, so anything numeric has to be
 * parsed by whoever uses it. LimitTimeActivity itself reads only time, end_time and str, and it
 * passes the whole list to its title adapter.
 */
package com.galtezo.www.ui.limit;

public class LimitTime {
    /**
     * Each page fragment receives this under the key "time", and the pager uses it as that page's
     * title.
     */
    public String time ;//时间
    /**
     * This goes to the page fragment under the key "end_time" and is not parsed here.
     */
    public String end_time ;
    /**
     * The activity reads app_miaosha_title2 from the response's data object, not from the entries,
     * so this field is only filled when an entry has the same key itself.
     */
    public String app_miaosha_title2;//时间头部标题
    public String idapp_miaosha_title;//商品标题
    public String fnuo_id;//商品id
    public String id ;//列表id
    /**
     * This is separate from jidu further down, and fastjson fills each one only from its own key.
     */
    public String jindu ;
    public String str2 ;//抢购标题
    public String goods_type ;
    public String goods_sales ;
    /**
     * Both prices are stored as text, so any arithmetic on them needs parsing first.
     */
    public String goods_cost_price ;//商品原价
    public String goods_price ;//商品失效价
    public String goods_title ;//商品标题
    public String goods_img ;//商品图片
    public String gid ;//商品id
    public String fcommission ;//返利价
    public String fnuo_url ;//商品url
    public String date  ;//时间date
    public String shop_id;
    public String qh_money;
    public String yhq_url;
    public String is_start;
    /**
     * This is compared with "疯抢中" to choose the page the pager opens on, and the activity calls
     * equals on it directly, so every entry must carry a value here.
     */
    public String str;
    /**
     * The stock count stays as text, so any numeric comparison needs parsing first.
     */
    public String stock;
    public String commission;
    public String yhq_span;
    public String yhq;
    public String yhq_price;
    public String yuq_n;
    public String yuq_sum;
    public String jidu;
    public String str3;
    public String str4;
    public String str5;
    public String is_qiangguang;

    /**
     * Each getter and setter below only reads or writes its public field. fastjson may bind
     * through the setters, but direct assignment to the public fields has the same effect.
     */
    public String getIs_start() {
        return is_start;
    }

    public void setIs_start(String is_start) {
        this.is_start = is_start;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getQh_money() {
        return qh_money;
    }

    public void setQh_money(String qh_money) {
        this.qh_money = qh_money;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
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

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getIdapp_miaosha_title() {
        return idapp_miaosha_title;
    }

    public void setIdapp_miaosha_title(String idapp_miaosha_title) {
        this.idapp_miaosha_title = idapp_miaosha_title;
    }

    public String getApp_miaosha_title2() {
        return app_miaosha_title2;
    }

    public void setApp_miaosha_title2(String app_miaosha_title2) {
        this.app_miaosha_title2 = app_miaosha_title2;
    }

    /**
     * This accessor pair belongs to start_time, which is declared just after it and is bound from
     * a "start_time" key like the other fields.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * This field sits among the accessors instead of with the other fields, but its position has
     * no effect on binding and it starts null like the rest.
     */
    public String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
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

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYuq_n() {
        return yuq_n;
    }

    public void setYuq_n(String yuq_n) {
        this.yuq_n = yuq_n;
    }

    public String getYuq_sum() {
        return yuq_sum;
    }

    public void setYuq_sum(String yuq_sum) {
        this.yuq_sum = yuq_sum;
    }

    public String getJidu() {
        return jidu;
    }

    public void setJidu(String jidu) {
        this.jidu = jidu;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

	/**
	 * These accessors belong to ds_price, which is declared at the end of the class and bound from
	 * its own key like any other field.
	 */
	public String getDs_price() {
		return ds_price;
	}

	public void setDs_price(String ds_price) {
		this.ds_price = ds_price;
	}

	/**
	 * Like start_time, this field is declared after its accessors and defaults to null when the
	 * key is absent.
	 */
	public String ds_price;
}
