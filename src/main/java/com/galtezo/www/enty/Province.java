/*
 * Bean for one province with the capitalised fields ProvinceID and ProvinceName. The id is a
 * string, so it is compared as text.
 */
package com.galtezo.www.enty;

/**
 * 省份
 */
public class Province {

    private String ProvinceID;
    private String ProvinceName;

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }
}
