/*
 * Holds two public text fields, scdg_fenlei_id and scdg_fenlei, each with a getter and setter that
 * pass the value through unchanged; both start null.
 */
package com.galtezo.www.enty;

public class MallReturnTitle {
    public String getScdg_fenlei_id() {
        return scdg_fenlei_id;
    }

    public void setScdg_fenlei_id(String scdg_fenlei_id) {
        this.scdg_fenlei_id = scdg_fenlei_id;
    }

    public String scdg_fenlei_id ;
    public String getScdg_fenlei() {
        return scdg_fenlei;
    }

    public void setScdg_fenlei(String scdg_fenlei) {
        this.scdg_fenlei = scdg_fenlei;
    }

    public String scdg_fenlei ;
}
