/*
 * Lists system messages with title, time and body, and opens SysMsgDetailActivity for the tapped
 * one. getView binds text through the tag-stored holder and then installs a click listener that
 * captures the row position, so recycled rows open the message they currently show. The detail
 * screen receives the title and message body as extras, and this list activity stays open.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.SystemMsg;
import com.galtezo.www.ui.SysMsgDetailActivity;

import java.util.List;

/**
 * 系统通知 / 我的消息列表，点击查看详情
 */
public class SystemMsgAdapter extends BaseAdapter {
    List<SystemMsg> list;
    Activity activity;
    ViewHolder holder;

    public SystemMsgAdapter(List<SystemMsg> list, Activity activity) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_system_msg, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getTime());
        holder.detail.setText(list.get(position).getMsg());
        // A new listener replaces the old one on every bind; without it, a recycled view would
        // keep opening the message for the position it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SysMsgDetailActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                // "detail" carries getMsg(), the same text shown in the row's detail view.
                intent.putExtra("detail", list.get(position).getMsg());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView detail;
    }
}
