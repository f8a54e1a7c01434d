/*
 * Bean for one shop score entry in goods details: a label, the score and an icon. The score is
 * kept as a string, not a number.
 */
package com.galtezo.www.enty;

/**
 * Description   :商品详情里的店铺评分（宝贝描述、卖家服务、物流服务）
 */

public class DetailsScore {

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
