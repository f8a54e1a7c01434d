/*
 * Outer shell only; the per-row data for the invite ranking lives in the static nested DataBean.
 */
package com.galtezo.www.enty;

/**
 * 邀请排行榜
 */
public class InviteFriends {

    /**
     * Public string fields with matching accessors: the logo and head_img images, nickname, and
     * yqfl_mxwz, each kept exactly as given.
     */
    public static class DataBean {

        public String logo;
        public String head_img;
        public String nickname;
        public String yqfl_mxwz;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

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

        public String getYqfl_mxwz() {
            return yqfl_mxwz;
        }

        public void setYqfl_mxwz(String yqfl_mxwz) {
            this.yqfl_mxwz = yqfl_mxwz;
        }
    }
}
