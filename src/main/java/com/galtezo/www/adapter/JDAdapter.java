/*
 * Binds HomeGoods into a RecyclerView whose rows are half the screen wide, plus an optional footer
 * row at the end for loading more. getItemCount adds one slot while mShowFooter is set and
 * getItemViewType marks only that last slot as TYPE_FOOTER, which onCreateViewHolder and
 * onBindViewHolder branch on. Each item shows image, title, price and a rebate icon and label
 * chosen by the stored "app_fanli_onoff" preference. A tap either saves the item fields to
 * preferences and opens goods detail, or opens the item's jd_url in WebActivity.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;

import java.util.List;

public class JDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    /**
     * View-type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Activity activity;
    private List<HomeGoods> list;
    /**
     * Changing it through isShowFooter(boolean) changes getItemCount, but the adapter sends no
     * notify call itself, so the caller must do so.
     */
    private boolean mShowFooter = true;//上拉加载更多
    private View v;

    public JDAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_jd, parent, false);
            holder = new MyHolder(v);
        } else {
            // With a null root the XML root layout params are dropped, so full width and wrapped
            // height are set explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Only item holders reach here; the footer sits at the last slot, so position is
            // always below list.size().
            final HomeGoods homeGoods = list.get(position);
            Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).title.setText(homeGoods.getGoods_title());
            ((MyHolder) holder).price.setText(homeGoods.getGoods_price());
            // With the preference equal to "0" the icon is shown only when present and the label
            // uses app_fanli_off_str; otherwise the icon falls back to home_fan and the label
            // shows fcommission.
            if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                if (homeGoods.getIco() != null) {
                    ((MyHolder) holder).fan_img.setVisibility(View.VISIBLE);
                    ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) holder).fan_img);
                } else {
                    ((MyHolder) holder).fan_img.setVisibility(View.GONE);
                }
                if (list.get(position).getApp_fanli_off_str() != null) {
                    ((MyHolder) holder).fan_price_one.setText(homeGoods.getApp_fanli_off_str());
                }
            } else {
                if (homeGoods.getIco() != null) {
                    ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) holder).fan_img);
                } else {
                    ((MyHolder) holder).fan_img.setImageResource(R.drawable.home_fan);
                }
                ((MyHolder) holder).fan_price_one.setText((homeGoods.getFcommission()));
            }
            // Even positions get 10 px on the left and odd ones 10 px on the right, e.g. position
            // 0 gives 10,5,5,5 and position 1 gives 5,5,10,5, giving wider outer edges when items
            // fill two per row in order.
            if (position % 2 == 0) {
                ((MyHolder) holder).ly.setPadding(10, 5, 5, 5);
            } else {
                ((MyHolder) holder).ly.setPadding(5, 5, 10, 5);
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty jd_url sends the user to goods detail, after storing id, title,
                    // image and url in preferences.
                    if (list.get(position).getJd_url().equals("")) {
                        SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                        SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                        SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                        SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
                        ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_url());
                    } else {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", list.get(position).getJd_url());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 20 items with the footer shown gives 21; a null list gives 1 or 0.
        int begin;
        if (mShowFooter) {
            begin = 1;
        } else {
            begin = 0;
        }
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

    /**
     * With 20 items and the footer shown, position 20 satisfies 20 + 1 == 21 and becomes the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return (mShowFooter && position + 1 == getItemCount()) ?
                TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Inner class so it can read the outer activity for screen width when sizing its views.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private TextView tmall;
        private TextView title;
        private TextView price;
        private TextView fan_price_one;
        private ImageView fan_img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            tmall = (TextView) itemView.findViewById(R.id.tmall);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.tv_goods_discount_price);
            fan_price_one = (TextView) itemView.findViewById(R.id.fan_price_one);
            fan_img = (ImageView) itemView.findViewById(R.id.fan_img);
            //动态设置
            ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ScreenUtil.getScreenWidth(activity) / 2;
            goods_img.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = ly.getLayoutParams();
            layoutParams1.width = ScreenUtil.getScreenWidth(activity) / 2;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ly.setLayoutParams(layoutParams1);


        }
    }

    /**
     * 如果显示底部，该类将被调用
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the load_more_test view; onBindViewHolder binds nothing for it.
         */
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public void onAccessComplete(boolean requestSuccess, String res, VolleyError error, String flag) {

    }
}
