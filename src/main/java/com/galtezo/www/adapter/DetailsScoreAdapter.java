/*
 * Backs a list of shop-rating rows in product details. Each row shows a name, a score and an image
 * loaded with ImageUtils. getView uses the view-holder pattern: it looks up the three child views
 * only when a row is first inflated and reads them from the row's tag when the row is recycled.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.DetailsScore;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/**
 * 商品详情里的店铺评分
 */
public class DetailsScoreAdapter extends BaseAdapter {
    private List<DetailsScore> list;
    private Activity activity;

    public DetailsScoreAdapter(Activity activity, List<DetailsScore> list) {
        this.activity = activity;
        this.list = list;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available. The layout is then inflated, and its
        // children are looked up once and stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_details_score, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Name and score are set on every bind, so recycled rows show the current item's values.
        // The image is passed to ImageUtils for the same ImageView.
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_score.setText(list.get(position).getScore());
        ImageUtils.setImage(activity, list.get(position).getImg(), holder.img);
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_score;
        ImageView img;
    }
}
