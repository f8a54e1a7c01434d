/*
 * Holds one team member as TeamAdapter shows it: id, nickname, avatar URL, join time and invited
 * count, all kept as strings with bean-style accessors.
 */
package com.galtezo.www.distrube;

/**
 * 团队成员
 */
public class Team {

    public String id;
    public String nickname;
    public String head_img;
    /**
     * Raw time value; TeamAdapter passes it to GetStrTime.getStrTimeYMD for display.
     */
    public String time;
    /**
     * Number of people this member invited, shown by TeamAdapter as "邀请N人".
     */
    public String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
