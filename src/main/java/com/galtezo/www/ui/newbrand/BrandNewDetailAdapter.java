/*
 * Drives a RecyclerView of goods cards: one header row at position 0, one card per list entry
 * after it, and an optional load-more footer at the end. A shared preference picks the card layout
 * when holders are created and the matching set of views when they are bound, so both steps must
 * read the same value. Tapping a card saves its fields to preferences and opens the goods detail
 * unless it is sold out. The share button loads a share page into the card's WebView, and that
 * page's JavaScript bridge calls back into androidJs to finish sharing, while favourite add and
 * delete responses return through onAccessComplete, keyed by a request flag.
 */
package com.galtezo.www.ui.newbrand;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.CreateShareActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NetAccessListener so that the request builder in addLike and deleteLike can deliver
 * responses straight to onAccessComplete.
 */
public class BrandNewDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener{
    /**
     * Goods shown in rows 1 to size; subtracting one from the row gives the list index, because
     * row 0 is the header.
     */
    private List<HomeGoods> list;
    /**
     * When true, getItemCount adds one extra row at the end and getItemViewType reports that row
     * as TYPE_FOOTER.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    /**
     * Maps a list index to a checked flag; configCheckMap rewrites every entry for the indices
     * present at the time of the call.
     */
    private Map<Integer,Boolean> isCheckMap = new HashMap<>();
    private PopupWindow popWindow;//添加喜欢的pop
    private TextView pop_title;
    private Button cancel, ok;
    private ImageView close;
    /**
     * Id of the goods whose share button was pressed last; the JavaScript bridge reads it later,
     * so a newer tap on another card replaces it before the page calls back.
     */
    private String fnuo_id;
    /**
     * Reassigned on each item inflation and wrapped into a holder at once.
     */
    private View v;

    public static final int TYPE_ITEM = 0;//普通Item View
    public static final int TYPE_FOOTER = 1;//底部加载更多View
    public static final int TYPE_HEADER = 2;//头部View
    private View mHeaderView;
    /**
     * Created on each share tap and dismissed by the bridge callback when the page reports
     * success.
     */
    private Dialog mProgressDialog;

    /**
     * Walks indices 0 to size minus one, so list must be non-null; entries for indices beyond a
     * list that has since shrunk are kept.
     */
    public void configCheckMap(boolean bool){
        for (int i =0;i<list.size();i++){
            isCheckMap.put(i,bool);
        }
    }

    /**
     * Position 0 is always counted as the header, so this view must be set before the adapter
     * creates the TYPE_HEADER holder; it is wrapped as it is, without inflation.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * The check map is filled from the list given here, so goods added to the list later have no
     * entries until configCheckMap runs again.
     */
    public  BrandNewDetailAdapter(Activity activity, List<HomeGoods> list){
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
        configCheckMap(false);
    }


