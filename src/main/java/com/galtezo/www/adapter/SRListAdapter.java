/*
 * Lists stores in a RecyclerView, with an optional load-more footer as the last row. getItemCount
 * and getItemViewType both depend on mShowFooter, so the footer occupies the position after the
 * last store. Tapping either a store row or its button opens the store's page in
 * WebHightRetrunActivity, passing its address, logo, rules URL and rebate.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.SRStore;
import com.galtezo.www.ui.WebHightRetrunActivity;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

public class SRListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<SRStore> list;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so a footer row is appended until the caller turns it off.
     */
    private boolean mShowFooter = true;
    public int type = 1;

    public SRListAdapter(Activity activity, List<SRStore> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_shop_return, parent, false);
            holder = new MyHolder(v);
        }else {
            // The footer is inflated without a parent. Its layout params are set by hand so it
            // spans the full width.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyHolder) {
            ImageUtils.setImage(activity, list.get(position).getScdg_logo(), ((MyHolder) viewHolder).image);
            ((MyHolder) viewHolder).shop_name.setText(list.get(position).getShop_name());
            ((MyHolder) viewHolder).prompt_language.setText(list.get(position).getScdg_intr());
            ((MyHolder) viewHolder).fan_price.setText("最高返" + list.get(position).getScdg_bili());
            ((MyHolder) viewHolder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebHightRetrunActivity.class);
                    intent.putExtra("url", list.get(position).getScdg_dizhi());
                    intent.putExtra("img", list.get(position).getScdg_logo());
                    intent.putExtra("ruls", list.get(position).getScxq_url());
                    intent.putExtra("fan", list.get(position).getScdg_bili());
                    intent.putExtra("pop_type", "1");
                    activity.startActivity(intent);
                }
            });
            ((MyHolder) viewHolder).goshop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebHightRetrunActivity.class);
                    intent.putExtra("url", list.get(position).getScdg_dizhi());
                    intent.putExtra("img", list.get(position).getScdg_logo());
                    intent.putExtra("ruls", list.get(position).getScxq_url());
                    intent.putExtra("fan", list.get(position).getScdg_bili());
                    intent.putExtra("pop_type", "1");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Only changes the flag. The item count and the last row's type change once the caller
     * refreshes the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemCount() {
        // Example: 3 stores with the footer shown gives 4. A null list gives 1 with the footer and
        // 0 without it.
        int begin =mShowFooter?1:0;
        if (list != null) {
            begin+=list.size();
        }
        return  begin;
    }

    /**
     * With 3 stores and the footer shown, position 3 satisfies 3 + 1 == 4 and becomes the footer,
     * while positions 0 to 2 are store rows. Without the footer every position is a store row.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FooterView
        return mShowFooter&&position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ly;
        ImageView image;
        TextView shop_name;
        TextView prompt_language;
        TextView fan_price;
        Button goshop;


        public MyHolder(View view) {
            super(view);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            image = (ImageView) view.findViewById(R.id.image);
            shop_name = (TextView) view.findViewById(R.id.shop_name);
            prompt_language = (TextView) view.findViewById(R.id.prompt_language);
            fan_price = (TextView) view.findViewById(R.id.fan_price);
            goshop = (Button) view.findViewById(R.id.goshop);
        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view){
            super(view);
        }
    }
}
