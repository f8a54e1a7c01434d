/*
 * Shows an agent's order rows in a RecyclerView, with an optional load-more footer placed after
 * the last row. getItemCount and getItemViewType share the mShowFooter flag. When the flag is
 * true, the count is one more than the list size and the final position is the footer type.
 * onCreateViewHolder inflates the footer layout for that position, and onBindViewHolder leaves it
 * unbound. The caller sets the flag through isShowFooter(boolean) and must then notify the adapter
 * for the change to appear.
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

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.AgentOrderDetails;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.GetStrTime;

import java.util.List;

public class AgentOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<AgentOrderDetails> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private View mHeaderView;
    /**
     * Defaults to true, so a new adapter reports one extra position before any data arrives; with
     * a null list the count is 1 and position 0 is the footer.
     */
    private boolean mShowFooter = true;    //是否显示加载更多的footer
    private MQuery mq;
    private View itemView;

    public AgentOrderDetailsAdapter(Activity activity, List<AgentOrderDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private LinearLayout ly;
        private TextView order_number, goods_title, status, goods_price, commission, time;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            order_number = (TextView) itemView.findViewById(R.id.order_number);
            status = (TextView) itemView.findViewById(R.id.status);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            commission = (TextView) itemView.findViewById(R.id.commission);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than TYPE_ITEM gets the footer, and getItemViewType returns
        // TYPE_FOOTER only for the last position.
        if (viewType == this.TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_order_details, parent, false);
            holder = new MyHolder(itemView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            // Inflating with a null parent leaves the footer without layout params, so they are
            // set here to make it span the full width.
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and get no binding.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // position is always below list.size() here: footer positions are filtered out above,
            // and with the footer hidden the count equals the list size.
            final AgentOrderDetails homeGoods = list.get(position);
            // Fills the row from the entity: the image through Glide with animation off, then the
            // order id, status, title, payment, commission and a create date formatted by
            // GetStrTime, each with a fixed Chinese label.
            Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).order_number.setText("订单号：" + homeGoods.getOrderId());
            ((MyHolder) holder).status.setText(homeGoods.getStatus());
            ((MyHolder) holder).goods_title.setText(homeGoods.getGoods_title());
            ((MyHolder) holder).goods_price.setText("付款金额：￥" + homeGoods.getPayment());
            ((MyHolder) holder).commission.setText("佣金：" + homeGoods.getCommission() + "元");
            ((MyHolder) holder).time.setText("下单时间：" + GetStrTime.getStrTimeYMDHSM(homeGoods.getCreateDate()));
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 when the footer is on; for example, 10 orders with the footer shown give 11,
        // and a null list adds nothing.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only stores the flag; the count and view types change at once, but the RecyclerView sees
     * this only after a notify call.
     */
    public void isShowFooter(boolean isShow) {
        mShowFooter = isShow;

    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * With 10 orders and the footer on, position 10 gives 10 + 1 == 11 and is the footer; with the
     * footer off, no position is.
     */
    @Override
    public int getItemViewType(int position) {
        //如果是最后一个item，且mShowFooter的值为true，则是上拉加载
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

}
