/*
 * Bean holding one district name in the capitalised field DistrictName.
 */
package com.galtezo.www.enty;

/**
 * 区县
 */
public class Area {

    private String DistrictName;

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
