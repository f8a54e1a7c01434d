/*
 * Renders a horizontal strip of time-slot tabs and keeps one selected tab in step with a
 * ViewPager. isCheckMap maps each position to its selected state, seeded from items whose check
 * value is "1". Tapping a tab clears every entry, marks that position, switches the pager to the
 * same index, scrolls the strip, and redraws all tabs. The constructor finds vPager and hos
 * through the activity, so the activity's layout must already be set.
 */
package com.galtezo.www.ui.newhomegrid;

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
 * 咚咚抢Title
 */

public class DdqTitleAdapter extends RecyclerView.Adapter<DdqTitleAdapter.MyHolder> {
    private List<DongDongQiang> list;
    private Activity activity;
    public ViewPager viewPager;
    private RecyclerView recyclerView;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public DdqTitleAdapter(List<DongDongQiang> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        configCheckMap(list);
        viewPager = (ViewPager) activity.findViewById(R.id.vPager);
        recyclerView = (RecyclerView) activity.findViewById(R.id.hos);
    }

    /**
     * Walks the list held in the field and puts one entry per position from 0 to size-1: true when
     * getCheck() is "1", false otherwise.
     */
    public void configCheckMap(List<DongDongQiang> dongDongQiangs) {
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getCheck()).equals("1")) {
                isCheckMap.put(i, true);
            } else {
                isCheckMap.put(i, false);
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_ddqtitle, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        DongDongQiang ddq = list.get(position);
        holder.name.setText(ddq.getDate());
        holder.str.setText(ddq.getStr());
        try {
            // A position missing from the map unboxes null and throws; the catch leaves that tab's
            // background as it was.
            if (isCheckMap.get(position)) {
                holder.ly.setBackgroundResource(R.color.red);
            } else {
                holder.ly.setBackgroundResource(R.color.gray4);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every entry before marking the tapped one keeps exactly one tab
                // selected.
                Iterator<Map.Entry<Integer, Boolean>> i = isCheckMap.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);
                }
                isCheckMap.put(position, true);

                viewPager.setCurrentItem(position);
                // Scrolls only for middle tabs. For example, with 8 tabs a tap on 4 passes 4 > 2
                // and 4 < 6 and scrolls to 2, while taps on 0–2 or on the last two tabs do not
                // scroll.
                if (position > 2 && position < list.size() - 2) {
                    recyclerView.scrollToPosition(position - 2);
                }
                // A full redraw is needed because the previously selected tab elsewhere in the
                // strip must also repaint gray.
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
            // Each tab is 50dp tall and a quarter of the screen width, so four tabs fill the
            // screen across.
            layoutParams.height = DensityUtil.dip2px(activity, 50.0F);
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 4;
            ly.setLayoutParams(layoutParams);
        }
    }
}
