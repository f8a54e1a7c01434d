/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-6.3 API): the answer to ShareAction.share().
 * That API has no onStart.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
