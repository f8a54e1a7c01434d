/*
 * Binds PartnerMeTeamList entries into a RecyclerView whose position 0 is always a header view.
 * One row follows per entry, then an optional trailing loading footer. Each row shows the member's
 * avatar, commission, nickname, level name in parentheses and formatted registration time. Every
 * item position is shifted by one for the header, so getItemCount, getItemViewType and
 * onBindViewHolder must keep that offset in step.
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
import com.galtezo.www.enty.PartnerMeTeamList;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.GetStrTime;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

/*
 * RecyclerVeiw的每条实体类的适配器
 * 我的团队列表
 */
public class PartnerMeTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean mShowFooter = true;
    private Activity activity;
    private List<PartnerMeTeamList> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    private View itemView;
    private MQuery mq;
    /**
     * Set by setHeaderView and wrapped as-is by the holder for position 0.
     */
    private View mHeaderView;//头部View

    public PartnerMeTeamListAdapter(Activity activity, List<PartnerMeTeamList> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row was added at the front, which shifts the existing rows
        // down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (TYPE_ITEM == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_team_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the FooterViewHolder class as a plain wrapper. Because it is not a
            // MyHolder, onBindViewHolder leaves it untouched.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            View foodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            foodView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(foodView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Subtracting one undoes the header offset, so position 1 binds list index 0.
            final PartnerMeTeamList goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getHead_img(), ((MyHolder) holder).head, R.drawable.bg_error_image, R.drawable.bg_error_image);
            ((MyHolder) holder).price.setText(goodsAc.getCommission());
            ((MyHolder) holder).nick_name.setText(goodsAc.getNickname());
            ((MyHolder) holder).vip_name.setText("(" + goodsAc.getVname() + ")");
            ((MyHolder) holder).time.setText(GetStrTime.getStrTimeYMDHS(goodsAc.getReg_time()));
        }
    }



    @Override
    public int getItemCount() {
        // A base of 2 counts the header plus the footer, and a base of 1 counts the header alone.
        // For example, five entries with the footer on give 7 positions.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView head;
        private TextView nick_name, vip_name, time, price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            head = itemView.findViewById(R.id.head);
            nick_name = itemView.findViewById(R.id.nick_name);
            vip_name = itemView.findViewById(R.id.vip_name);
            time = itemView.findViewById(R.id.time);
            price = itemView.findViewById(R.id.tv_goods_discount_price);

        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so with no entries and the footer off, the single remaining
        // position is the header.
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With five entries and the footer on, position 6 is the footer and positions 1 to 5 are
        // items.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

}
