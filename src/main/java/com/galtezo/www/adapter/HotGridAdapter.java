/*
 * Fills the hot search word grid with one name per cell. The adapter binds text only and leaves
 * taps to the grid's own listener.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HotGrid;

import java.util.List;

/**
 * 热门搜索词（点击由页面的 OnItemClickListener 处理）
 */
public class HotGridAdapter extends BaseAdapter {
    List<HotGrid> list;
    Activity activity;
    /**
     * Reassigned on each getView call, so it holds the holder of the row being bound only during
     * that call.
     */
    ViewHolder holder;

    public HotGridAdapter(List<HotGrid> list, Activity activity) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_grid, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled cells get their holder back from the tag, so only the text needs to be reset
        // here.
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
