/*
 * Decodes an image file in two passes, first reading only its size to choose a power-of-two
 * subsampling factor and then decoding the reduced bitmap; bitmaptoString turns a bitmap into JPEG
 * Base64 text for upload.
 */
package com.galtezo.www.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像图片：按路径读取并缩小，转 Base64 字符串上传
 */
public class PhotoEditor {

    private static final int MAX_SIZE = 480;

    public static Bitmap getbitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
        // outHeight.
        decode(path, options);
        int sample = 1;
        // The factor doubles while halving once more would still leave a side at or above 480: a
        // 2000 x 1500 photo gives 4 and decodes to 500 x 375.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file makes both passes return null.
            return null;
        }
    }

    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // JPEG at quality 80; NO_WRAP keeps the Base64 output on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
