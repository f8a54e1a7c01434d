/*
 * Backs the message-centre list. Each MyMessage row is shown with an image, title, time and
 * detail, and an unread-count badge appears only for items of type "0". Taps are routed by the
 * row's position, not by the item's fields, so the caller must keep the four entries in a fixed
 * order: positions 0 and 1 open SystemMsgActivity with different type extras, 2 opens
 * MyReturnActivity, and 3 opens ServiceActivity. Rows beyond position 3 do nothing when tapped.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.MyMessage;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.MyReturnActivity;
import com.galtezo.www.ui.ServiceActivity;
import com.galtezo.www.ui.SystemMsgActivity;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    List<MyMessage> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;
    /**
     * Caches the five child views of a row; it is stored as the row's tag so recycled rows reuse
     * it.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView detail;
        TextView new_num;
    }
    public MyMessageAdapter(List<MyMessage> list, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        mq=new MQuery(activity);
        // A new row is inflated and tagged only when nothing can be recycled; otherwise the
        // earlier holder is taken from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message, parent,false);
            holder.img=(ImageView)convertView.findViewById(R.id.img) ;
            holder.title=(TextView)convertView.findViewById(R.id.tv_title);
            holder.time=(TextView) convertView.findViewById(R.id.time);
            holder.detail=(TextView)convertView.findViewById(R.id.detail);
            holder.new_num=(TextView)convertView.findViewById(R.id.new_num);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        mq.id(holder.img).image(list.get(position).getImg());
        mq.id(holder.title).text(list.get(position).getTitle());
        mq.id(holder.time).text(list.get(position).getTime());
        mq.id(holder.detail).text(list.get(position).getDetail());
        // getType must be non-null here. The else branch must hide the badge, because a recycled
        // row may still show the badge from a type "0" item.
        if(list.get(position).getType().equals("0")){
            holder.new_num.setVisibility(View.VISIBLE);
            holder.new_num.setText(list.get(position).getNum());
        }else {
            holder.new_num.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and replaces any earlier one on a recycled
        // row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(position==0){
                Intent intent=new Intent(activity,SystemMsgActivity.class);
                // Both system-message branches pass the item's id and a title string, and differ
                // only in the type extra: "2" for position 0 and "1" for position 1.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", "2");
                intent.putExtra("title","系统通知");
                activity.startActivity(intent);
            }
                if(position==1){
                    Intent intent=new Intent(activity,SystemMsgActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", "1");
                    intent.putExtra("title","我的消息");
                    activity.startActivity(intent);
                }
                if(position==2){
                    // Positions 2 and 3 open their screens without any extras, so the item's own
                    // data is ignored for these rows.
                    Intent intent=new Intent(activity,MyReturnActivity.class);
                    activity.startActivity(intent);
                }
                if(position==3){
                    Intent intent=new Intent(activity,ServiceActivity.class);
                    activity.startActivity(intent);
                }
            }
        });


        return  convertView;
    }
}
