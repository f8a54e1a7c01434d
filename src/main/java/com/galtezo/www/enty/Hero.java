/*
 * Bean for one leaderboard row with nine string fields and getter/setter pairs; nothing here
 * ranks, sorts or totals them.
 */
package com.galtezo.www.enty;

/**
 * 英雄榜的一行
 */
public class Hero {

    private String nickname;
    /**
     * head_img and logo are two separate image strings, and this bean does not choose between
     * them.
     */
    private String head_img;
    private String logo;
    /**
     * num, count, commission and commission_sum are all strings, so sorting or summing them needs
     * parsing; none of them is derived from another here.
     */
    private String num;
    private String commission_sum;
    private String img;
    /**
     * val is stored exactly as given and has no link to the other fields.
     */
    private String val;
    private String commission;
    private String count;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCommission_sum() {
        return commission_sum;
    }

    public void setCommission_sum(String commission_sum) {
        this.commission_sum = commission_sum;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
