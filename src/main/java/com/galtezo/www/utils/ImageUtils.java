/*
 * Thin wrappers over Glide that load a URL into an ImageView, with or without placeholder and
 * error drawables, or into a View's background through a custom target.
 */
package com.galtezo.www.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 网络图片加载（Glide）
 */
public class ImageUtils {

    public static void setImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so the load stops when
        // the Activity or Fragment is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageViewLoding(Context context, String url, ImageView imageView,
                                           int loadingRes, int errorRes) {
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).into(imageView);
    }

    public static void loadLayoutBg(Context context, String url, final View view) {
        // With no ImageView to size against, the no-argument SimpleTarget receives the drawable at
        // its original size and sets it as the background itself.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                view.setBackground(resource);
            }
        });
    }
}
