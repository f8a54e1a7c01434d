/*
 * Binds a list of LimitTime items into rows of a sale list, loading each item's image with Glide
 * and filling its title, coupon text, cost price and commission. Each row shows one of two price
 * panels, chosen by the item's yhq value. Tapping either the go button or the row itself checks
 * is_start: "0" shows a not-yet-open message, otherwise the item's id, title, image and url are
 * saved to preferences and ActivityJump opens the goods detail for its url. The adapter also
 * implements NetAccess.NetAccessListener.
 */
package com.galtezo.www.ui.limit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.T;

import java.util.List;

public class LimitTimeAdapter extends BaseAdapter implements NetAccess.NetAccessListener{

    List<LimitTime> list;
    Activity activity;
    MQuery mq;
    /**
     * Overwritten on every getView call, so it only refers to the row currently being bound; the
     * click listeners read from list by captured position, not from this field.
     */
    ViewHolder  holder;
    public LimitTimeAdapter(List<LimitTime> list, Activity activity) {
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
        // Ids are plain positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row: inflate once, look up all views, and keep them
        // in the tag so recycled rows skip findViewById.
        if(convertView == null){
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_seckill_new,parent,false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.lq_fan_price = (TextView) convertView.findViewById(R.id.lq_fan_price);
            holder.goods_fan_price = (TextView) convertView.findViewById(R.id.goods_fan_price);
            holder.go = (ImageView) convertView.findViewById(R.id.go);
            holder.type_price = (TextView) convertView.findViewById(R.id.type_price);
            holder.type_price_detail = (TextView) convertView.findViewById(R.id.type_price_detail);
            holder.ll_lq = (LinearLayout) convertView.findViewById(R.id.ll_lq);
            holder.ll_fan_price = (LinearLayout) convertView.findViewById(R.id.ll_fan_price);
            holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bound field is set on each call because a recycled row still holds the previous
        // item's content.
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        holder.title.setText(list.get(position).getGoods_title());
        holder.lq_fan_price.setText(list.get(position).getYhq_span());
        holder.price.setText("¥"+list.get(position).getGoods_cost_price());
        holder.goods_fan_price.setText(list.get(position).getFcommission()+"元");
        // yhq of "0" shows ll_fan_price and ds_price labelled as the price in hand; any other
        // value shows ll_lq and qh_money labelled as the after-coupon price. A null yhq throws
        // here because equals is called on it.
        if (list.get(position).getYhq().equals("0")){
            holder.ll_fan_price.setVisibility(View.VISIBLE);
            holder.ll_lq.setVisibility(View.GONE);
            holder.type_price.setText("到手价");
            holder.type_price_detail.setText("￥"+list.get(position).getDs_price());
        }else {
            holder.ll_fan_price.setVisibility(View.GONE);
            holder.ll_lq.setVisibility(View.VISIBLE);
            holder.type_price.setText("券后价");
            holder.type_price_detail.setText("￥"+list.get(position).getQh_money());
        }
        // position is final so the listener can capture it; a new listener is set on every bind,
        // so a recycled row always acts on its current item.
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null is_start counts as started; only an exact "0" blocks the jump.
                if (list.get(position).getIs_start() != null && list.get(position).getIs_start().equals("0")){
                    T.showMessage(activity, "商品还未开抢，请稍后再来~");
                }else {
                    // The four preference keys are fixed, so each tap replaces the values saved by
                    // the previous one.
                    SPUtils.setPrefString(activity, "fnuo_id",list.get(position).getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title",list.get(position).getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img",list.get(position).getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url",list.get(position).getFnuo_url());
                    ActivityJump.toGoodsDetail(activity,list.get(position).getFnuo_url());
                }
            }
        });
        // Repeats the go button's logic for a tap anywhere on the row; a change to one handler
        // should be mirrored in the other.
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getIs_start() != null && list.get(position).getIs_start().equals("0")){
                    T.showMessage(activity, "商品还未开抢，请稍后再来~");
                }else {
                    SPUtils.setPrefString(activity, "fnuo_id",list.get(position).getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title",list.get(position).getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img",list.get(position).getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url",list.get(position).getFnuo_url());
                    ActivityJump.toGoodsDetail(activity,list.get(position).getFnuo_url());
                }
            }
        });
        return convertView;
    }

    @Override
    public void onAccessComplete(boolean b, String s, VolleyError volleyError, String flag) {
        if(flag.equals("add")){
        }
    }
    /**
     * Caches the views found at inflation, matched one to one with the ids looked up above.
     */
    class ViewHolder{
        ImageView img,go;
        TextView type_price,type_price_detail, price,title,lq_fan_price,goods_fan_price;
        LinearLayout ll_lq,ll_fan_price,ly;
    }

}
