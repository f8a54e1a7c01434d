/*
 * Bean for one brand sale entry: dp_id, name, banner image and returnbili, all public strings that
 * are also reachable through getters and setters.
 */
package com.galtezo.www.enty;

/**
 * 品牌（即将上线的品牌特卖）
 */
public class HotBrand {
    public String dp_id;
    public String name;
    public String banner;
    /**
     * returnbili is kept as text, so any numeric use must parse it.
     */
    public String returnbili;

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getReturnbili() {
        return returnbili;
    }

    public void setReturnbili(String returnbili) {
        this.returnbili = returnbili;
    }
}
