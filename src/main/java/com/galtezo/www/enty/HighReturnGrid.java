/*
 * Category bean used by tabs, popups and filters. It holds both category_name and catename, and
 * nothing here copies one into the other, so readers must use whichever one the source filled.
 */
package com.galtezo.www.enty;

/**
 * Description   :商品分类（分类标签、分类弹窗、筛选分类）
 */

public class HighReturnGrid {

    private String id;
    private String category_name;
    private String catename;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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
