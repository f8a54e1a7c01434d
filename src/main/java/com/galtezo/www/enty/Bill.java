/*
 * Holds five string values for one bill record in private fields with getter and setter pairs;
 * values pass through unchanged and stay null until set.
 */
package com.galtezo.www.enty;

public class Bill {
    private String zftype;
    private String sxf;
    private String interal;
    private String detail;
    /**
     * time is raw text with no parsing, so ordering bills by it depends entirely on its format.
     */
    private String time;

    public String getZftype() {
        return zftype;
    }

    public void setZftype(String zftype) {
        this.zftype = zftype;
    }

    public String getSxf() {
        return sxf;
    }

    public void setSxf(String sxf) {
        this.sxf = sxf;
    }

    public String getInteral() {
        return interal;
    }

    public void setInteral(String interal) {
        this.interal = interal;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
