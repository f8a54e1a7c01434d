/*
 * Renders province names and, when a row is tapped, opens CityActivity with that province's id and
 * name, then finishes the hosting activity. Each bind attaches a fresh click listener that
 * captures the row's position, so a recycled view always navigates for the province it currently
 * shows.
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
import com.galtezo.www.enty.Province;
import com.galtezo.www.ui.CityActivity;

import java.util.List;

/**
 * Description:   省份列表适配器，点击后选择城市
 */

public class ProvinceAdapter extends BaseAdapter {
    List<Province> list;
    Activity activity;
    ViewHolder holder;

    public ProvinceAdapter(List<Province> list, Activity activity) {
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
        // This new holder is kept only when convertView is null; otherwise the holder from the
        // view's tag replaces it.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.province_tv.setText(list.get(position).getProvinceName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CityActivity.class);
                // The province is looked up by the captured position at click time, so the extras
                // reflect the list as it stands when the row is tapped.
                intent.putExtra("id", list.get(position).getProvinceID());
                intent.putExtra("province", list.get(position).getProvinceName());
                activity.startActivity(intent);
                // Finishing here removes the province list from the back stack, so leaving
                // CityActivity does not return to it.
                activity.finish();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView province_tv;
    }
}
