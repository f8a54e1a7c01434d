/*
 * Binds a list of PartnerGoods into RecyclerView rows, with an optional footer row after the last
 * item. Each row shows the goods image, end time, sales, price and coupon fields, a platform
 * badge, and either a commission figure or an alternate label, depending on the stored
 * app_fanli_onoff preference. Tapping a row's rob view stores that row's fnuo_id in the adapter,
 * loads a share page into the row's WebView with an androidJs bridge attached, shows a loading
 * dialog, and opens the same page through AlibcTrade. When the page reports share_tdj_success,
 * androidJs reads app_goods_fenxiang_type to choose how to share, then dismisses the dialog; it
 * uses the fnuo_id and dialog from the latest tap.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.PartnerGoods;
import com.galtezo.www.ui.CreateShareActivity;
import com.galtezo.www.utils.GetStrTime;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;

import java.util.List;

/**
 * 描述: 商品展示列表适配器
 **/
public class PartnerGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a goods row; onCreateViewHolder builds a MyHolder for it.
     */
    public static final int TYPE_ITEM = 0;
    /**
     * View type for the footer row; getItemViewType returns it only for the last position while
     * the footer is shown.
     */
    public static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so a new adapter counts and shows the footer until isShowFooter(false) is
     * called.
     */
    private boolean mShowFooter = true;
    private View v;
    private Activity activity;
    private List<PartnerGoods> list;
    /**
     * Created anew on each rob tap and dismissed by androidJs when the share callback arrives.
     */
    private Dialog mProgressDialog;
    /**
     * Written by the rob click handler and read later by androidJs, so a second tap before the
     * callback replaces the id that gets shared.
     */
    private String fnuo_id;

    /**
     * Keeps the caller's list itself, so every count and bind reads its current contents.
     */
    public PartnerGoodsAdapter(Activity activity, List<PartnerGoods> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflated against the parent without attaching, so the parent's layout params apply
            // and RecyclerView adds the view itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_goods, parent, false);
            holder = new MyHolder(v);
        } else {
            // The footer is inflated with no parent, so the next line sets full-width, wrap-height
            // params by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Position indexes the list directly, because the footer can only take the last
            // position.
            final PartnerGoods goodsAc = list.get(position);

            ImageUtils.setImage(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img);

            // A null or empty end time hides the time view; otherwise it is formatted as
            // year-month-day.
            if (goodsAc.getEnd_time() != null && !goodsAc.getEnd_time().equals("")) {
                ((MyHolder) holder).time.setVisibility(View.VISIBLE);
                ((MyHolder) holder).time.setText("结束时间:" + GetStrTime.getStrTimeYMD(goodsAc.getEnd_time()));
            } else {
                ((MyHolder) holder).time.setVisibility(View.GONE);
            }
            ((MyHolder) holder).sales_acount.setText("销量:" + goodsAc.getGoods_sales());

            // A stored value of "0" hides the left label and the estimate and shows ico and
            // app_fanli_off_str instead. Any other value, including the "" default when nothing is
            // stored, shows the commission: with commission "20" and fcommission "3.5" the row
            // reads "20%" and "(预估:￥3.5)".
            if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                ((MyHolder) holder).tv_str_left.setVisibility(View.GONE);
                if (goodsAc.getIco() != null) {
                    ImageUtils.setImage(activity, goodsAc.getIco(), ((MyHolder) holder).fan_img);
                    ((MyHolder) holder).fan_img.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).fan_img.setVisibility(View.GONE);
                }
                // Text is set only when the off string is non-null.
                if (goodsAc.getApp_fanli_off_str() != null) {
                    ((MyHolder) holder).tv_commis.setText(goodsAc.getApp_fanli_off_str());
                }
                ((MyHolder) holder).tv_yg_price.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).tv_str_left.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tv_commis.setText(goodsAc.getCommission() + "%");
                ((MyHolder) holder).tv_yg_price.setText("(预估:￥" + goodsAc.getFcommission() + ")");
                ((MyHolder) holder).tv_yg_price.setVisibility(View.VISIBLE);
            }
            // Both branches set lq_fan_price and price; yhq "1" also makes the coupon block and
            // tv_qh_str visible, and any other value hides them.
            if (goodsAc.getYhq().equals("1")) {
                ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" + goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" + goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.GONE);
            }

            // An exception here, such as a null shop_id, is printed and the badge and title are
            // left as they were.
            try {
                // Shop ids "1", "2" and "3" choose the small_taobao, small_tmall and small_jd
                // badges, and the title is indented by two full-width spaces; any other id hides
                // the badge and shows the plain title.
                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_taobao);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_tmall);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_jd);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).tmall.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((MyHolder) holder).rob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved in the adapter field because the JavaScript callback reads it later,
                    // outside this listener.
                    fnuo_id = goodsAc.getFnuo_id();
                    ((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                    ((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);
                    ((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MyHolder) holder).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    ((MyHolder) holder).webView.loadUrl("https://www.app-server.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                    // A new dialog is built on every tap; it can be cancelled by the user and
                    // otherwise stays until androidJs dismisses it.
                    mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                    mProgressDialog.setContentView(R.layout.loading);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.show();
                    L.v("hideloadurl=", String.valueOf(((MyHolder) holder).webView.getUrl()));


                    // Opens the same fnuo_id page in this row's WebView through the trade SDK in
                    // H5 mode; the callback only logs.
                    AlibcTrade.show(activity, ((MyHolder) holder).webView, null, null,
                            new AlibcPage("https://www.app-server.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                            new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    // A cart result does nothing; a pay result logs the successful
                                    // and failed orders.
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) { //加购成功

                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) { //支付成功
                                        L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);

                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {

                                    // SDK failures are only logged with their code and message.
                                    L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot: ten goods with the footer shown give a count of 11, and a null
        // list gives just the footer slot.
        int begin = mShowFooter ? 1:0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * Setter overload that only changes the flag; rows are not redrawn until the caller notifies
     * the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // With a count of 11 and the footer shown, position 10 is the footer and positions 0 to 9
        // are goods rows.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Looks up each row's child views once, so binding and the click handler can reach them
     * without repeated findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView img_logo, tmall;
        private TextView title, price, tv_qh_str;
        private LinearLayout ll_lq;
        private TextView lq_fan_price;
        private TextView time, sales_acount, tv_commis, tv_yg_price;
        private TextView rob;
        private WebView webView;
        private TextView tv_str_left;
        private ImageView fan_img;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            img_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tmall = (ImageView) itemView.findViewById(R.id.shop_type);
            title = (TextView) itemView.findViewById(R.id.goods_title);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            tv_qh_str = (TextView) itemView.findViewById(R.id.tv_qh_str);
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            lq_fan_price = (TextView) itemView.findViewById(R.id.lq_fan_price);
            time = (TextView) itemView.findViewById(R.id.time);
            sales_acount = (TextView) itemView.findViewById(R.id.goods_sale);
            tv_commis = (TextView) itemView.findViewById(R.id.tv_commis);
            tv_yg_price = (TextView) itemView.findViewById(R.id.tv_yg_price);
            rob = (TextView) itemView.findViewById(R.id.tv_rob);
            // Each row has its own WebView, which the rob click loads and passes to AlibcTrade.
            webView = (WebView) itemView.findViewById(R.id.webView);
            tv_str_left = (TextView) itemView.findViewById(R.id.tv_str_left);
            fan_img = (ImageView) itemView.findViewById(R.id.fan_img);
        }
    }

    /**
     * Holds the footer view only; onBindViewHolder binds nothing for it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Bridge object exposed to page script; it shares fnuo_id, mProgressDialog and activity with
     * the enclosing adapter.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String action, String value) {
            // Only share_tdj_success is handled; value is ignored and any other action leaves the
            // dialog open.
            if (action.equals("share_tdj_success")) {
                // Share type "0" and "2" both request the composite image and share content for
                // fnuo_id; "1" opens CreateShareActivity with fnuo_id as an extra; any other value
                // starts nothing.
                if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0", activity);

                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
                    Intent intent = new Intent(activity, CreateShareActivity.class);
                    intent.putExtra("fnuo_id", fnuo_id);
                    activity.startActivity(intent);
                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0", activity);
                }
                // Runs for every share_tdj_success, whichever share type matched.
                mProgressDialog.dismiss();
            }
        }
    }
}
