/*
 * Only wraps a static nested DataBean that holds the payout account details; the outer class
 * itself has no fields.
 */
package com.galtezo.www.enty;

/**
 * 收款账号信息
 */
public class AlipayInfo {

    /**
     * Static nested, so it can be created without an AlipayInfo instance; it holds real name,
     * account, img, bj_img and a free str field, each null until its setter runs.
     */
    public static class DataBean {
        private String str;
        private String realname;
        private String alipay;
        private String img;
        private String bj_img;

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBj_img() {
            return bj_img;
        }

        public void setBj_img(String bj_img) {
            this.bj_img = bj_img;
        }
    }
}
