/*
 * Shows one page of a hot-search list: curIndex picks the page, pageSize its length, and each row
 * position is shifted by curIndex * pageSize to index the shared list. Each row loads a background
 * and a goods image with Glide and two name texts, and a tap opens SearchActivity with the item
 * name as keyword and title.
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
import com.galtezo.www.enty.HotSearch;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.SearchActivity;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    ViewHolder holder;
    FragmentActivity activity;
    MQuery mq;
    List<HotSearch> list;
    private int curIndex;
    private int pageSize;
    public HotSearchAdapter(List<HotSearch> list,FragmentActivity activity,int curIndex,int pageSize){
        this.list=list;
        this.activity=activity;
        this.curIndex=curIndex;
        this.pageSize=pageSize;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize and the last page returns the remainder, e.g. 10 items,
        // pageSize 4: page 0 gives 4 (10 > 4), page 2 gives 10 - 8 = 2 because 10 > 12 is false.
        return list.size() > (curIndex + 1) * pageSize ?
                pageSize : (list.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // The position is page-relative, so page 1 with pageSize 4 and position 2 reads list index
        // 6.
        return list.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute list index, so ids stay distinct across pages built from the same
        // list.
        return  curIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mq=new MQuery(activity);
        // The holder is kept in the view tag so a recycled row skips the findViewById lookups.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(activity).inflate(R.layout.item_hot_search,parent,false);
            holder.img_bg= (ImageView) convertView.findViewById(R.id.img_bg);
            holder.goods_img= (ImageView) convertView.findViewById(R.id.goods_img);
            holder.goods_title= (TextView) convertView.findViewById(R.id.goods_title);
            holder.goods_title2= (TextView) convertView.findViewById(R.id.goods_title2);
            convertView.setTag(holder);

        }else{
           holder= (ViewHolder) convertView.getTag();
        }
        // Recomputed on every bind because a recycled view may have shown another position; the
        // click listener is replaced below so it captures this pos.
        final int pos=position + curIndex * pageSize;
        Glide.with(activity).load(list.get(pos).getBj_img()).dontAnimate().into(holder.img_bg);
        Glide.with(activity).load(list.get(pos).getPic()).dontAnimate().into(holder.goods_img);
        mq.id(holder.goods_title).text(list.get(pos).getName());
        mq.id(holder.goods_title2).text(list.get(pos).getF_name());
        convertView.setPadding(0,5,10,5);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, SearchActivity.class);
                // keyword and title both carry the item name; the other extras are fixed values.
                intent.putExtra("temp","1");
                intent.putExtra("cid","");
                intent.putExtra("keyword", list.get(pos).getName());
                intent.putExtra("title", list.get(pos).getName());
                intent.putExtra("type","2");
                activity.startActivity(intent);
            }
        });
        return convertView;
    }





    class ViewHolder{
        ImageView img_bg,goods_img;
        TextView goods_title,goods_title2;
    }
}
