/*
 * Shows one page of a category grid, where each page covers a fixed-size slice of a shared
 * HomeGrid list picked by curIndex and pageSize. getCount, getItem and getItemId map a page-local
 * position to a list index as curIndex * pageSize + position. getView inflates or reuses a cell,
 * loads the item's image with Glide and its category name, then sets a click that opens
 * SearchActivity for that item.
 */
package com.galtezo.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.SearchActivity;

import java.util.List;

public class ShopReturnClassifyGridAdapter extends BaseAdapter {

    ViewHolder   holder;
    FragmentActivity     activity;
    List<HomeGrid>    list;
    private int curIndex;
    private int pageSize;
    MQuery mq;

    public ShopReturnClassifyGridAdapter(List<HomeGrid> list, FragmentActivity activity,int curIndex,int pageSize) {
        this.list = list;
        this.activity = activity;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount(){
        // Full pages return pageSize and the last page returns the remainder, e.g. 10 items with
        // pageSize 8 give 8 on page 0 and 10 - 8 = 2 on page 1.
        return list.size() > (curIndex + 1)*pageSize ? pageSize : list.size() - curIndex*pageSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The list index also serves as the item id.
        return curIndex*pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mq = new MQuery(activity);

        // A new cell keeps its views in a ViewHolder tag so reused cells skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shopretrun_classify_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.text = (TextView) convertView.findViewById(R.id.home_grid_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setPadding(0, 5, 10, 5);

        // 当前页内的位置换算为整个列表中的位置
        final int pos = position + curIndex * pageSize;

        Glide.with(activity).load(list.get(pos).getImg()).dontAnimate().into(holder.img);
        mq.id(holder.text).text(list.get(pos).getCategory_name());

        // The listener is set again on each bind so a reused cell opens the item it now shows,
        // through pos.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search screen gets the item's keyword, and its category name as title, plus
                // fixed temp and type flags and an empty cid.
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("temp", "1");
                intent.putExtra("cid", "");
                intent.putExtra("keyword", list.get(pos).getKeyword());
                intent.putExtra("title", list.get(pos).getCategory_name());
                intent.putExtra("type", "2");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView text;
    }
}
