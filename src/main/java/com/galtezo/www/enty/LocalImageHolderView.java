/*
 * Carousel page holder: createView builds one stretched ImageView, and UpdateUI loads that page's
 * image string into the same view through ImageUtils.
 */
package com.galtezo.www.enty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.galtezo.www.utils.ImageUtils;

/**
 * 轮播图的一页：加载网络图片
 */
public class LocalImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    /**
     * Uses the view made in createView, so createView must have run on this holder first.
     */
    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtils.setImage(context, data, imageView);
    }
}
