/*
 * Bean holding one city name in the capitalised field CityName.
 */
package com.galtezo.www.enty;

/**
 * 城市
 */
public class City {

    private String CityName;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
