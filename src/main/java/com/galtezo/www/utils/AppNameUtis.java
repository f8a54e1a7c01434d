/*
 * Reads two server-provided settings stored as strings through SPUtils; each getter returns an
 * empty string when the key was never saved.
 */
package com.galtezo.www.utils;

import android.content.Context;

/**
 * 服务器设置中的名称：返利单位、注册是否必填邀请人
 */
public class AppNameUtis {

    public static String getFanliName(Context context) {
        return SPUtils.getPrefString(context, "fanli_name", "");
    }

    public static String getExtendregName(Context context) {
        return SPUtils.getPrefString(context, "extendreg", "");
    }
}
