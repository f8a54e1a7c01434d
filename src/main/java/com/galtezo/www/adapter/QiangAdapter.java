/*
 * Backs a list of coupon deals. Each row shows the item image, title, price, the amount to pay,
 * the coupon discount, a progress bar and a claim count. Tapping a row opens the goods detail
 * screen for that item. Rows reuse recycled views through a ViewHolder stored in the view's tag.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.Qiang;
import com.galtezo.www.ui.GoodsNewDetailActivity;

import java.util.List;

public class QiangAdapter extends BaseAdapter {
    Activity activity;
    List<Qiang>list;

    public QiangAdapter(Activity activity, List<Qiang> list) {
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

    /**
     * Kept as a field but reassigned on every getView call, so it only refers to the row being
     * built at that moment.
     */
    ViewHolder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated and its holder created only when no recycled view is passed in.
        // Otherwise the holder is read back from the tag set here.
        if (convertView==null){
            convertView= LayoutInflater.from(activity).inflate(R.layout.item_qiang,parent,false);
            holder=new ViewHolder();
            holder.goods_img= (ImageView) convertView.findViewById(R.id.img);
            holder.goods_title= (TextView) convertView.findViewById(R.id.goods_title);
            holder.goods_message= (TextView) convertView.findViewById(R.id.goods_message);
            holder.goods_price= (TextView) convertView.findViewById(R.id.tv_goods_discount_price);
            holder.progress= (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.pay= (TextView) convertView.findViewById(R.id.pay);
            holder.resist= (TextView) convertView.findViewById(R.id.resist);
            holder.count= (TextView) convertView.findViewById(R.id.count);
            holder.go= (TextView) convertView.findViewById(R.id.go);
            convertView.setTag(holder);
        }
        else{
            holder= (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.goods_img);
        holder.goods_title.setText(list.get(position).getGoods_title());
        holder.goods_message.setText("领劵购");
        holder.goods_price.setText(list.get(position).getGoods_price());
        holder.pay.setText("支付"+list.get(position).getGoods_price()+"元");
        holder.resist.setText("券抵"+list.get(position).getYhq_price()+"元");
        // The progress value arrives as a string and is parsed as an int. A non-numeric value
        // throws NumberFormatException while the row is being bound.
        holder.progress.setProgress(Integer.parseInt(list.get(position).getJindu()));
        holder.count.setText("已有"+list.get(position).getYhq_n()+"人领用");
        // The listener is reattached on each bind so a recycled view opens the item at its current
        // position. The detail screen receives the item id plus its fnuo id and URL.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,GoodsNewDetailActivity.class);
                intent.putExtra("gid",list.get(position).getId());
                intent.putExtra("fnuo_id",list.get(position).getFnuo_id());
                intent.putExtra("fnuo_url",list.get(position).getFnuo_url());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView goods_img;
        TextView goods_title;
        TextView goods_message;
        TextView goods_price;
        ProgressBar progress;
        TextView pay;
        TextView resist;
        TextView count;
        TextView go;
    }
}
