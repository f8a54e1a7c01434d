/*
 * Outer shell for check-in detail rows; the nested DataBean holds title, time and money strings.
 * money is kept as text, so any sum over the rows needs parsing first.
 */
package com.galtezo.www.enty;

/**
 * 签到明细
 */
public class SignDetail {

    public static class DataBean {

        private String title;
        private String time;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
