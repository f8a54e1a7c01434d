/*
 * Formats a Unix timestamp in seconds into three fixed date patterns, all through one private
 * formatter.
 */
package com.galtezo.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 秒级时间戳转日期字符串
 */
public class GetStrTime {

    public static String getStrTimeYMDHSM(String timeStamp) {
        return format(timeStamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getStrTimeYMDHS(String timeStamp) {
        return format(timeStamp, "yyyy-MM-dd HH:mm");
    }

    public static String getStrTimeYMD(String timeStamp) {
        return format(timeStamp, "yyyy-MM-dd");
    }

    private static String format(String timeStamp, String pattern) {
        // timeStamp 为秒级时间戳，需乘以1000转为毫秒；不是数字时原样返回
        try {
            // A new SimpleDateFormat is made on each call and uses the device's default time zone,
            // so for example "0" in UTC+8 gives 1970-01-01 08:00:00.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(timeStamp) * 1000));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }
}
