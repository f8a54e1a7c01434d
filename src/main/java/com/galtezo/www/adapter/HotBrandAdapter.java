/*
 * Lists brands, with each row showing a banner image, the brand name and the brand's top return
 * rate.
 */
package com.galtezo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.HotBrand;

import java.util.List;

/**
 * 即将上线的品牌列表
 */
public class HotBrandAdapter extends BaseAdapter {
    private List<HotBrand> list;
    private FragmentActivity activity;
    /**
     * Holds the holder of the row being bound. It is reassigned on each getView call, so it is
     * only valid during that call.
     */
    ViewHolder holder;

    public HotBrandAdapter(List<HotBrand> list, FragmentActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_hot_brand, viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.percent = (TextView) view.findViewById(R.id.percent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Glide loads the item's banner into the row image. dontAnimate turns off the fade-in, so
        // a recycled row switches images without a transition.
        Glide.with(activity).load(list.get(position).getBanner()).dontAnimate().into(holder.img);
        holder.name.setText(list.get(position).getName());
        // The rate is shown with a label in front and a percent sign after it, so a returnbili of
        // "30" ends in "30%".
        holder.percent.setText("最高返" + list.get(position).getReturnbili() + "%");
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name, percent;
    }
}
