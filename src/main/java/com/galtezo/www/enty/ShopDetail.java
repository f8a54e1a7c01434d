/*
 * Nesting shell only: ShopDetail and its DataBean hold no fields. The only data lives in FsBean,
 * which pairs a score string with an icon string.
 */
package com.galtezo.www.enty;

/**
 * Description   :店铺详情
 */

public class ShopDetail {

    public static class DataBean {

        /**
         * 评分：宝贝描述、卖家服务、物流服务
         */
        public static class FsBean {

            private String score;
            private String img;

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
