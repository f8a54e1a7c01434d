/*
 * Renders BrandNew.ShopGoods items as cards a third of the screen wide, each with a Glide image, a
 * title and one of two price rows chosen by getYhq. Every row uses the single MyHolder view type.
 * Tapping a card opens BrandNewDetailActivity with the item's dp_id and type "1".
 */
package com.galtezo.www.ui.newbrand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.utils.ScreenUtil;

import java.util.List;

public class BrandNewListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Stored by reference, so getItemCount and the bindings always reflect the caller's current
     * list.
     */
    private List<BrandNew.ShopGoods> list ;

    public BrandNewListAdapter(Activity activity, List<BrandNew.ShopGoods> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_brand_new_list, parent, false);
        return new MyHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(((MyHolder) holder).img);
            ((MyHolder) holder).store_title.setText(list.get(position).getGoods_title());
            ((MyHolder) holder).quan_price.setText("￥" + list.get(position).getQh_money());
            ((MyHolder) holder).fan_price.setText("到手价￥" + list.get(position).getGoods_price());
            // A yhq value of "0" shows ll_fan and hides ll_quan; any other value shows ll_quan and
            // hides ll_fan.
            if (list.get(position).getYhq().equals("0")) {
                ((MyHolder) holder).ll_quan.setVisibility(View.GONE);
                ((MyHolder) holder).ll_fan.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).ll_quan.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_fan.setVisibility(View.GONE);
            }
            // Padding is in pixels. Only the first card gets left padding; later cards rely on the
            // previous card's right padding of 20, so every gap is 20.
            if(position == 0) {
                ((MyHolder) holder).super_ly.setPadding(20,20,20,20);
            }else {
                ((MyHolder) holder).super_ly.setPadding(0,20,20,20);

            }
            ((MyHolder) holder).super_ly.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,BrandNewDetailActivity.class);
                    intent.putExtra("dp_id",list.get(position).getDp_id());
                    intent.putExtra("type","1");
                    activity.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView store_title;
        public TextView quan_price;
        public TextView fan_price;
        public LinearLayout ll_quan;
        public LinearLayout ll_fan;
        public LinearLayout super_ly;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.super_img);
            store_title = (TextView) view.findViewById(R.id.store_title);
            quan_price = (TextView) view.findViewById(R.id.quan_price);
            fan_price = (TextView) view.findViewById(R.id.fan_price);
            ll_fan = (LinearLayout) view.findViewById(R.id.ll_fan);
            ll_quan = (LinearLayout) view.findViewById(R.id.ll_quan);
            super_ly = (LinearLayout) view.findViewById(R.id.super_ly);

            // Fixes the card width to a third of the screen, so about three cards fit across; for
            // example, a 1080 px screen gives 360 px cards. This runs once per created holder, not
            // on each bind.
            ViewGroup.LayoutParams layoutParams = super_ly.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(activity)/3;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            super_ly.setLayoutParams(layoutParams);

        }
    }


}
