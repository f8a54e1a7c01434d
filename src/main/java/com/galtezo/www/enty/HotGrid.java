/*
 * Bean carrying one name string, read and written through its getter and setter.
 */
package com.galtezo.www.enty;

/**
 * 热门搜索词
 */
public class HotGrid {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
