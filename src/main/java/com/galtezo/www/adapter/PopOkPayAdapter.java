package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PayPopType;

import java.util.List;

/**
 * 确认支付弹窗：支付方式
 */
public class PopOkPayAdapter extends BaseAdapter {
    private Activity activity;
    private List<PayPopType> list;

    public PopOkPayAdapter(Activity activity, List<PayPopType> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_pay_price, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_price_title)).setText(list.get(position).getName());
        return convertView;
    }
}
