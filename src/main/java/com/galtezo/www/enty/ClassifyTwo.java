/*
 * Bean for one second-level category shown in the right pane of the category page: string id,
 * catename and img, each with a getter and setter.
 */
package com.galtezo.www.enty;

/**
 * 二级分类（分类页右侧）
 */
public class ClassifyTwo {

    private String id;
    private String catename;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
