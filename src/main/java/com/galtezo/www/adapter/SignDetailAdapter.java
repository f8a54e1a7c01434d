/*
 * Lists check-in records, each showing the title, time and money text of a SignDetail.DataBean.
 * Recycled rows reuse the view holder kept in their tag. Values go to the views as the bean
 * returns them, and rows have no click handling.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.SignDetail;

import java.util.List;

/**
 * 签到明细列表
 */
public class SignDetailAdapter extends BaseAdapter {
    private List<SignDetail.DataBean> list;
    private Activity activity;
    /**
     * Shared field, reset to the current row's holder on every bind.
     */
    ViewHolder holder;

    public SignDetailAdapter(Activity activity, List<SignDetail.DataBean> list) {
        this.activity = activity;
        this.list = list;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sign_detail, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        holder.time.setText(list.get(position).getTime());
        // Money is shown as returned, with no currency sign or formatting added.
        holder.money.setText(list.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView title, time, money;
    }
}
