/*
 * Builds a request signature from key-value strings in an order-independent way, so the order of
 * the arguments does not change the result.
 */
package com.galtezo.www.utils;

import java.util.Arrays;

/**
 * 接口签名：各 "键值" 串排序后连接，加上密钥取 MD5
 */
public class Sign {

    private static final String KEY = "galtezo_app_key";

    public static String getSign(String... kv) {
        // Sorting a clone leaves the caller's array untouched; b2 and a1 are signed as a1b2
        // followed by the key.
        String[] sorted = kv.clone();
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String s : sorted) {
            sb.append(s);
        }
        return Md5.MD5(sb.append(KEY).toString());
    }
}
