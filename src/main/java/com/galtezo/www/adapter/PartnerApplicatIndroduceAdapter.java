/*
 * Lists the partner benefits on the partner application page, with each row showing an image, a
 * title and a description.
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
import com.galtezo.www.enty.ApplicationIndroduce;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/**
 * 申请合伙人页的合伙人权益介绍
 */
public class PartnerApplicatIndroduceAdapter extends BaseAdapter {
    private List<ApplicationIndroduce> list;
    private Activity activity;

    public PartnerApplicatIndroduceAdapter(Activity activity, List<ApplicationIndroduce> list) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The holder is a local variable here rather than a field. It is created along with a new
        // view and read back from the tag when a view is reused.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_partner_introduce, viewGroup, false);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.str = (TextView) view.findViewById(R.id.tv_describe);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three fields are rebound each time because a recycled row may have shown another
        // item.
        ImageUtils.setImage(activity, list.get(position).getImg(), holder.img);
        holder.title.setText(list.get(position).getTitle());
        holder.str.setText(list.get(position).getStr());
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView str;
    }
}
