/*
 * Bean for one first-level category in the partner goods filter: an id and a catename, both
 * strings set after construction.
 */
package com.galtezo.www.enty;

/**
 * 一级分类（合伙人商品库的分类弹框）
 */
public class ClassifyOne {

    private String id;
    private String catename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
