/*
 * Fills the category grid of the shop-rebate classify popup with ShopReurnClassify names, marking
 * the current category red and the rest black. The constructor marks only position 0. Callers move
 * the selection by rewriting isCheckMap and refreshing, because getView only reads it.
 */
package com.galtezo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.ShopReurnClassify;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城返利分类弹窗的分类表格，当前分类标红（默认第一个）
 */
public class SRPopGridAdapter extends BaseAdapter {

    List<ShopReurnClassify> list;
    FragmentActivity activity;
    ViewHolder holder;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public SRPopGridAdapter(FragmentActivity activity, List<ShopReurnClassify> list) {
        this.activity = activity;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            // i == 0 is true only for the first index; for example, three categories give {0:true,
            // 1:false, 2:false}, and an empty list leaves the map empty.
            isCheckMap.put(i, i == 0);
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
        holder.title.setText(list.get(position).getScdg_fenlei());
        // Boolean.TRUE.equals treats a missing entry (null) as unchecked, so positions with no map
        // entry render black rather than throwing.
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
