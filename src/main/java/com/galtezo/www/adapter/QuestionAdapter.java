/*
 * Shows FAQ entries as a numbered question with its answer below, one row per entry. Recycled rows
 * reuse the view holder kept in their tag. Binding only sets text; rows have no click handling.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.FAQ;

import java.util.List;

/**
 * 常见问题列表：问题和解答
 */
public class QuestionAdapter extends BaseAdapter {
    private List<FAQ> list;
    private Activity activity;
    ViewHolder holder;

    public QuestionAdapter(List<FAQ> list, Activity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbers are 1-based from the position: position 0 shows "1、" before its title, and
        // position 9 shows "10、".
        holder.title.setText((position + 1) + "、" + list.get(position).getTitle());
        holder.content.setText(list.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView title, content;
    }
}
