/*
 * Backs a single-choice list of price options: each row shows a title, the price prefixed with ￥,
 * and an on or off check image. The image comes from isCheckMap, which is keyed by row position.
 * The constructor clears the map and checks row 0. Because getView reads the map on every bind,
 * code that moves the selection must rewrite the map, for example configCheckMap(false) and then
 * put(pos, true), and then refresh the list.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PayPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请代理弹窗：代理等级及价格（单选）
 */
public class PopPayPriceAdapter extends BaseAdapter {
    private Activity activity;
    private List<PayPrice> list;
    /**
     * Position to checked flag; public so the selection can be changed from outside the adapter. A
     * position with no entry draws as unchecked.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public PopPayPriceAdapter(Activity activity, List<PayPrice> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
        // Selects the first option by default. On an empty list this still stores key 0, which no
        // row ever reads.
        isCheckMap.put(0, true);
    }

    /**
     * Writes bln for positions 0 to size-1 only. Entries for positions past the current list size
     * are left as they were.
     */
    public void configCheckMap(boolean bln) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bln);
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
        // The id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three child views only for a new row. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_pay_price, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_price_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).getTitle());
        holder.price.setText("￥" + list.get(position).getPrice());
        Boolean checked = isCheckMap.get(position);
        // A missing entry (null) and false both give the off image. Unboxing the null directly
        // would throw.
        holder.check.setImageResource(checked != null && checked ? R.drawable.poster_choose_on : R.drawable.poster_choose_off);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView price;
        ImageView check;
    }
}
