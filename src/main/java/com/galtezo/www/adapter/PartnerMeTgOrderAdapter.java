/*
 * Feeds a RecyclerView with a list of partner promotion orders, followed by an optional load-more
 * footer row. When mShowFooter is set, getItemCount adds one slot and getItemViewType marks that
 * last slot as TYPE_FOOTER. onCreateViewHolder then inflates either an order row (MyHolder) or the
 * footer (FooterViewHolder). onBindViewHolder fills only order rows, reading the list entry at the
 * same position. Callers toggle the footer through isShowFooter(boolean), which changes both the
 * count and the type of the last slot.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PartnerMeTgOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.GetStrTime;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/*
 * RecyclerVeiw的每条实体类的适配器
 * 我的推广订单
 */
public class PartnerMeTgOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int lastpostion;
    /**
     * Starts true, so a fresh adapter reports one extra row even when the list is empty or null.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    /**
     * Kept by reference from the constructor; a null list is counted as zero orders by
     * getItemCount.
     */
    private List<PartnerMeTgOrder> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Overwritten by each inflated order row, so only the latest one is held.
     */
    private View itemView;
    private MQuery mq;
    private View mHeaderView;//头部View

    public PartnerMeTgOrderAdapter(Activity activity, List<PartnerMeTgOrder> list) {
        this.activity = activity;
        this.list = list;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (TYPE_ITEM == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_tgorder, parent, false);
            holder = new MyHolder(itemView);
        } else {
            // Inflated without a parent, so full-width layout params are set on it explicitly on
            // the next line.
            View foodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            foodView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(foodView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders get no binding.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // The position is the list index, because the footer, if shown, always comes after
            // every order.
            final PartnerMeTgOrder tbOrder = list.get(position);
            ((MyHolder) holder).order.setText("订单号:" + tbOrder.getOrderId());
            ((MyHolder) holder).status.setText(tbOrder.getStatus());
            ImageUtils.loadImageViewLoding(activity, tbOrder.getGoods_img(), ((MyHolder) holder).goods_img, R.drawable.bg_error_image, R.drawable.bg_error_image);
            ((MyHolder) holder).goods_title.setText(tbOrder.getGoodsInfo());

            // Example: with nickname "A", the first line shows "推广人:A", payment moves to the
            // second line in gray and commission to the third line in red. With a null or empty
            // nickname, payment is on the first line, commission on the second in red, and the
            // third is hidden. Both branches set the second line's color and the third line's
            // visibility because holders are reused across rows.
            if(tbOrder.getTgNickname() != null && !tbOrder.getTgNickname().equals(""))
            {
                // 带推广人
                ((MyHolder) holder).goods_price.setText("推广人:"+tbOrder.getTgNickname());
                ((MyHolder) holder).goods_fan_price.setText("付款金额:￥" + tbOrder.getPayment());
                ((MyHolder) holder).goods_fan_price.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                ((MyHolder) holder).goods_fan_price2.setText("佣金:" + tbOrder.getCommission() + "元");
                ((MyHolder) holder).goods_fan_price2.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).goods_fan_price2.setVisibility(View.VISIBLE);
            }else{
                ((MyHolder) holder).goods_price.setText("付款金额:￥" + tbOrder.getPayment());
                ((MyHolder) holder).goods_fan_price.setText("佣金:" + tbOrder.getCommission() + "元");
                ((MyHolder) holder).goods_fan_price.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) holder).goods_fan_price2.setVisibility(View.GONE);
            }


            ((MyHolder) holder).time.setText("下单时间:" + GetStrTime.getStrTimeYMDHSM(tbOrder.getCreateDate()));
        }
    }





    @Override
    public int getItemCount() {
        // Example: 10 orders with the footer gives 11; a null list with the footer gives 1, and
        // without it 0.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only flips the flag read by getItemCount and getItemViewType.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    /**
     * Looks up each child view once per inflated row, so binding needs no view lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        TextView order, status;
        ImageView goods_img;
        TextView goods_title, goods_price, goods_fan_price, goods_fan_price2, time;



        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            order = itemView.findViewById(R.id.order);
            status = itemView.findViewById(R.id.status);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);
            goods_fan_price2 = itemView.findViewById(R.id.goods_fan_price2);
            time = itemView.findViewById(R.id.time);

        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public int getItemViewType(int position) {

        // Example: with the footer and 10 orders the count is 11, so position 10 is the footer and
        // 0 to 9 are orders; without the footer every position is an order.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }



}
