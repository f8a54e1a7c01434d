/*
 * Shows the notes of a version-update dialog, one Update per row, each a single line of text from
 * getCons. The adapter keeps no view holder, so getView looks up tv_cons on every bind and reuses
 * convertView when the list passes one back.
 */
package com.galtezo.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.Update;

import java.util.List;

/**
 * 版本更新弹窗：更新内容，每行一条
 */
public class UpdateAdapter extends BaseAdapter {

    List<Update> list;
    FragmentActivity activity;

    public UpdateAdapter(List<Update> list, FragmentActivity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_update, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_cons)).setText(list.get(position).getCons());
        return convertView;
    }
}
