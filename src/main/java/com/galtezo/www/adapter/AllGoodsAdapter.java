/*
 * Binds each goods entry into a cell through BaseQuickAdapter.convert. Each cell gets a square
 * image half the screen wide, the title, sales, discounted price, an original price labelled by
 * shop type, and a discount label chosen by the yhq flag. The caller passes in the layout id, and
 * the activity is kept for screen measurement and image loading.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtezo.www.R;
import com.galtezo.www.enty.AllGoods;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.ScreenUtil;

import java.util.List;

/**
 * Description:  所有商品适配器
 */

public class AllGoodsAdapter extends BaseQuickAdapter<AllGoods.DataBean, BaseViewHolder> {
    private Activity mContext;

    public AllGoodsAdapter(Activity context, @LayoutRes int layoutResId, @Nullable List<AllGoods.DataBean> data) {
        super(layoutResId, data);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, AllGoods.DataBean item) {
        // Width and height are both set to half the screen width, so on a 1080-pixel-wide screen
        // the image is 540 by 540.
        ViewGroup.LayoutParams params = helper.getView(R.id.iv_img).getLayoutParams();
        params.height = ScreenUtil.getScreenWidth(mContext) / 2;
        params.width = ScreenUtil.getScreenWidth(mContext) / 2;
        helper.getView(R.id.iv_img).setLayoutParams(params);
        ImageUtils.loadImageViewLoding(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_img), R.drawable.bg_loading_image, R.drawable.bg_error_image);//图片
        // The title is prefixed with two full-width spaces.
        helper.setText(R.id.tv_title, "　　" + item.getGoods_title());//标题
        helper.setText(R.id.tv_goods_sales, "已售：" + item.getGoods_sales());//已售
        helper.setText(R.id.tv_goods_discount_price, "¥" + item.getGoods_price());//折后价
        // A null shop type throws a NullPointerException here; any value other than the two shop
        // names sets no original price and hides iv_tmall.
        if (item.getShop_type().equals("天猫")) {
            helper.setText(R.id.tv_goods_price, "天猫价 ¥" + item.getGoods_cost_price());//原价
            helper.setText(R.id.tv_tmall, item.getShop_type());
        } else if (item.getShop_type().equals("淘宝")) {
            helper.setText(R.id.tv_goods_price, "淘宝 ¥" + item.getGoods_cost_price());//原价
            helper.setText(R.id.tv_tmall, item.getShop_type());
        } else {
            helper.getView(R.id.iv_tmall).setVisibility(View.GONE);
        }
        // Flag "1" shows the coupon text from getYhq_span, and "0" shows getZhe with a 折 suffix;
        // both load the same icon, while any other value (or a null, which throws) leaves both
        // views unchanged.
        if (item.getYhq().equals("1")) {
            helper.setText(R.id.tv_discount_price, item.getYhq_span());
            ImageUtils.setImage(mContext, item.getGoods_ico_one(), (ImageView) helper.getView(R.id.iv_goods_discount));
        } else if (item.getYhq().equals("0")) {
            helper.setText(R.id.tv_discount_price, item.getZhe() + "折");
            ImageUtils.setImage(mContext, item.getGoods_ico_one(), (ImageView) helper.getView(R.id.iv_goods_discount));
        }

    }
}
