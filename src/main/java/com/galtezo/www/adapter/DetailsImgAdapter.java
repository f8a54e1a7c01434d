/*
 * Adapter that shows one row per DetailsImg entry in a RecyclerView. Each row is inflated from
 * item_details_img, its ImageView is filled through ImageUtils with the entry's getGoods_img
 * value, and the ll_baby block is shown on the first row alone.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtezo.www.R;
import com.galtezo.www.enty.DetailsImg;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

public class DetailsImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<DetailsImg> list;
    public DetailsImgAdapter(Activity activity, List<DetailsImg> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_details_img, parent, false);
        // Overrides the inflated layout params so that every row fills the parent's width and
        // wraps its content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        MyHolder vh = new MyHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Visibility is set in both directions below because holders are recycled; a holder bound
        // at position 0 and reused at position 5 would otherwise keep ll_baby visible.
        if (holder instanceof MyHolder) {
            ImageUtils.setImage(activity,list.get(position).getGoods_img(),((MyHolder) holder).goods_img);
        }
        // 只有第一项显示 ll_baby
        if (position!= 0){
            ((MyHolder) holder).ll_baby.setVisibility(View.GONE);
        } else {
            ((MyHolder) holder).ll_baby.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private LinearLayout ll_baby;

        public MyHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind reuses these references
            // instead of searching the layout again.
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            ll_baby = (LinearLayout) itemView.findViewById(R.id.ll_baby);

        }
    }

}
