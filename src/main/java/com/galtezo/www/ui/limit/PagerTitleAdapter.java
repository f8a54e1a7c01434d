/*
 * Shows the flash-sale session titles as a horizontal strip of cells, each a quarter of the screen
 * wide, and keeps one cell highlighted in step with the ViewPager taken from the hosting activity.
 * isCheckMap records whether each position is selected. configCheckMap fills it at construction
 * and onBindViewHolder paints each cell red or gray from it. A tap clears the map, marks the
 * tapped cell, moves the pager and redraws the strip. The pager and strip are looked up by id in
 * the activity, so the activity's layout must be set before construction.
 */
package com.galtezo.www.ui.limit;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购场次Title
 */

public class PagerTitleAdapter extends RecyclerView.Adapter<PagerTitleAdapter.MyHolder> {
    private List<LimitTime> list;
    private Activity activity;
    public ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * Needs an entry for every list position, because onBindViewHolder unboxes the value and a
     * missing entry would throw.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public PagerTitleAdapter(List<LimitTime> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        configCheckMap(list);
        viewPager = (ViewPager) activity.findViewById(R.id.vPager);
        recyclerView = (RecyclerView) activity.findViewById(R.id.hos);
    }

    //默认选中正在疯抢的场次
    public void configCheckMap(List<LimitTime> limitTimes) {
        // Picks the last session whose status is 疯抢中, or index 0 if there is none; an empty list
        // leaves the map empty. For example, statuses [ended, 疯抢中, upcoming] give check = 1 and
        // the map {0:false, 1:true, 2:false}.
        int check = 0;
        for (int i = 0; i < limitTimes.size(); i++) {
            if ("疯抢中".equals(limitTimes.get(i).getStr())) {
                check = i;
            }
        }
        for (int i = 0; i < limitTimes.size(); i++) {
            isCheckMap.put(i, i == check);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_ddqtitle, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        LimitTime limitTime = list.get(position);
        holder.name.setText(limitTime.getTime());
        holder.str.setText(limitTime.getStr());
        if (isCheckMap.get(position)) {
            holder.ly.setBackgroundResource(R.color.red);
        } else {
            holder.ly.setBackgroundResource(R.color.gray4);
        }
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears every entry before marking the tapped one, so only one cell is red after
                // the redraw.
                Iterator<Map.Entry<Integer, Boolean>> i = isCheckMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);
                }
                isCheckMap.put(position, true);

                viewPager.setCurrentItem(position);
                // Scrolls only for positions 3 through size-3, starting the strip two cells before
                // the tap. With 8 sessions, a tap on 5 scrolls to 3, while taps on 0–2 or 6–7
                // leave the strip in place.
                if (position > 2 && position < list.size() - 2) {
                    recyclerView.scrollToPosition(position - 2);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public RelativeLayout ly;
        public TextView name;
        public TextView str;

        public MyHolder(View view) {
            super(view);
            ly = (RelativeLayout) view.findViewById(R.id.ddq_bg);
            name = (TextView) view.findViewById(R.id.ddq_time);
            str = (TextView) view.findViewById(R.id.ddq_state);
            ViewGroup.LayoutParams layoutParams = ly.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(activity, 50.0F);
            // Four cells fill the screen width, and the 50dp height set here replaces whatever
            // height the item layout declares.
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 4;
            ly.setLayoutParams(layoutParams);
        }
    }
}
