/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-6.3 API): the answer to a platform sign-in
 * (UMShareAPI.doOauthVerify, getPlatformInfo). That API has no onStart.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
