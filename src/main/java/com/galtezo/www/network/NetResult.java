/*
 * Decides whether a reply counts as success. The transport must have succeeded with a non-null
 * body, and the body must be JSON whose "success" field reads as the string "1". Both public entry
 * points ignore their error argument and share check(): one serves Volley callers, the other
 * IOException-based callers.
 */
package com.galtezo.www.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.utils.T;

import java.io.IOException;

/**
 * 接口结果判断：请求成功且 success 为 "1" 时为真，否则提示服务器的 msg 或网络错误
 */
public class NetResult {

    public static boolean isSuccess(Context context, boolean success, String object, VolleyError error) {
        return check(context, success, object);
    }

    public static boolean isSuccess3(Context context, boolean success, String object, IOException error) {
        return check(context, success, object);
    }

    private static boolean check(Context context, boolean success, String object) {
        if (!success || object == null) {
            T.showMessage(context, "网络不给力，请稍后再试");
            return false;
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            // fastjson's getString turns a numeric 1 into "1" as well, and a missing field gives
            // null, which fails the equals.
            if ("1".equals(json.getString("success"))) {
                return true;
            }
            String msg = json.getString("msg");
            // A non-success reply without a msg ends with false and no message.
            if (msg != null && !msg.equals("")) {
                T.showMessage(context, msg);
            }
        } catch (Exception e) {
            T.showMessage(context, "数据异常");
        }
        return false;
    }
}
