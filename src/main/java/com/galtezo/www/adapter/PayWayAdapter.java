/*
 * Shows payment methods as rows of icon, name and checkbox, and keeps a single choice in
 * isCheckMap, keyed by row position. The constructor sets every position to false and then checks
 * row 0, so the first method starts selected when the list is not empty. getView only reads the
 * map, so a new choice must be written to isCheckMap (or set with configCheckMap) before the list
 * is refreshed.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PayWay;
import com.galtezo.www.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式列表（默认选中第一项）
 */
public class PayWayAdapter extends BaseAdapter {
    private List<PayWay> list;
    private Activity activity;
    /**
     * Shared holder field, reassigned on each getView call to the holder of the row being bound.
     */
    ViewHolder holder;
    /**
     * Position-to-checked map; getView unboxes the value for each row it binds.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public PayWayAdapter(List<PayWay> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        configCheckMap(false);
        if (list.size() > 0) {
            isCheckMap.put(0, true);
        }
    }

    /**
     * Writes the same value to every current position, for example false before marking a new
     * choice; it adds no entries past list.size().
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pay_way, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageUtils.setImage(activity, list.get(position).getImg(), holder.img);
        holder.name.setText(list.get(position).getName());
        // Recycled rows are rebound from the map, so a checked state kept only in the CheckBox
        // would be lost when the row scrolls away.
        holder.check.setChecked(isCheckMap.get(position));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        CheckBox check;
    }
}
