/*
 * Binds the first-level category strip at the top of a list. Each row shows a category name, and
 * the row whose isCheckMap entry is true gets a red underline and red text. Callers change the
 * selection by rewriting isCheckMap, for example through configCheckMap, and then refreshing the
 * adapter. Taps are reported through the static OnItemClickListener with the row's adapter
 * position.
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
import com.galtezo.www.enty.HighReturnGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超高返：列表头部的一级分类条（与悬停的一级分类条 ClassifyAdapter 同时显示，各有自己的点击监听）
 */
public class ClassifyHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<HighReturnGrid> list;
    /**
     * Static, so the listener last set on any instance of this adapter receives the taps from
     * every instance's rows.
     */
    private static OnItemClickListener mOnItemClickListener;
    /**
     * Selection state keyed by row position. onBindViewHolder reads it for every bound row, so
     * each position in the list needs an entry.
     */
    public Map<Integer, Boolean> isCheckMap;


    public ClassifyHeaderAdapter(Activity activity, List<HighReturnGrid> list) {
        this.activity = activity;
        this.list = list;
        isCheckMap = new HashMap<Integer, Boolean>();
        configCheckMap(false);

    }

    /**
     * Sets rows 1 to size-1 to the given value, then always marks row 0 as selected. For a
     * three-item list, configCheckMap(false) gives {0:true, 1:false, 2:false}. Row 0 is set to
     * true even when the list is empty.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 1; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
        isCheckMap.put(0, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_classify, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).title.setText(list.get(position).getCategory_name());
            // Only the first row gets left padding, so the strip starts 60 px in from its edge.
            // Every other row carries only the 60 px gap on its right.
            if (position == 0) {
                ((MyHolder) holder).ly.setPadding(60, 0, 60, 0);
            } else {
                ((MyHolder) holder).ly.setPadding(0, 0, 60, 0);
            }

            if (isCheckMap.get(position) == true) {
                ((MyHolder) holder).line.setBackgroundResource(R.color.red);
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity, R.color.red));
            } else {
                ((MyHolder) holder).line.setBackgroundResource(R.color.white);
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, line;
        LinearLayout ly;

        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            line = (TextView) view.findViewById(R.id.line);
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
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
