/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-6.3 API): sign-in through QQ / WeChat.
 * No platform can be reached here: doOauthVerify and getPlatformInfo end in UMAuthListener.onError, unless a
 * test's own call has signed a user of that platform in (signInForTest).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    // the SDK's action codes: ACTION_AUTHORIZE, ACTION_GET_PROFILE
    private static final int AUTHORIZE = 0;
    private static final int GET_PROFILE = 2;

    private static final UMShareAPI API = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String> signedIn = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    /** For tests only: signs the user with this openid in on the platform (null signs out). */
    public static void signInForTest(SHARE_MEDIA platform, String openid) {
        if (openid == null) {
            signedIn.remove(platform);
        } else {
            signedIn.put(platform, openid);
        }
    }

    public static UMShareAPI get(Context context) {
        return API;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, GET_PROFILE, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String openid = signedIn.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openid == null) {
                    listener.onError(platform, action, new Throwable("无法连接" + platform + "，授权失败"));
                } else {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("openid", openid);
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
