package com.galtezo.www.enty;

import java.util.List;

/**
 * Description   :店铺详情
 */

public class ShopDetail {

    private String msg;
    private String success;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private String logo;
        private String shop_type_img;
        private List<FsBean> fs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getShop_type_img() {
            return shop_type_img;
        }

        public void setShop_type_img(String shop_type_img) {
            this.shop_type_img = shop_type_img;
        }

        public List<FsBean> getFs() {
            return fs;
        }

        public void setFs(List<FsBean> fs) {
            this.fs = fs;
        }

        /**
         * 评分：宝贝描述、卖家服务、物流服务
         */
        public static class FsBean {

            private String name;
            private String score;
            private String img;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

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
