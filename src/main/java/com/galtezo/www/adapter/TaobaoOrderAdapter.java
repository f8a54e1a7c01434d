/*
 * Lists Taobao orders for selection, each row showing the goods image, description, order number,
 * price and rebate. getView loads the image with Glide and sets the texts through an MQuery built
 * on the activity. The rebate line joins "返", the order's return amount and the rebate name from
 * AppNameUtis.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.TaobaoOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.AppNameUtis;

import java.util.List;

/**
 * 淘宝订单列表（选择订单）
 */
public class TaobaoOrderAdapter extends BaseAdapter {
    List<TaobaoOrder> list;
    Activity activity;
    ViewHolder holder;
    MQuery mq;

    public TaobaoOrderAdapter(List<TaobaoOrder> list, Activity activity) {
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
        // A new MQuery is built on every bind; within this call it only sets the texts of the
        // current row's views.
        mq = new MQuery(activity);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_taobao_order, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.order_num = (TextView) convertView.findViewById(R.id.order_number);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.fb = (TextView) convertView.findViewById(R.id.fb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dontAnimate avoids a fade when a recycled row gets a new image, and error shows
        // bg_error_image when the load fails.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().error(R.drawable.bg_error_image).into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoodsInfo());
        mq.id(holder.order_num).text("订单号：" + list.get(position).getOrderId());
        mq.id(holder.price).text("¥" + list.get(position).getO_price());
        // For a return of 12 the row reads "返12" followed by the name AppNameUtis.getFanliName
        // returns for this activity.
        mq.id(holder.fb).text("返" + list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView order_num;
        TextView price;
        TextView fb;
    }
}
