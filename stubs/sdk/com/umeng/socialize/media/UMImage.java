/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-6.3 API): a picture to share, given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Drops the context and URL in this stub, whereas Umeng's UMImage holds the picture.
     */
    public UMImage(Context context, String url) {
    }
}
