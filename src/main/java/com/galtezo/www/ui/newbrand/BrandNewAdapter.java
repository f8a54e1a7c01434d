/*
 * Turns a list of brand entries into card rows and can add one load-more footer row after them.
 * Each card shows a banner, a name, an info line, up to two coupon labels, a top rebate percentage
 * and a new-today badge. It also shows either a coupon panel or a full-rebate panel, and holds a
 * sideways nested list of the brand's goods fed by BrandNewListAdapter. Tapping a card opens
 * BrandNewDetailActivity for that brand. The owner switches the footer through
 * isShowFooter(boolean) and must refresh the list itself afterwards.
 */
package com.galtezo.www.ui.newbrand;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<BrandNew> list;
    private boolean mShowFooter = true;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Scratch field that every bind overwrites with the coupon list of the row being bound, so it
     * keeps no per-row state.
     */
    List<BrandNew.ShopYhq> ls = new ArrayList<>();
    /**
     * Also overwritten on every bind; each card gets its own new BrandNewListAdapter, and this
     * field only points at the latest one.
     */
    BrandNewListAdapter adapter;

    public BrandNewAdapter(Activity activity, List<BrandNew> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_brand_new, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated with a null root, so the layout file's own width and height are not
            // applied; the next line sets full width and wrap-content height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        FrameLayout fl;
        ImageView imageView, brand_today_new;
        TextView title1, title_details, quan_price1, quan_price2, fan_price;
        LinearLayout ll_quan, ll_hight_fan;
        RecyclerView fatherrecycler;
        FrameLayout fr_quan1, fr_quan2;

        public MyHolder(View itemView) {
            super(itemView);
            fl = (FrameLayout) itemView.findViewById(R.id.fl);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            brand_today_new = (ImageView) itemView.findViewById(R.id.brand_today_new);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            title_details = (TextView) itemView.findViewById(R.id.title_details);
            quan_price1 = (TextView) itemView.findViewById(R.id.quan_price1);
            quan_price2 = (TextView) itemView.findViewById(R.id.quan_price2);
            fan_price = (TextView) itemView.findViewById(R.id.fan_price);
            ll_quan = (LinearLayout) itemView.findViewById(R.id.ll_quan);
            ll_hight_fan = (LinearLayout) itemView.findViewById(R.id.ll_hight_fan);
            fatherrecycler = (RecyclerView) itemView.findViewById(R.id.fatherrecycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fatherrecycler.setLayoutManager(linearLayoutManager);
            // The params object belongs to the view, so changing it here takes effect at its next
            // layout; 160dp is converted to pixels for the screen density.
            ViewGroup.LayoutParams layoutParams = fatherrecycler.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 这里用静态的高度
            layoutParams.height = DensityUtil.dip2px(activity, 160);
            fr_quan1 = (FrameLayout) itemView.findViewById(R.id.fr_quan1);
            fr_quan2 = (FrameLayout) itemView.findViewById(R.id.fr_quan2);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer rows carry no data and are left as inflated.
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getBanner()).dontAnimate().into(((MyHolder) holder).imageView);
            ((MyHolder) holder).title1.setText(list.get(position).getName());
            ((MyHolder) holder).title_details.setText(list.get(position).getInfo());
            // Both coupon slots are cleared before filling because holders are recycled; without
            // this, a card with fewer coupons would keep labels from a brand bound earlier.
            ls = list.get(position).getShop_yhq();
            ((MyHolder) holder).fr_quan1.setVisibility(View.GONE);
            ((MyHolder) holder).fr_quan2.setVisibility(View.GONE);
            ((MyHolder) holder).quan_price1.setText("");
            ((MyHolder) holder).quan_price2.setText("");
            // Only the first two coupons are shown. For example, three coupons make both slots
            // visible with the first two texts and drop the third, while an empty list leaves both
            // slots hidden.
            for (int i = 0; i < ls.size(); i++) {
                if (i == 0) {
                    ((MyHolder) holder).fr_quan1.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).quan_price1.setText(ls.get(0).getYhq_span());
                } else if (i == 1) {
                    ((MyHolder) holder).fr_quan2.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).quan_price2.setText(ls.get(1).getYhq_span());
                }
            }
            ((MyHolder) holder).fan_price.setText("最高返" + list.get(position).getReturnbili() + "%");
            // A day_new of "0" hides the badge; any other value shows it.
            if (list.get(position).getDay_new().equals("0")) {
                ((MyHolder) holder).brand_today_new.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).brand_today_new.setVisibility(View.VISIBLE);
            }
            // An is_yhq of "0" shows only the full-rebate panel; any other value shows only the
            // coupon panel.
            if (list.get(position).getIs_yhq().equals("0")) {
                //全额返
                ((MyHolder) holder).ll_hight_fan.setVisibility(View.VISIBLE);
                ((MyHolder) holder).ll_quan.setVisibility(View.GONE);
            } else {
                //优惠券
                ((MyHolder) holder).ll_hight_fan.setVisibility(View.GONE);
                ((MyHolder) holder).ll_quan.setVisibility(View.VISIBLE);
            }
            adapter = new BrandNewListAdapter(activity, list.get(position).getShop_goods());
            ((MyHolder) holder).fatherrecycler.setAdapter(adapter);
            ((MyHolder) holder).fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this card was bound, and the detail
                    // screen reads dp_id and type from these extras.
                    Intent intent = new Intent(activity, BrandNewDetailActivity.class);
                    intent.putExtra("dp_id", list.get(position).getDp_id());
                    intent.putExtra("type", "1");
                    activity.startActivity(intent);
                }
            });

        }
    }

    /**
     * Counts data rows plus one footer when it is on. For example, 5 brands with the footer on
     * give 6, and position 5 is the footer; a null list gives 1 or 0.
     */
    @Override
    public int getItemCount() {
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;

    }

    /**
     * Only the last position can be the footer, so every card position indexes list directly in
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Only stores the flag; count and view types change the next time they are queried, so the
     * caller must notify the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }
}
