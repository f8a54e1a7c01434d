/*
 * Holds five text values in public fields with a plain getter and setter for each; nothing
 * validates or converts them, so scdg_bili stays text that a caller must parse before any
 * arithmetic, and a new instance has all fields null.
 */
package com.galtezo.www.enty;

public class MallGrid {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String id ;

    public String getScdg_logo() {
        return scdg_logo;
    }

    public void setScdg_logo(String scdg_logo) {
        this.scdg_logo = scdg_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getScdg_dizhi() {
        return scdg_dizhi;
    }

    public void setScdg_dizhi(String scdg_dizhi) {
        this.scdg_dizhi = scdg_dizhi;
    }

    public String getScdg_bili() {
        return scdg_bili;
    }

    public void setScdg_bili(String scdg_bili) {
        this.scdg_bili = scdg_bili;
    }

    public String scdg_logo ;
    public String shop_name ;
    public String scdg_dizhi ;
    public String scdg_bili ;
}
