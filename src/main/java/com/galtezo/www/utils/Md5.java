/*
 * Returns the 32-character hex MD5 of the UTF-8 text. & 0xff keeps negative bytes from
 * sign-extending, and any exception, a null text included, becomes IllegalStateException.
 */
package com.galtezo.www.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class Md5 {

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
