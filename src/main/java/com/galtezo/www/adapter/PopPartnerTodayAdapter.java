/*
 * Binds ClassifyToday categories to text cells for the partner popup. A cell is painted red when
 * its position is marked true in isCheckMap and gray otherwise. The constructor starts every
 * position unchecked, and callers change the choice by updating the map and refreshing.
 * PopPartnerScreenAdapter inherits all of this.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.ClassifyToday;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * COMMClassifyToday
 */
public class PopPartnerTodayAdapter extends BaseAdapter {
    private List<ClassifyToday> list;
    private Activity activity;
    /**
     * One entry per position, filled in the constructor; getView reads it for each row to pick the
     * text color.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public PopPartnerTodayAdapter(Activity activity, List<ClassifyToday> list) {
        this.activity = activity;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, false);
        }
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

    /**
     * Reuses the holder stored in the recycled view's tag and resets both text and color on every
     * bind, so a recycled red cell turns gray when its new position is unchecked.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_pop_partner, viewGroup, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(list.get(position).getCatename());
        if (isCheckMap.get(position)) {
            holder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else {
            holder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
        }
        return view;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
