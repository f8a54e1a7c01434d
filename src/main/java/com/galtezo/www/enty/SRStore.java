/*
 * Holds one store record as seven private String fields, each read and written only through its
 * getter and setter. The setters store their argument unchanged, null included, and nothing is
 * computed from the stored values.
 */
package com.galtezo.www.enty;

public class SRStore {
    /**
     * Every field stays null until its setter runs, so code reading these values should allow for
     * them being missing.
     */
    private String id;
    private String shop_name;
    private String scdg_logo;
    private String scdg_dizhi;
    /**
     * scdg_bili is text like the rest; any number in it must be parsed by the reader.
     */
    private String scdg_bili;
    private String scdg_intr;
    private String scxq_url;

    public String getScxq_url() {
        return scxq_url;
    }

    public void setScxq_url(String scxq_url) {
        this.scxq_url = scxq_url;
    }

    public String getScdg_intr() {
        return scdg_intr;
    }

    public void setScdg_intr(String scdg_intr) {
        this.scdg_intr = scdg_intr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getScdg_logo() {
        return scdg_logo;
    }

    public void setScdg_logo(String scdg_logo) {
        this.scdg_logo = scdg_logo;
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
}
