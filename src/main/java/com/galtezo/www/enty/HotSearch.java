/*
 * Bean for one hot-search goods card: a background image, a goods picture, a name and an f_name
 * subtitle, each a string with a getter and setter; no field is derived from another.
 */
package com.galtezo.www.enty;

/**
 * 热搜商品：背景图、商品图、名称、副标题
 */
public class HotSearch {

    private String bj_img;
    private String pic;
    private String name;
    private String f_name;

    public String getBj_img() {
        return bj_img;
    }

    public void setBj_img(String bj_img) {
        this.bj_img = bj_img;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }
}
