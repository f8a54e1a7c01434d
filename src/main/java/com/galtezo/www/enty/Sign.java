/*
 * Nesting shell for check-in data; only WeekBean holds fields. It has a day name and an is_check
 * flag, and the flag is kept as a string, not a boolean, so it must be compared as text.
 */
package com.galtezo.www.enty;

/**
 * 签到数据（不是 utils.Sign）：本周每天的签到情况
 */
public class Sign {

    public static class DataBean {

        public static class WeekBean {

            private String name;
            private String is_check;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIs_check() {
                return is_check;
            }

            public void setIs_check(String is_check) {
                this.is_check = is_check;
            }
        }
    }
}
