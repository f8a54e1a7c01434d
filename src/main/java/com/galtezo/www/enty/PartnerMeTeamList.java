/*
 * Bean for one member row in the team and fans lists: avatar, nickname, registration time, vname
 * and commission, all strings with getters and setters.
 */
package com.galtezo.www.enty;

/**
 * 我的团队、我的粉丝列表的成员
 */
public class PartnerMeTeamList {

    private String head_img;
    private String nickname;
    /**
     * reg_time is stored as given, and this bean does no date parsing or formatting.
     */
    private String reg_time;
    private String vname;
    /**
     * commission stays a string, so totals need parsing outside this bean.
     */
    private String commission;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
