/*
 * Feeds a RecyclerView with a ranking list of Hero entries, followed by an optional load-more
 * footer row. getItemCount and getItemViewType share the mShowFooter flag, so when the footer is
 * shown it takes the last position. onCreateViewHolder inflates the layout that matches each view
 * type, and onBindViewHolder fills only item rows. Each row shows either a commission amount or a
 * member count, and the top three positions show a picture in place of a rank number. The list is
 * kept by reference and is read again on every bind.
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
import com.galtezo.www.enty.Hero;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

public class HeroUpGradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Defaults to true, so a new adapter reserves a footer row until isShowFooter(false) is
     * called.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private MQuery mq;
    private List<Hero> list;
    private View v;
    private int lastpostion;

    private View mHeaderView;

    public HeroUpGradeAdapter(Activity activity, List<Hero> list) {
        this.activity = activity;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflating against parent with attachToRoot false gives the item layout params from
            // the RecyclerView without adding the view; the RecyclerView attaches it later.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated with no parent, the root's XML layout params are dropped, so the next line
            // sets full width and content height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through untouched; only item rows are bound.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final Hero tbOrder = list.get(position);

            // A non-null commission takes precedence; the count branch runs only when commission
            // is null and count is non-null.
            if (list.get(position).getCommission() != null) {

                // Positions 0, 1 and 2 load getImg into rank_logo and hide the rank text; from
                // position 3 on, rank_num is shown with getVal and the logo is hidden.
                if (position <= 2) {
                    ImageUtils.loadImageViewLoding(activity, tbOrder.getImg(), ((MyHolder) holder).rank_logo, R.drawable.bg_error_image, R.drawable.bg_error_image);
                    ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_num.setText(tbOrder.getVal());
                }

                ((MyHolder) holder).rank_name.setText(tbOrder.getNickname());
                ((MyHolder) holder).rank_price.setText(tbOrder.getCommission() + "元");
                // The avatar from getHead_img goes into rank_head, passing bg_error_image for both
                // drawable arguments.
                ImageUtils.loadImageViewLoding(activity, tbOrder.getHead_img(), ((MyHolder) holder).rank_head, R.drawable.bg_error_image, R.drawable.bg_error_image);

            } else if (list.get(position).getCount() != null) {

                if (position <= 2) {
                    ImageUtils.loadImageViewLoding(activity, tbOrder.getImg(), ((MyHolder) holder).rank_logo, R.drawable.bg_error_image, R.drawable.bg_error_image);
                    ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_num.setText(tbOrder.getVal());
                }

                ((MyHolder) holder).rank_name.setText(tbOrder.getNickname());
                ((MyHolder) holder).rank_price.setText(tbOrder.getCount() + "家族成员");
                ImageUtils.loadImageViewLoding(activity, tbOrder.getHead_img(), ((MyHolder) holder).rank_head, R.drawable.bg_error_image, R.drawable.bg_error_image);

            }

        }


    }

    @Override
    public int getItemCount() {
        // The footer adds one slot: 5 heroes with the footer shown gives 6, and without it gives
        // 5. A null list yields 1 or 0.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * 设置上拉加载是否显示
     */
    public void isShowFooter(boolean isShowFooter) {
        // Changing the flag changes getItemCount and which position is typed as the footer.
        this.mShowFooter = isShowFooter;
    }

    /**
     * 获取加载状态
     */
    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 heroes and the footer shown the count is 6, so position 5 gives TYPE_FOOTER and
        // positions 0 to 4 give TYPE_ITEM; with the footer hidden every position is an item.
        return mShowFooter && (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        TextView rank_num;
        ImageView rank_logo;
        ImageView rank_head;
        TextView rank_name;
        TextView rank_price;

        public MyHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused whenever the holder is rebound to
            // another position.
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            rank_num = (TextView) itemView.findViewById(R.id.rank_num);
            rank_logo = (ImageView) itemView.findViewById(R.id.rank_logo);
            rank_head = (ImageView) itemView.findViewById(R.id.rank_head);
            rank_name = (TextView) itemView.findViewById(R.id.rank_name);
            rank_price = (TextView) itemView.findViewById(R.id.rank_price);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds only the footer view, since onBindViewHolder never binds footer rows.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
