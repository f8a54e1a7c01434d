/*
 * Binds a list of HomeGoods to item views plus an optional trailing load-more footer row. While
 * mShowFooter is true, getItemCount adds one slot and getItemViewType marks that last slot as
 * TYPE_FOOTER; callers toggle the footer with isShowFooter(boolean) and read it with
 * isShowFooter(). type picks one of two layouts for the same item view: 0 puts the discount text
 * in juan_top and hides the selling widgets, while 1 puts it in juan_bottom and fills the px and
 * str_tg extras. Tapping an item opens the goods detail through ActivityJump with its fnuo_id and
 * title.
 */
package com.galtezo.www.ui.newhomegrid;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.ScreenUtil;

import java.util.List;

public class AddGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeGoods> list;
    private Activity activity;
    /**
     * Only 0 and 1 have branches in onBindViewHolder; any other value sets only the fields shared
     * by both layouts.
     */
    private int type;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * True by default, so a new adapter reserves the footer slot until it is told otherwise.
     */
    private boolean mShowFooter = true;
    private int count = 0;

    public AddGoodsAdapter(List<HomeGoods> list,Activity activity,int type) {
        this.list = list;
        this.activity = activity;
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for an unknown viewType; getItemViewType returns only TYPE_ITEM or
        // TYPE_FOOTER.
        RecyclerView.ViewHolder viewHolder = null ;
        if (viewType == TYPE_ITEM) {
            View view_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addgoods, parent, false);
            final NormalHolder holder = new NormalHolder(view_item);
            // Set once per holder, reading getAdapterPosition at click time so the right item
            // opens after rows shift.
            holder.itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    ActivityJump.toGoodsDetailNeedTitle(activity,
                            list.get(position).getFnuo_id(),
                            list.get(position).getGoods_title());
                }
            });

            viewHolder = holder;
        } else if (viewType == TYPE_FOOTER) {
            View view_foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, parent, false);
            // Forces the footer to full width with wrapped height, whatever the inflated layout
            // declares.
            view_foot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FootHolder(view_foot);
        }

        return viewHolder;
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    static class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
        }
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView goods_img;
        ImageView home_soldout;
        TextView tmall;
        TextView title;
        TextView price;
        TextView goods_ys;
        TextView juan_bottom;
        TextView juan_top;
        TextView sell_num;
        RelativeLayout sell_ll;
        ImageView sell_num_img;
        TextView good_sell;
        ImageView good_new;
        WebView webView;

        public NormalHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
            tmall = (TextView) itemView.findViewById(R.id.mall_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_ys = (TextView) itemView.findViewById(R.id.goods_ys);
            juan_bottom = (TextView) itemView.findViewById(R.id.goods_juan_bottom);
            juan_top = (TextView) itemView.findViewById(R.id.goods_juan_top);
            sell_num = (TextView) itemView.findViewById(R.id.goods_selling_num);
            sell_ll = (RelativeLayout) itemView.findViewById(R.id.goods_selling_ll);
            sell_num_img = (ImageView) itemView.findViewById(R.id.goods_selling_img);
            good_sell = (TextView) itemView.findViewById(R.id.goods_selling);
            good_new = (ImageView) itemView.findViewById(R.id.goods_new);
            ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
            // Makes the image a square of half the screen width minus 6 px; for example, a 1080 px
            // screen gives 534 px.
            layoutParams.height = ScreenUtil.getScreenWidth(activity) / 2 -6;
            layoutParams.width = ScreenUtil.getScreenWidth(activity) / 2 -6;
            goods_img.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //判断是否是普通item
        if(holder instanceof NormalHolder){
            // Safe to index because only non-footer positions, which are below list.size(), get a
            // NormalHolder.
            HomeGoods goods = list.get(position);
            if(type == 0) {
                ((NormalHolder) holder).sell_num.setVisibility(View.GONE);
                ((NormalHolder) holder).sell_ll.setVisibility(View.GONE);
                ((NormalHolder) holder).juan_bottom.setVisibility(View.GONE);
                // yhq "1" shows yhq_span with the first price prefix, and any other value shows
                // zhe with the second. A null yhq leaves both views as the recycled holder last
                // had them.
                if(goods.getYhq()!=null) {
                    if (goods.getYhq().equals("1")) {
                        ((NormalHolder) holder).juan_top.setText(goods.getYhq_span());
                        ((NormalHolder) holder).price.setText("劵后￥" + goods.getGoods_price());
                    } else {
                        ((NormalHolder) holder).juan_top.setText(goods.getZhe());
                        ((NormalHolder) holder).price.setText("折后￥" + goods.getGoods_price());
                    }
                }
                ((NormalHolder) holder).goods_ys.setTextSize(12);
                ((NormalHolder) holder).goods_ys.setText(goods.getGoods_sales());


            }
            if(type == 1){

                ((NormalHolder) holder).juan_top.setVisibility(View.GONE);
                if(goods.getYhq()!=null) {
                    if (goods.getYhq().equals("1")) {
                        ((NormalHolder) holder).juan_bottom.setText(goods.getYhq_span());
                        ((NormalHolder) holder).price.setText("劵后￥" + goods.getGoods_price());
                    } else {
                        ((NormalHolder) holder).juan_bottom.setText(goods.getZhe());
                        ((NormalHolder) holder).price.setText("折后￥" + goods.getGoods_price());
                    }
                }
                ((NormalHolder) holder).goods_ys.setTextSize(10);
                ((NormalHolder) holder).goods_ys.setText(goods.getGoods_sales());
                ((NormalHolder) holder).sell_num.setText("");
                ((NormalHolder) holder).sell_num_img.setVisibility(View.INVISIBLE);
                if(goods.getPx_id()!=null) {
                    if (!goods.getPx_id().equals("")) {
                        ((NormalHolder) holder).sell_num.setText(goods.getPx_id());
                        ((NormalHolder) holder).sell_num_img.setVisibility(View.VISIBLE);
                        ImageUtils.loadImageViewLoding(activity, goods.getPx_img(), ((NormalHolder) holder).sell_num_img, R.drawable.bg_loading_image, R.drawable.bg_error_image);
                    }
                }
                // An empty str_tg hides sell_ll; a null one leaves sell_ll as the last binding set
                // it.
                if(goods.getStr_tg()!=null) {
                    if (!goods.getStr_tg().equals("")) {
                        ((NormalHolder) holder).good_sell.setText(goods.getStr_tg());
                        ((NormalHolder) holder).sell_ll.setVisibility(View.VISIBLE);
                    } else {
                        ((NormalHolder) holder).sell_ll.setVisibility(View.GONE);
                    }
                }
            }

            ((NormalHolder) holder).good_new.setVisibility(View.INVISIBLE);
            // good_new is hidden first and shown only for a non-empty new_icon. The shop label
            // after this block picks one of three texts: shop_id "1", shop_id "2", or any other
            // value.
            if(goods.getNew_icon()!=null){
                if(!goods.getNew_icon().equals("")){
                    ((NormalHolder) holder).good_new.setVisibility(View.VISIBLE);
                    ImageUtils.setImage(activity,goods.getNew_icon(),((NormalHolder) holder).good_new);
                }
            }
            ((NormalHolder) holder).tmall.setText(goods.getShop_id().equals("1")?"淘宝":goods.getShop_id().equals("2")?"天猫":"京东");
            ((NormalHolder) holder).title.setText(goods.getGoods_title());
            ImageUtils.loadImageViewLoding(activity, goods.getGoods_img(), ((NormalHolder) holder).goods_img, R.drawable.bg_loading_image, R.drawable.bg_error_image);

        }
    }

    @Override
    public int getItemCount() {

        //最后加1,是foot
        int begin = mShowFooter ? 1 : 0;
        // A null list still counts the footer slot, if it is shown.
        if (list != null) {
            return  list.size() + begin;
        }

        return begin;
    }

    /**
     * With the footer on, the last position is the footer; for example, 10 goods give a count of
     * 11, and position 10 is TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return !mShowFooter ? TYPE_ITEM : position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Does not notify the RecyclerView; the changed count takes effect on the next notify call.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter=showFooter;

    }

    public boolean isShowFooter(){
        return mShowFooter;
    }

}
