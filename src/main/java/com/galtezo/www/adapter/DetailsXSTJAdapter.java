/*
 * Binds DetailsXSTJ products into item_details_xstj cards. Each card shows a square image, an
 * optional corner icon, a title, a price prefixed with the yuan sign, a shop label chosen from
 * shop_id and a coupon row controlled by the yhq flag. Tapping a card passes the product's fnuo_id
 * to ActivityJump.toGoodsDetail. Every bind sets each view state explicitly in both branches, so
 * recycled holders never keep values from a previous row.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.DetailsXSTJ;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.ScreenUtil;

import java.util.List;

/**
 * Unlike the category adapters, it has no selection map and no click interface. The click action
 * is fixed inside onBindViewHolder.
 */
public class DetailsXSTJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<DetailsXSTJ> list;
    public DetailsXSTJAdapter(Activity activity, List<DetailsXSTJ> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_details_xstj, parent, false);
        MyHolder vh = new MyHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The first card gets 15 dp on all four sides, and later cards drop the left padding. The
        // right padding of one card is then the only gap before the next, so the spacing stays 15
        // dp instead of 30.
        if (position == 0){
            ((MyHolder) holder).ly.setPadding(DensityUtil.dip2px(activity,15),DensityUtil.dip2px(activity,15),DensityUtil.dip2px(activity,15),DensityUtil.dip2px(activity,15));
        }else {
            ((MyHolder) holder).ly.setPadding(0,DensityUtil.dip2px(activity,15),DensityUtil.dip2px(activity,15),DensityUtil.dip2px(activity,15));
        }
        ImageUtils.setImage(activity,list.get(position).getGoods_img(),((MyHolder) holder).goods_img);
        // With no icon URL the drawable is cleared. Otherwise a reused holder would still show the
        // icon of the row it was last bound to.
        if (list.get(position).getGoods_ico_one() != null){
            ImageUtils.setImage(activity,list.get(position).getGoods_ico_one(),((MyHolder) holder).fan_img);
        }else {
            ((MyHolder) holder).fan_img.setImageDrawable(null);
        }
        ((MyHolder) holder).goods_title.setText("　　"+list.get(position).getGoods_title());
        ((MyHolder) holder).goods_price.setText("￥"+list.get(position).getGoods_price());
        // shop_id "1" and "2" select the first two labels. Any other value, including null, falls
        // through to the third label. Every branch sets the label visible.
        if (list.get(position).getShop_id() != null && list.get(position).getShop_id().equals("1")) {
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("淘宝");
        } else if(list.get(position).getShop_id() != null && list.get(position).getShop_id().equals("2")) {
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("天猫");
        }else{
            ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tmall.setText("京东");
        }
        // Only yhq exactly "1" shows the coupon row. The coupon text is written in both branches,
        // so a hidden row never holds text from another product.
        if (list.get(position).getYhq().equals("1")){
            ((MyHolder) holder).ll_yh_layout.setVisibility(View.VISIBLE);
            ((MyHolder) holder).tv_yh_str.setText(list.get(position).getYhq_span());
        }else{
            ((MyHolder) holder).ll_yh_layout.setVisibility(View.GONE);
            ((MyHolder) holder).tv_yh_str.setText(list.get(position).getYhq_span());
        }
        ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the item at the position this row was bound with, when the tap happens,
                // and opens its detail page by fnuo_id.
                ActivityJump.toGoodsDetail(activity,list.get(position).getFnuo_id());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class because sizing the image needs the outer activity.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private TextView goods_title;
        private TextView goods_price;
        private LinearLayout ly,ll_yh_layout;
        private TextView tv_yh_str,tmall;
        private ImageView fan_img;
        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout)  itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            ll_yh_layout = (LinearLayout) itemView.findViewById(R.id.ll_yh_layout);
            tv_yh_str = (TextView) itemView.findViewById(R.id.tv_yh_str);
            fan_img = (ImageView) itemView.findViewById(R.id.fan_img);
            tmall = (TextView) itemView.findViewById(R.id.tmall);

            // 商品图为正方形，边长为屏幕宽度的三分之一
            ViewGroup.LayoutParams lp = goods_img.getLayoutParams();
            // Width and height both come from the same calculation, so the image is square. For
            // example, a 1080 px screen gives a 360 × 360 px image.
            lp.width = ScreenUtil.getScreenWidth(activity)/3;
            lp.height = ScreenUtil.getScreenWidth(activity)/3;
            goods_img.setLayoutParams(lp);
        }
    }
}
