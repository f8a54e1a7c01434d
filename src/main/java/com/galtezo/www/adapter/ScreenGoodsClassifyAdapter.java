/*
 * Fills the category grid on the screening page with HighReturnGrid names, coloring a cell red
 * when isCheckMap marks its position and black otherwise. Unlike SRPopGridAdapter, nothing starts
 * selected, because the constructor stores false for every position. It inflates the same
 * item_pop_grid layout as that adapter.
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
import com.galtezo.www.enty.HighReturnGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选页的分类表格，选中的分类标红
 */
public class ScreenGoodsClassifyAdapter extends BaseAdapter {

    List<HighReturnGrid> list;
    Activity activity;
    ViewHolder holder;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public ScreenGoodsClassifyAdapter(Activity activity, List<HighReturnGrid> list) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_grid, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getCategory_name());
        // A null entry also counts as unchecked here, so positions beyond those the map was built
        // for still bind.
        if (Boolean.TRUE.equals(isCheckMap.get(position))) {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.red));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
