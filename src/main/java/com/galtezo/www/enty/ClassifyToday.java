/*
 * Immutable sort or source option: id and catename are set once in the constructor and have no
 * setters.
 */
package com.galtezo.www.enty;

/**
 * 合伙人商品库的排序、来源选项
 */
public class ClassifyToday {

    private String id;
    private String catename;

    public ClassifyToday(String id, String catename) {
        this.id = id;
        this.catename = catename;
    }

    public String getId() {
        return id;
    }

    public String getCatename() {
        return catename;
    }
}
