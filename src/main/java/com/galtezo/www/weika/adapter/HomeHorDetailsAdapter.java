/*
 * Supplies a horizontal row of goods cards, each showing an image, a price and a commission, with
 * an optional footer row at the end. getItemCount adds one slot when the footer flag is on,
 * getItemViewType marks that last slot as the footer, and onCreateViewHolder inflates the matching
 * holder. Only card holders are bound, so the footer position never reads the goods list.
 */
package com.galtezo.www.weika.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.weika.enty.JDList;

import java.util.List;

public class HomeHorDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Goods shown as cards; when null, getItemCount counts only the footer slot.
     */
    private List<JDList.GoodsBean> list;

    public HomeHorDetailsAdapter(Activity activity, List<JDList.GoodsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.wk_item_jd_list_details, parent, false);
            holder = new MyHolder(view);
        } else {
            // Inflating with a null parent drops the root's layout params, so wrap-content params
            // are set on the view right after.
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            RecyclerView.ViewHolder holderFooter = new FooterViewHolder(view2);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = holderFooter;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Only the first card gets 20 px left padding; later cards have none on the left, so
            // each gap between cards comes from the previous card's 20 px right padding alone.
            if (position == 0) {
                ((MyHolder) holder).super_ly.setPadding(20, 20, 20, 20);
            } else {
                ((MyHolder) holder).super_ly.setPadding(0, 20, 20, 20);
            }
            // SOURCE caches the downloaded original rather than resized copies, and dontAnimate
            // turns off Glide's crossfade.
            Glide.with(activity).load(list.get(position).getGoods_img()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate().into(((MyHolder) holder).img);
            ((MyHolder) holder).tv.setText(list.get(position).getGoods_price());
            ((MyHolder) holder).tv_cost.setText(list.get(position).getFcommission());
            ((MyHolder) holder).super_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The preference is reread on every bind; a value of "1" hides the ll_fan block, and
            // any other value, including a missing preference, shows it.
            if (SPUtils.getPrefString(activity, "isReturn", "").equals("1")) {
                ((MyHolder) holder).ll_fan.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).ll_fan.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot after the goods; e.g. five goods with the footer on gives 6,
        // and position 5 is the footer.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin = begin + list.size();
        }
        return begin;
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private boolean mShowFooter = false;

    /**
     * Sets only the flag; nothing here notifies the RecyclerView of the changed count.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView img; //超值商品图片
        public TextView tv; //超值商品价格
        public TextView tv_cost; //超值商品佣金
        public LinearLayout super_ly;
        public LinearLayout ll_fan;

        public MyHolder(View view) {
            super(view);
            img = (ImageView) view
                    .findViewById(R.id.super_img);
            tv = (TextView) view
                    .findViewById(R.id.super_price);
            tv_cost = (TextView) view
                    .findViewById(R.id.super_cost_price);
            super_ly = (LinearLayout) view
                    .findViewById(R.id.super_ly);
            ViewGroup.LayoutParams lp = super_ly.getLayoutParams();
            // Each card is a third of the screen width by integer division, e.g. 1080 px gives
            // 360. This is an inner class so it can reach the adapter's activity.
            lp.width = ScreenUtil.getScreenWidth(activity) / 3;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            super_ly.setLayoutParams(lp);


            ll_fan = (LinearLayout) view
                    .findViewById(R.id.ll_fan);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View Item) {
            super(Item);
        }
    }

}
