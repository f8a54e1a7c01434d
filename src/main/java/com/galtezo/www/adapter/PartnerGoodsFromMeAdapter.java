/*
 * Binds a list of PartnerGoods into a RecyclerView and can add one loading-footer row at the end.
 * Each item row shows the goods images, price texts, share-earning text and a store badge. Tapping
 * the row or its title saves the item's id, title, image and URL to shared preferences, then opens
 * the goods detail screen through ActivityJump. Tapping rob loads a share page into that row's
 * WebView, shows a loading dialog and passes the page to AlibcTrade. The page calls back into
 * androidJs, which reads the adapter-wide fnuo_id and mProgressDialog fields, so a rob click must
 * set them before that callback arrives.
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
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;

import java.util.List;

/*
 * RecyclerVeiw的每条实体类的适配器
 * 我分享的商品
 */
public class PartnerGoodsFromMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, getItemCount counts one extra position at the end, and getItemViewType reports
     * that position as TYPE_FOOTER.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private List<PartnerGoods> list;
    /**
     * A new dialog is created on every rob click, and androidJs dismisses it after a
     * share_tdj_success callback. Because there is only one field, a second click replaces the
     * reference to the first dialog.
     */
    private Dialog mProgressDialog;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Holds only the item view inflated last; each TYPE_ITEM creation overwrites it.
     */
    private View itemView;
    /**
     * Id of the goods whose rob button was tapped most recently. All rows share this field, so
     * androidJs always acts on the latest tapped item.
     */
    private String fnuo_id;

    public PartnerGoodsFromMeAdapter(Activity activity, List<PartnerGoods> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType, and any value other than TYPE_ITEM is built as the
        // footer.
        if (TYPE_ITEM == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_from_me_goods, parent, false);
            holder = new MyHolder(itemView);
        } else {
            // The view is inflated with a null parent, which drops the layout's root params, so
            // the next line sets full-width, wrap-content params.
            View foodView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            foodView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(foodView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped here, so position is a direct index into list with no header
        // offset.
        if (holder instanceof MyHolder) {
            final PartnerGoods goodsAc = list.get(position);
            ImageUtils.setImage(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img);


            // fan_img visibility is first set from getIco. The else branch of the app_fanli_onoff
            // check below sets it visible again, so the icon shows whenever that preference is not
            // "0".
            if (goodsAc.getIco() != null) {
                ImageUtils.setImage(activity, goodsAc.getIco(), ((MyHolder) holder).fan_img);
                ((MyHolder) holder).fan_img.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).fan_img.setVisibility(View.GONE);
            }
            //返利开关
            if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                if (goodsAc.getApp_fanli_off_str() != null){

                }
                    ((MyHolder) holder).tv_yg_price.setText(goodsAc.getApp_fanli_off_str());
                    ((MyHolder) holder).tvSharedEarning.setText("分享赚 " + goodsAc.getFcommission());
            } else {
                ((MyHolder) holder).tv_yg_price.setText("￥" + goodsAc.getGm_commission() + "元");
                ((MyHolder) holder).tvSharedEarning.setText("分享赚 " + goodsAc.getFcommission());
                ((MyHolder) holder).fan_img.setVisibility(View.VISIBLE);
            }
            // Both branches fill lq_fan_price and price the same way; only the visibility of ll_lq
            // depends on getYhq being "1".
            if (goodsAc.getYhq().equals("1")) {
                ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("劵后价￥" + goodsAc.getGoods_price());
            } else {
                ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("劵后价￥" + goodsAc.getGoods_price());
            }
            // 根据店铺ID显示淘宝/天猫/京东标识
            try {
                // shop_id "1", "2" and "3" each pick a different badge drawable and prefix the
                // title with two full-width spaces to leave room for the badge. Any other value
                // hides the badge. If shop_id is null, the exception is caught here, so the title
                // and badge keep whatever the recycled holder showed before.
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

            // 点击条目跳转商品详情
            ((MyHolder) holder).llPartnerGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind and captures this position's
                    // goodsAc, so a recycled holder opens the item it currently shows.
                    jump2Detail(goodsAc);
                }
            });


            // 点击标题跳转商品详情
            ((MyHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump2Detail(goodsAc);
                }
            });

            // 点击分享赚，加载分享页并通过电商SDK打开
            ((MyHolder) holder).rob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the adapter field rather than the holder because androidJs reads
                    // it later, when the page reports a share.
                    fnuo_id = goodsAc.getFnuo_id();
                    ((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                    ((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);
                    ((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MyHolder) holder).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    ((MyHolder) holder).webView.loadUrl("https://www.galtezo.com/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                    // The dialog is cancelable, so the user can close it with back if the page
                    // never reports success.
                    mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                    mProgressDialog.setContentView(R.layout.loading);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.show();

                    // This is the same WebView that was just given the AndroidWebView bridge.
                    // AlibcTrade opens the same share page in it in H5 mode, so the page can still
                    // reach androidJs.
                    final WebView mWebViewTDJ = (WebView) ((MyHolder) holder).webView;
                    L.v("hideloadurl=", String.valueOf(mWebViewTDJ.getUrl()));
                    // The trade callback only logs. A pay result logs the paid and failed orders,
                    // a cart result does nothing, and a failure logs the code and message.
                    AlibcTrade.show(activity, mWebViewTDJ, null, null, new AlibcPage("https://www.galtezo.com/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id), new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        }
                    });
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // With the footer on, ten goods give 11 positions. A null list gives 1 with the footer on
        // and 0 with it off.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Only stores the flag and does not notify the RecyclerView, so the footer changes on the next
     * notify or rebind.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    /**
     * Caches the child views of item_partner_from_me_goods once per holder, including the WebView
     * that the rob click loads the share page into.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img, fan_img, img_logo;
        private TextView title, price, tv_yg_price, lq_fan_price, tvSharedEarning;
        private LinearLayout rob, llPartnerGoods, ll_lq;
        private ImageView tmall;
        private WebView webView;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            img_logo = itemView.findViewById(R.id.iv_logo);
            tmall = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            tv_yg_price = itemView.findViewById(R.id.tv_yg_price);
            rob = itemView.findViewById(R.id.tv_rob);
            webView = itemView.findViewById(R.id.webView);
            fan_img = itemView.findViewById(R.id.fan_img);
            llPartnerGoods = itemView.findViewById(R.id.ll_partner_goods);
            tvSharedEarning = itemView.findViewById(R.id.fxz);
        }

    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With the footer on and ten goods, getItemCount is 11, so position 10 is the footer and
        // positions 0 to 9 are items.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * 保存商品信息并跳转商品详情
     *
     * @param partnerGoods
     */

    private void jump2Detail(PartnerGoods partnerGoods) {
        // All four preference keys are written before navigating. Of these values, only fnuo_id is
        // also passed directly to ActivityJump.toGoodsDetail.
        SPUtils.setPrefString(activity, "fnuo_id", partnerGoods.getFnuo_id());
        SPUtils.setPrefString(activity, "goods_title", partnerGoods.getGoods_title());
        SPUtils.setPrefString(activity, "goods_img", partnerGoods.getGoods_img());
        SPUtils.setPrefString(activity, "fnuo_url", partnerGoods.getFnuo_url());
        ActivityJump.toGoodsDetail(activity, partnerGoods.getFnuo_id());

    }


    /**
     * 分享回调
     */

    public class androidJs {
        /**
         * The page sees this object as AndroidWebView. The method runs on the WebView's JavaScript
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void OnClickMethod(String className, String methodName) {
            // Only className is checked and methodName is ignored. Any other className does
            // nothing and leaves the loading dialog showing.
            if (className.equals("share_tdj_success")) {

                // For app_goods_fenxiang_type "0" and "2", both the composite image and the share
                // content are requested, while "1" opens CreateShareActivity with fnuo_id. Any
                // other value does neither, but the dialog is still dismissed.
                if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0", activity);


                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
                    Intent in = new Intent(activity, CreateShareActivity.class);
                    in.putExtra("fnuo_id", fnuo_id);
                    activity.startActivity(in);
                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0", activity);
                }
                // Dismisses the dialog created by the most recent rob click.
                mProgressDialog.dismiss();
            }
        }
    }
}
