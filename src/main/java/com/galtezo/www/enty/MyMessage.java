/*
 * Message-center row whose int image, title, time, detail, id and type are fixed by the
 * constructor and have no setters; only num can be set later.
 */
package com.galtezo.www.enty;

/**
 * 消息中心的一行：图标、标题、时间、内容、最新消息 id、类型（"0" 时显示未读数）
 */
public class MyMessage {

    private int img;
    private String title;
    private String time;
    private String detail;
    private String id;
    private String type;
    /**
     * num is not a constructor argument, so it stays null until setNum runs.
     */
    private String num;

    public MyMessage(int img, String title, String time, String detail, String id, String type) {
        this.img = img;
        this.title = title;
        this.time = time;
        this.detail = detail;
        this.id = id;
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
