/*
 * Fills the home page's switch-category popup grid with category names, one text cell per item.
 * The adapter sets no click handling of its own, so any tap handling belongs to the grid that
 * shows it.
 */
package com.galtezo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HighReturnGrid;

import java.util.List;

/**
 * 首页“更换”分类弹窗的分类表格
 */
public class HotBrandGridAdapter extends BaseAdapter {

    List<HighReturnGrid> list;
    FragmentActivity activity;
    /**
     * Holds the holder of the row being bound. It is reassigned on each getView call, so it is
     * only valid during that call.
     */
    ViewHolder holder;

    public HotBrandGridAdapter(List<HighReturnGrid> list, FragmentActivity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_grid, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses getCategory_name, the same field that the other HighReturnGrid popup grids show.
        holder.title.setText(list.get(position).getCategory_name());
        return convertView;
    }

    class ViewHolder {
        TextView title;
    }
}
