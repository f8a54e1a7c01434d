/*
 * Bean for one draw record with info, time and status strings. The fields are public and also
 * behind getters and setters, and status is kept as raw text.
 */
package com.galtezo.www.enty;

/**
 * 摇奖记录：摇到的内容、摇奖时间、发放状态
 */
public class ShakeHis {

    public String info;
    public String time;
    public String status;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
