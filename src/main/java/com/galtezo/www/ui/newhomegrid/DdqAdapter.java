/*
 * Adapter for a RecyclerView that lists goods items and can add one footer row after them.
 * getItemCount adds a slot for the footer when mShowFooter is set, and getItemViewType gives that
 * last slot the footer type. onCreateViewHolder inflates a layout for each type. onBindViewHolder
 * fills only item rows from the list and attaches a click handler that either shows a message or
 * opens a detail screen, depending on the item's status. The footer flag starts true and can be
 * changed through isShowFooter(boolean).
 */
package com.galtezo.www.ui.newhomegrid;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.T;

import java.util.List;

/**
 * 咚咚抢适配器
 */

public class DdqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Defaults to true, so a new adapter counts and shows the footer row.
     */
    private boolean mShowFooter = true;
    private List<HomeGoods> list;
    private Activity activity;

    public DdqAdapter(List<HomeGoods> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Looks up every item view once when the holder is created, so binding does not search the
     * layout again.
     */
    static class NormalHolder extends RecyclerView.ViewHolder {
        ImageView goods_img, tv_rob, is_qiangwan;
        TextView mall, title, text, sell, price, zhe;

        public NormalHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            tv_rob = (ImageView) itemView.findViewById(R.id.tv_rob);
            mall = (TextView) itemView.findViewById(R.id.tmall);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            text = (TextView) itemView.findViewById(R.id.tv_text);
            sell = (TextView) itemView.findViewById(R.id.tv_sell);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            zhe = (TextView) itemView.findViewById(R.id.tv_zhe);
            is_qiangwan = (ImageView) itemView.findViewById(R.id.goods_isqiangwan);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType is neither constant; getItemViewType only returns these two
        // values.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_second, parent, false);
            holder = new NormalHolder(view_item);
        } else if (viewType == TYPE_FOOTER) {
            View view_foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, parent, false);
            // Replaces the inflated layout params so the footer fills the width and wraps its
            // height.
            view_foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FootHolder(view_foot);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped. Because the footer is the last slot, the position of an item
        // row is a valid index into list.
        if (holder instanceof NormalHolder) {
            final HomeGoods homeGoods = list.get(position);
            ImageUtils.loadImageViewLoding(activity, homeGoods.getGoods_img(), ((NormalHolder) holder).goods_img, R.drawable.bg_loading_image, R.drawable.bg_error_image);
            ImageUtils.loadImageViewLoding(activity, homeGoods.getStr_img(), ((NormalHolder) holder).tv_rob, R.drawable.bg_loading_image, R.drawable.bg_error_image);
            ((NormalHolder) holder).mall.setText(homeGoods.getShop_id().equals("1") ? "淘宝" : homeGoods.getShop_id().equals("2") ? "天猫" : "京东");
            ((NormalHolder) holder).title.setText(homeGoods.getGoods_title());
            ((NormalHolder) holder).text.setText(homeGoods.getFxz());
            // A null sales value leaves the view unchanged. An empty string is set as it is. A
            // non-empty value gets the sold prefix, so "120" is shown as 已售120.
            if (null != homeGoods.getGoods_sales()) {
                if (!homeGoods.getGoods_sales().equals("")) {
                    ((NormalHolder) holder).sell.setText("已售" + homeGoods.getGoods_sales());
                } else {
                    ((NormalHolder) holder).sell.setText(homeGoods.getGoods_sales());
                }

            }
            // The badge is shown only for "1"; any other value hides it, so a recycled holder does
            // not keep a badge from an earlier item.
            if (homeGoods.getIs_qiangguang().equals("1")) {
                ((NormalHolder) holder).is_qiangwan.setVisibility(View.VISIBLE);
            } else {
                ((NormalHolder) holder).is_qiangwan.setVisibility(View.GONE);
            }
            // When yhq is "1", the coupon span goes into zhe with a coupon price label. Any other
            // non-null value puts the zhe discount there with a discounted price label. When yhq
            // is null, only the price with a currency sign is set and zhe is not touched.
            if (null != homeGoods.getYhq()) {
                if (homeGoods.getYhq().equals("1")) {
                    ((NormalHolder) holder).zhe.setText(homeGoods.getYhq_span());
                    ((NormalHolder) holder).price.setText("\u52b5\u540e\uffe5" + homeGoods.getGoods_price());
                } else {
                    ((NormalHolder) holder).zhe.setText(homeGoods.getZhe());
                    ((NormalHolder) holder).price.setText("折后￥" + homeGoods.getGoods_price());
                }
            } else {
                ((NormalHolder) holder).price.setText("￥" + homeGoods.getGoods_price());
            }

            // homeGoods is final, so each listener keeps the item of the row it was bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" (not started) and "2" (sold out) only show a message. Any other
                    // status, or null, opens the detail screen with fnuo_id and the title.
                    if (null != homeGoods.getStr_status()) {
                        if (homeGoods.getStr_status().equals("1")) {
                            T.showMessage(activity, "活动还没开始，敬请期待");
                        } else if (homeGoods.getStr_status().equals("2")) {
                            T.showMessage(activity, "已售完，敬请期待下次活动");
                        } else {
                            ActivityJump.toGoodsDetailNeedTitle(activity, homeGoods.getFnuo_id(), homeGoods.getGoods_title());
                        }
                    } else {
                        ActivityJump.toGoodsDetailNeedTitle(activity, homeGoods.getFnuo_id(), homeGoods.getGoods_title());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer shown, the count is 11; with a null list and the footer
        // shown, it is 1.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        return (mShowFooter && position == list.size()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Only assigns the flag; no change notification is sent to the RecyclerView here.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;

    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

}
