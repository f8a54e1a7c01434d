/*
 * Builds a list of sections, one per JDList entry, each with a banner image, the getReturnbili
 * text and a nested horizontal RecyclerView of that entry's goods. Every bind creates a new
 * HomeHorDetailsAdapter for the section's goods and sets it on the nested list. The nested list's
 * horizontal layout manager is attached once, when the holder is created.
 */
package com.galtezo.www.weika.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.weika.enty.JDList;

import java.util.List;

public class HomeHoriAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<JDList> list;
    Activity activity;
    /**
     * Holds only the most recently bound inner adapter; each bind replaces it.
     */
    HomeHorDetailsAdapter adapter;

    public HomeHoriAdapter(List<JDList> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            Glide.with(activity).load(list.get(position).getBanner()).dontAnimate().into(((MyHolder) holder).imageView);
            ((MyHolder) holder).percent_one.setText(list.get(position).getReturnbili());
            // A fresh inner adapter on each bind, so a recycled holder shows the new section's
            // goods instead of the previous section's.
            adapter = new HomeHorDetailsAdapter(activity, list.get(position).getGoods());
            ((MyHolder) holder).fatherrecycler.setAdapter(adapter);

            ((MyHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wk_item_jd_list, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;

    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RecyclerView fatherrecycler;
        ImageView imageView;
        TextView percent_one;
        LinearLayout ll_fan;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img1);
            percent_one = (TextView) itemView.findViewById(R.id.percent_one);
            fatherrecycler = (RecyclerView) itemView.findViewById(R.id.fatherrecycler);
            // The layout manager is set once per holder and the nested list keeps it across binds;
            // only its adapter changes.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            fatherrecycler.setLayoutManager(layoutManager);
            ll_fan = (LinearLayout) itemView.findViewById(R.id.ll_fan);
            // The preference is read once, when the holder is built, so a recycled holder keeps
            // the height and ll_fan visibility chosen then. With "1" the nested list is 150 dp
            // tall and ll_fan is hidden; otherwise it is 160 dp tall and ll_fan is shown.
            if (SPUtils.getPrefString(activity, "isReturn", "").equals("1")) {
                ViewGroup.LayoutParams lp = fatherrecycler.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = DensityUtil.dip2px(activity, 150);
                ll_fan.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams lp = fatherrecycler.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = DensityUtil.dip2px(activity, 160);
                ll_fan.setVisibility(View.VISIBLE);
            }
        }
    }

}
