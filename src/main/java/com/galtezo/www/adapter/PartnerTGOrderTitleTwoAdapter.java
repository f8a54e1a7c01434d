/*
 * Binds the tab bar for team promotion orders. Each tab shows a name and a count and is a quarter
 * of the screen width wide. A tab is drawn red when its isCheckMap entry is true, and white with
 * grey text otherwise. configCheckMap selects the first tab and sets the rest. Callers update
 * isCheckMap and refresh, and taps go to a static listener with the adapter position.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.PartnerMeTeam;
import com.galtezo.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队推广订单：全部 / 已付款 / 已失效 / 已结算 标题栏
 */
public class PartnerTGOrderTitleTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<PartnerMeTeam> list;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();
    /**
     * Static, so a listener set on any instance serves the tabs of every instance.
     */
    private static OnItemClickListener mOnItemClickListener;

    public PartnerTGOrderTitleTwoAdapter(Activity activity, List<PartnerMeTeam> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
    }

    /**
     * Sets tabs 1 to size-1 to the given value, then always selects tab 0. For four tabs,
     * configCheckMap(false) gives {0:true, 1:false, 2:false, 3:false}.
     */
    public void configCheckMap(boolean bln) {
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bln);
        }
        isCheckMap.put(0, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tgorder_title, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof MyHolder) {
            ((MyHolder) viewHolder).title.setText(list.get(i).getName());
            ((MyHolder) viewHolder).num.setText(list.get(i).getNum());
            // For the selected tab, the whole ly area turns red along with both texts. Unselected
            // tabs return to a white background with grey text.
            if (isCheckMap.get(i)) {
                ((MyHolder) viewHolder).ly.setBackgroundResource(R.color.red);
                ((MyHolder) viewHolder).title.setTextColor(ContextCompat.getColor(activity, R.color.red));
                ((MyHolder) viewHolder).num.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) viewHolder).ly.setBackgroundResource(R.color.white);
                ((MyHolder) viewHolder).title.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                ((MyHolder) viewHolder).num.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static, so the constructor can read the outer activity for the screen width.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        TextView num;


        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            num = (TextView) view.findViewById(R.id.num);
            ViewGroup.LayoutParams params = ly.getLayoutParams();
            // Uses integer division: on a 1080 px screen each tab is 270 px wide, so four tabs
            // fill the bar.
            params.width = ScreenUtil.getScreenWidth(activity) / 4;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ly.setLayoutParams(params);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