    /**
     * View types come from getItemViewType: items pick one of two layouts by preference, the
     * header reuses mHeaderView, and any other type inflates the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_ITEM) {

            // A value of "1" chooses the two-column card; anything else, including an absent
            // preference read as "", chooses the single-column card.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_two, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_new_detail, parent, false);
            }

            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        }else {
            // Inflating with a null parent drops the root's layout params, so they are set by hand
            // to fill the width and wrap the height.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_more_test, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are FooterViewHolder instances and bind nothing.
        if (holder instanceof MyHolder) {

            // Row 1 maps to list index 0; for example, with three goods and a footer, rows 1 to 3
            // bind entries 0 to 2 and row 4 is the footer.
            final HomeGoods goods = list.get(position-1);
            // Binds the two-column views when the preference is "1" and the single-column views
            // when it is "0"; for any other value neither block runs and only the card click below
            // is wired.
            if (SPUtils.getPrefString(activity,"goods_flstyle","").equals("1")) {
                ((MyHolder) holder).tmall_two.setTypeface(null,Typeface.NORMAL);
                Glide.with(activity).load(goods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img_two);
                ((MyHolder) holder).title_two.setText("　　"+goods.getGoods_title());
                ((MyHolder) holder).goods_sale_two.setText("月销 "+goods.getGoods_sales());

                try {
                    if (goods.getYhq().equals("1")) {
                        // Both coupon states load the same icon and price; only the label differs,
                        // showing the coupon span when there is a coupon and the discount text
                        // when there is not.
                        ImageUtils.setImage(activity, goods.getGoods_ico_one(),((MyHolder) holder).iv_discount_two);
                        ((MyHolder) holder).price_two.setText("￥"+goods.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(goods.getYhq_span());
                    } else {

                        ImageUtils.setImage(activity, goods.getGoods_ico_one(),((MyHolder) holder).iv_discount_two);
                        ((MyHolder) holder).price_two.setText("￥"+goods.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(goods.getZhe());
                    }

                    // Shop ids "1" and "2" pick their own labels and cost-price prefixes; every
                    // other id falls to the third label, so the label is always visible.
                    if (goods.getShop_id().equals("1")) {   //淘宝
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("淘宝");
                        ((MyHolder) holder).goods_cost_price_two.setText("淘宝价 ￥"+goods.getGoods_cost_price());
                    } else if (goods.getShop_id().equals("2")){     //天猫
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("天猫");
                        ((MyHolder) holder).goods_cost_price_two.setText("天猫价 ￥"+goods.getGoods_cost_price());
                    }else {   //京东
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("京东");
                        ((MyHolder) holder).goods_cost_price_two.setText("京东价 ￥"+goods.getGoods_cost_price());
                    }

                    if (goods.getIs_qiangguang().equals("1")){
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.VISIBLE);
                    }else {
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")) {
                ((MyHolder) holder).tmall.setTypeface(null,Typeface.NORMAL);
                Glide.with(activity).load(goods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
                ((MyHolder) holder).title.setText("　　" + goods.getGoods_title());
                ((MyHolder) holder).lq_price.setText(goods.getYhq_span());


                // A null or empty share text falls back to a default caption.
                if (goods.getFxz() != null && !goods.getFxz().equals("")) {
                    ((MyHolder) holder).fxz.setText(goods.getFxz());

                } else {
                    ((MyHolder) holder).fxz.setText("立即分享");

                }

                // With the preference at "0", a missing icon hides the image and the text is set
                // only when present; otherwise a missing icon shows a default drawable and the
                // text is the commission plus a currency unit.
                if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                    if (goods.getIco() != null) {
                        ImageUtils.setImage(activity, goods.getIco(), ((MyHolder) holder).fan_img);

                    } else {
                        ((MyHolder) holder).fan_img.setVisibility(View.GONE);
                    }

                    if (goods.getApp_fanli_off_str() != null) {
                        ((MyHolder) holder).fan_price_one.setText(goods.getApp_fanli_off_str());
                    }

                } else {
                    if (goods.getIco() != null) {
                        ImageUtils.setImage(activity, goods.getIco(), ((MyHolder) holder).fan_img);
                    } else {
                        ((MyHolder) holder).fan_img.setImageResource(R.drawable.home_fan);

                    }

                    ((MyHolder) holder).fan_price_one.setText(goods.getFcommission() + "元");
                }

                try {
                    // With a coupon the price gets a prefix and the coupon row is shown; without
                    // one the row is hidden, so a recycled view does not keep it.
                    if (goods.getYhq().equals("1")) {
                        ((MyHolder) holder).price.setText("券后价" + "￥" + goods.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).price.setText("￥" + goods.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    }


                    if (goods.getShop_id().equals("1")) {   //淘宝
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("淘宝");
                    } else if (goods.getShop_id().equals("2")) {     //天猫
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("天猫");
                    } else {   //京东
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("京东");
                    }
                    // Visibility is set in both branches because holders are reused across goods.
                    if (goods.getIs_qiangguang().equals("1")) {
                        ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ((MyHolder) holder).ll_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //是否登录
                        if (Token.getNewToken().equals("")) {

                            // An empty token means no user is logged in, so the share flow is
                            // replaced by the login screen.
                            ActivityJump.toLogin(activity);

                        } else {
                            // Stored in the adapter-wide field because the bridge callback has no
                            // other way to know which goods was shared.
                            fnuo_id = goods.getFnuo_id();

                            ((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);//支持JS
                            ((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);// 开启本地DOM存储

                            ((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            ((MyHolder) holder).webView.addJavascriptInterface(new BrandNewDetailAdapter.androidJs(), "AndroidWebView");
                            ((MyHolder) holder).webView.loadUrl("https://www.shopapp.example/?mod=appapi&act=goods_fenxiang" + "&ctrl=" + "tdj" + "&fnuo_id=" + fnuo_id);

                            // The dialog stays open until androidJs receives the success command;
                            // it is cancelable, so the user can dismiss it if the page never calls
                            // back.
                            mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                            mProgressDialog.setContentView(R.layout.loading);
                            mProgressDialog.setCancelable(true);
                            mProgressDialog.show();
                            L.v("hideloadurl=", String.valueOf(((MyHolder) holder).webView.getUrl()));


                            // The same share URL is opened through the trade SDK in H5 mode inside
                            // the card's WebView, which already carries the bridge registered
                            // above.
                            AlibcPage alibcPage = new AlibcPage("https://www.shopapp.example/?mod=appapi&act=goods_fenxiang" + "&ctrl=" + "tdj" + "&fnuo_id=" + fnuo_id);
                            AlibcTrade.show(activity, ((MyHolder) holder).webView, null, null, alibcPage, new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    // Only a payment result is logged, listing the successful and
                                    // failed orders; cart results and other types are ignored.
                                    if (!tradeResult.resultType.equals(AlibcResultType.TYPECART)
                                            && tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                    // Failures are only logged with their code and message, and
                                    // the progress dialog stays open.
                                    L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                }
                            });
                        }


                    }
                });
            }



            ((MyHolder)holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // These four values are written to preferences before the sold-out check, so
                    // they are updated even when navigation is refused.
                    SPUtils.setPrefString(activity,"fnuo_id",goods.getFnuo_id());
                    SPUtils.setPrefString(activity,"goods_title",goods.getGoods_title());
                    SPUtils.setPrefString(activity,"goods_img",goods.getGoods_img());
                    SPUtils.setPrefString(activity,"fnuo_url",goods.getFnuo_url());

                    // Sold-out goods show a toast instead of opening the detail screen.
                    if (goods.getIs_qiangguang().equals("1")){  //判断商品是否被抢光
                        Toast.makeText(activity,"商品太火爆，已被抢光了！",Toast.LENGTH_SHORT).show();
                    }else {
                        ActivityJump.toGoodsDetail(activity, goods.getFnuo_id());
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The header always takes one extra row, and the footer takes one more when it is shown.
        // For example, 3 goods with the footer gives 5 and without it gives 4, while an empty or
        // null list still gives 2 or 1.
        int begin = mShowFooter ? 2 : 1;
        return (list != null ? list.size() : 0) + begin;
    }

    /**
     * Changes only the flag; callers must notify the adapter for the row count to update on
     * screen.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    /**
     * Tagged "like" so that onAccessComplete can tell this response apart from a delete.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(activity));
        params.put("goodsid",goodsid);
        mq.request().setParams3(params).setFlag("like").byPost("https://www.shopapp.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * Tagged "delete" and sent without a loading dialog, unlike addLike, which keeps the builder's
     * default.
     */
    private void deleteLike(String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(activity));
        params.put("goodsid",id);
        mq.request().setParams3(params).setFlag("delete").showDialog(false).byPost("https://www.shopapp.example/?act=api&ctrl=deletemylike",this);
    }

    /**
     * Holds the views of both card layouts; lookups for ids absent from the inflated layout yield
     * null, and onBindViewHolder touches only the set that matches the preference.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        private WebView webView;
        private ImageView goods_img,home_soldout,fan_img,img_share;
        private ImageView goods_img_two,home_soldout_two,iv_discount_two;
        private TextView title,price,price_two,fan_price_one,lq_price,lq_price_two,fxz,tmall,title_two,goods_sale_two,goods_cost_price_two,tmall_two;
        private LinearLayout ly,ll_share,ll_lq,ll_lq_two;

        public MyHolder(View view) {
            super(view);
            ly = view.findViewById(R.id.ly);
            goods_img = view.findViewById(R.id.goods_img);
            home_soldout = view.findViewById(R.id.home_soldout);
            tmall = view.findViewById(R.id.tmall);
            title = view.findViewById(R.id.tv_title);
            price = view.findViewById(R.id.tv_goods_discount_price);
            fan_price_one = view.findViewById(R.id.fan_price_one);
            ll_lq = view.findViewById(R.id.ll_lq);
            lq_price = view.findViewById(R.id.lq_price);
            ll_share = view.findViewById(R.id.ll_share);
            img_share = view.findViewById(R.id.img_share);
            fxz = view.findViewById(R.id.fxz);
            // Hidden WebView that hosts the share page and its JavaScript bridge.
            webView = view.findViewById(R.id.webView);
            fan_img = view.findViewById(R.id.fan_img);

            goods_img_two = view.findViewById(R.id.goods_img_two);  //双列样式
            home_soldout_two = view.findViewById(R.id.home_soldout_two);
            tmall_two = view.findViewById(R.id.tmall_two);
            title_two = view.findViewById(R.id.tv_title_two);
            goods_cost_price_two = view.findViewById(R.id.goods_cost_price_two);
            goods_sale_two = view.findViewById(R.id.goods_sale_two);
            iv_discount_two = view.findViewById(R.id.iv_discount_two);
            price_two = view.findViewById(R.id.goods_price_two);
            ll_lq_two = view.findViewById(R.id.ll_lq_two);
            lq_price_two = view.findViewById(R.id.lq_price_two);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View foot) {
            super(foot);
        }
    }

    /**
     * Shows a centred login prompt over a dimmed window; every way of closing it resets the check
     * map and refreshes the list through the dismiss listener.
     */
    private void showPopLike() {

        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        // The final true makes the popup focusable, so it takes key and touch input.
        popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        pop_title = view.findViewById(R.id.pop_title);
        ok =  view.findViewById(R.id.btn_commit);
        close = view.findViewById(R.id.close);
        cancel = view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();

                // Unchecks every row before the refresh, so no row stays marked after the prompt
                // is declined.
                configCheckMap(false);
                notifyDataSetChanged();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();

                configCheckMap(false);
                notifyDataSetChanged();

                activity.startActivity(new Intent(activity,LoginActivity.class));

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();

            }
        });

        popWindow.setFocusable(true);
        // 产生背景变暗效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70 percent opacity while the popup is open; the
        // dismiss listener restores full opacity.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own handling.
                return false;
            }
        });

        //pop窗口关闭时恢复背景
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores opacity on any dismissal, so each button and any other close brings the
                // window back to normal.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            configCheckMap(false);
            notifyDataSetChanged();
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The anchor view is looked up in the activity's layout, which must contain an element
        // with this id.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    /**
     * Both flags handle their responses the same way: on success the body is parsed and the list
     * refreshed. Responses with any other flag are ignored.
     */
    @Override
    public void onAccessComplete(boolean success, String result, VolleyError error, String requestFlag) {
        if (requestFlag.equals("delete")) {
            if (NetResult.isSuccess(activity,success,result,error)) {
                JSONObject.parseObject(result);
                notifyDataSetChanged();
            }
        }
        if (requestFlag.equals("like")) {
            if (NetResult.isSuccess(activity,success,result,error)) {
                JSONObject.parseObject(result);
                notifyDataSetChanged();}
        }
    }

    /**
     * 因为要多一个View，所以要重写下面的方法
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 stays the header even when it is also the
        // last row.
        if (position == 0) {
            return TYPE_HEADER;//这个是头布局部分，即recycleview布局中的头布局
        } else if (mShowFooter && ((position + 1) == getItemCount())) {
            return TYPE_FOOTER;//这个是底部加载更多的部分
        }
        return TYPE_ITEM;
    }

    /**
     * Registered on a card's WebView under the name AndroidWebView, so the share page's script
     * calls OnClickMethod through that object.
     */
    public class androidJs  {
        @JavascriptInterface
        public void OnClickMethod(String cmd, String extras) {

            // Only the share success command is handled; any other command leaves the progress
            // dialog open.
            if (cmd.equals("share_tdj_success")) {
                // Types "0" and "2" both request the composite image and the share content for the
                // stored goods id. Type "1" opens the share builder screen with that id instead,
                // and any other value only closes the dialog.
                if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0", activity);


                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {

                    Intent intent = new Intent(activity, CreateShareActivity.class);
                    intent.putExtra("fnuo_id", fnuo_id);
                    activity.startActivity(intent);

                }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){

                    RequestUtils requestUtils = new RequestUtils(activity);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0",activity);

                }

                // mProgressDialog was set by the share tap that loaded this page, so the dialog
                // from the latest tap is the one closed.
                mProgressDialog.dismiss();
            }
        }
    }


}
