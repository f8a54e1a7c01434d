/*
 * Holds one record of forty-eight text values and one int, each in a private field reached only
 * through its getter and setter. Field declarations are scattered between the accessors, which
 * compiles because a method body may refer to a field declared further down, so finding every
 * field means scanning the whole class rather than the top block. No method validates, converts or
 * derives anything: setters store the reference given, null included, and getters return it
 * unchanged. A fresh instance has every String field null and ttype at 0.
 */
package com.galtezo.www.enty;

public class HomeGoods {
    private String id ;
    private String fnuo_id ;
    private String goods_title ;
    private String goods_img ;
    /**
     * goods_price, yhq_price, goods_cost_price, juanhou_price and the commission fields are all
     * text, and no method here derives one from another, so a caller that changes goods_price must
     * update any related field itself.
     */
    private String goods_price ;
    private String goods_sales ;
    private String dp_id;
    private String shop_id;
    private String detailurl;
    private String jd_url;
    private String yhq_price;
    private String yhq_url;
    /**
     * stock and goods_sales are strings, so a caller treating them as counts must parse them, and
     * Integer.parseInt on empty or non-numeric text throws NumberFormatException.
     */
    private String stock;
    /**
     * ttype is the only primitive field, so it reads 0 until setTtype is called and an unset value
     * cannot be told apart from an explicit 0; every other field reads null when unset.
     */
    private int ttype;
    private String app_fanli_off_str;
    private String tdj_data;
    private String fxz;

    /**
     * Reads px_id, which is declared below this method; the forward reference is legal inside a
     * method body, though it would not be in a field initializer.
     */
    public String getPx_id() {
        return px_id;
    }

    public void setPx_id(String px_id) {
        this.px_id = px_id;
    }

    public String getStr_status() {
        return str_status;
    }

    public void setStr_status(String str_status) {
        this.str_status = str_status;
    }

    public String getNew_icon() {
        return new_icon;
    }

    public void setNew_icon(String new_icon) {
        this.new_icon = new_icon;
    }

    public String getPx_img() {
        return px_img;
    }

    public void setPx_img(String px_img) {
        this.px_img = px_img;
    }

    private String px_id;
    private String px_img;
    private String new_icon;
    private String str_status;
    /**
     * djs_time, start_time, end_time and yhq_end_time are untyped strings with no format or
     * ordering check; any comparison between them is left to the caller.
     */
    private String djs_time;

    public String getStr_img() {
        return str_img;
    }

    public void setStr_img(String str_img) {
        this.str_img = str_img;
    }

    private String str_img;
    private String jindu;

    public String getOpen_iid() {
        return open_iid;
    }

    public void setOpen_iid(String open_iid) {
        this.open_iid = open_iid;
    }

    private String open_iid;
    /**
     * is_qiangguang and is_mylike hold text rather than booleans, so callers test them by
     * comparing strings; comparing with a constant as the receiver tolerates null, while calling
     * equals on an unset field throws NullPointerException.
     */
    private String is_qiangguang;
    /**
     * returnfb and returnbili, declared further down, are independent fields; writing one leaves
     * the other as it was.
     */
    private String returnfb;
    private String is_mylike;


    /**
     * jd and jd_url are distinct fields with separate accessors; setting one does not fill the
     * other.
     */
    private String jd;
    /**
     * fcommissionshow, commission and fcommission are three separate strings, and nothing keeps
     * the shown value in step with the other two.
     */
    private String fcommissionshow;
    private String str_tg;
    private String yhq_end_time;

    public String getStr_tg() {
        return str_tg;
    }

    public void setStr_tg(String str_tg) {
        this.str_tg = str_tg;
    }

    public String getYhq_end_time() {
        return yhq_end_time;
    }

    public void setYhq_end_time(String yhq_end_time) {
        this.yhq_end_time = yhq_end_time;
    }

    public String getTdj_data() {
        return tdj_data;
    }

    public void setTdj_data(String tdj_data) {
        this.tdj_data = tdj_data;
    }

    public int getTtype() {
        return ttype;
    }

    /**
     * Stores the int as given with no range check, so negative or unexpected values pass straight
     * through to whatever reads getTtype.
     */
    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getGoods_ico_one() {
        return goods_ico_one;
    }

    public void setGoods_ico_one(String goods_ico_one) {
        this.goods_ico_one = goods_ico_one;
    }

    private String goods_ico_one;

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    private String ico;

    public String getApp_fanli_off_str() {
        return app_fanli_off_str;
    }

    public void setApp_fanli_off_str(String app_fanli_off_str) {
        this.app_fanli_off_str = app_fanli_off_str;
    }

    public String getFxz() {
        return fxz;
    }

    public void setFxz(String fxz) {
        this.fxz = fxz;
    }

    public String getJd_url() {
        return jd_url;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    /**
     * Returns the stored text only; the value is not computed from goods_price or yhq_price here,
     * so it stays whatever the last setJuanhou_price call left, or null.
     */
    public String getJuanhou_price() {
        return juanhou_price;
    }

    public void setJuanhou_price(String juanhou_price) {
        this.juanhou_price = juanhou_price;
    }

    private String juanhou_price ;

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

    private String goods_cost_price ;
    private String goods_type;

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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    private String start_time ;
    private String end_time ;
    private String cate_id ;

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    private String commission ;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHighcommission_wap_url() {
        return highcommission_wap_url;
    }

    public void setHighcommission_wap_url(String highcommission_wap_url) {
        this.highcommission_wap_url = highcommission_wap_url;
    }

    private String highcommission_wap_url ;

    public String getYhq_price() {
        return yhq_price;
    }

    public void setYhq_price(String yhq_price) {
        this.yhq_price = yhq_price;
    }

    public String getYhq_url() {
        return yhq_url;
    }

    public void setYhq_url(String yhq_url) {
        this.yhq_url = yhq_url;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * yhq, yhq_span, yhq_price, yhq_url and yhq_end_time are five independent fields, and this
     * getter reads only yhq.
     */
    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    private String yhq_span ;
    private String yhq ;

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getFbili() {
        return fbili;
    }

    public void setFbili(String fbili) {
        this.fbili = fbili;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getFcommissionshow() {
        return fcommissionshow;
    }

    public void setFcommissionshow(String fcommissionshow) {
        this.fcommissionshow = fcommissionshow;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    private String zhe ;
    private String fcommission ;
    private String fbili ;

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getIs_mylike() {
        return is_mylike;
    }

    public void setIs_mylike(String is_mylike) {
        this.is_mylike = is_mylike;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }

    public String getIs_qiangguang() {
        return is_qiangguang;
    }

    public void setIs_qiangguang(String is_qiangguang) {
        this.is_qiangguang = is_qiangguang;
    }

    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    public String getDjs_time() {
        return djs_time;
    }

    public void setDjs_time(String djs_time) {
        this.djs_time = djs_time;
    }

    private String returnbili ;

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    /**
     * Declared at the very end of the class, yet reachable from every accessor above it; a field
     * added anywhere in the body is equally visible to all methods.
     */
    private String fnuo_url ;

}
