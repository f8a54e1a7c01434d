/*
 * Feeds a RecyclerView of goods cards laid out as one header row, then one row per HomeGoods
 * entry, then an optional load-more footer. Creation and binding both read the "goods_flstyle"
 * preference to pick between two card layouts, and MyHolder looks up the views of both so either
 * layout can be bound. The share button loads a page into the row's WebView with a script bridge
 * and also hands that page to AlibcTrade. When the page reports success through androidJs, the
 * bridge starts the sharing flow using the fnuo_id field. The like, unlike and login-prompt
 * helpers send their results back through onAccessComplete, routed by a request flag.
 */
package com.galtezo.www.adapter;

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

public class HighReturnNewCopyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  NetAccess.NetAccessListener {

    /**
     * The three view type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;  //普通Item View
    public static final int TYPE_FOOTER = 1;  //底部FootView
    public static final int TYPE_HEADER = 2;  //头部HeaderView
    /**
     * When true, getItemCount reserves one extra slot at the end for the footer.
     */
    private boolean mShowFooter = true;
    private List<HomeGoods> list;
    private Activity activity;
    /**
     * Request helper used by addLike and deleteLike; it is created anew in each onBindViewHolder
     * for a goods row, so it stays null until a goods row has been bound.
     */
    private MQuery mq;
    private View mHeaderView;
    private PopupWindow popWindow;
    private Button ok, cancel;
    private TextView pop_title;
    private ImageView close;
    /**
     * Goods id of the most recently tapped share button. It is shared by all rows and read later
     * by androidJs, so the last tap wins.
     */
    private String fnuo_id;
    private Dialog mProgressDialog;
    /**
     * Holds the most recently inflated goods card view, overwritten on each goods row creation.
     */
    private View v;

    /**
     * Keyed by list index (0 to size-1), not by adapter position. Each call to configCheckMap
     * overwrites every entry with the same value.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    /**
     * Notifies an insert at position 0 because the header always occupies adapter position 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Fills the check map with false for the initial list, so the list must be non-null here.
     */
    public HighReturnNewCopyAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts map to the same MyHolder. Any value other than "1" inflates the one-column
        // card, including an unset preference read as "".
        if (viewType == TYPE_ITEM) {
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_two, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);
            }
            MyHolder rcv = new MyHolder(v);
            return rcv;
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the plain holder type and wraps whatever view setHeaderView stored
            // at the time this runs.
            return new FooterViewHolder(mHeaderView);
        } else {
            // Inflated without a parent, so explicit full-width, wrap-content params are set to
            // make the footer span the row.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders are not MyHolder, so they get no binding here.
        if (holder instanceof MyHolder) {

            mq = new MQuery(activity);
            // Adapter positions are shifted by one for the header. For example, position 1 reads
            // list index 0.
            final HomeGoods h = list.get(position - 1);
            // The layout is chosen again from the same preference used at creation, so only the
            // fields of that layout are touched.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {
                ((MyHolder) holder).tmall_two.setTypeface(null, Typeface.NORMAL);
                Glide.with(activity).load(h.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img_two);
                ((MyHolder) holder).title_two.setText("　　" + h.getGoods_title());
                ((MyHolder) holder).goods_sale_two.setText("月销 " + h.getGoods_sales());

                try {
                    // With a coupon, the label shows the coupon text; without one, it shows the
                    // discount text. In both cases the same icon and "￥" price are set.
                    if (h.getYhq().equals("1")) {
                        ImageUtils.setImage(activity, h.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
                        ((MyHolder) holder).price_two.setText("￥" + h.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(h.getYhq_span());
                    } else {
                        ImageUtils.setImage(activity, h.getGoods_ico_one(), ((MyHolder) holder).iv_discount_two);
                        ((MyHolder) holder).price_two.setText("￥" + h.getGoods_price());
                        ((MyHolder) holder).lq_price_two.setText(h.getZhe());
                    }
                    // "1" and "2" pick the first two platform labels and the price caption. Every
                    // other value, including an empty one, falls to the third label.
                    if (h.getShop_id().equals("1")) {
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("淘宝");
                        ((MyHolder) holder).goods_cost_price_two.setText("淘宝价 ￥" + h.getGoods_cost_price());
                    } else if (h.getShop_id().equals("2")) {
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("天猫");
                        ((MyHolder) holder).goods_cost_price_two.setText("天猫价 ￥" + h.getGoods_cost_price());
                    } else {
                        ((MyHolder) holder).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall_two.setText("京东");
                        ((MyHolder) holder).goods_cost_price_two.setText("京东价 ￥" + h.getGoods_cost_price());
                    }
                    // A value of "1" shows the sold-out overlay. The same value also makes the row
                    // click show a toast instead of opening details.
                    if (h.getIs_qiangguang().equals("1")) {
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).home_soldout_two.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")) {
                ((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);
                Glide.with(activity).load(h.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
                ((MyHolder) holder).title.setText("　　" + h.getGoods_title());
                ((MyHolder) holder).lq_price.setText(h.getYhq_span());
                // With rebates switched off ("0"), the card shows the icon and the off-text
                // supplied by the goods entry. Otherwise it shows the commission followed by "元",
                // falling back to a bundled drawable when no icon is given.
                if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {
                    if (h.getIco() != null) {
                        ImageUtils.setImage(activity, h.getIco(), ((MyHolder) holder).fan_img);
                    } else {
                        ((MyHolder) holder).fan_img.setVisibility(View.GONE);
                    }
                    if (h.getApp_fanli_off_str() != null) {
                        ((MyHolder) holder).fan_price_one.setText(h.getApp_fanli_off_str());
                    }
                } else {
                    if (h.getIco() != null) {
                        ImageUtils.setImage(activity, h.getIco(), ((MyHolder) holder).fan_img);
                    } else {
                        ((MyHolder) holder).fan_img.setImageResource(R.drawable.home_fan);
                    }
                    ((MyHolder) holder).fan_price_one.setText(h.getFcommission() + "元");

                }
                //分享赚
                if(h.getFxz()!=null&&!h.getFxz().equals("")){
                    ((MyHolder) holder).fxz.setText(h.getFxz());
                }else{
                    ((MyHolder) holder).fxz.setText("立即分享");
                }

                try {
                    // A coupon adds the "券后价" prefix and shows the coupon row; without one, that
                    // row is hidden.
                    if (h.getYhq().equals("1")) {
                        ((MyHolder) holder).price.setText("券后价￥" + h.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) holder).price.setText("￥" + h.getGoods_price());
                        ((MyHolder) holder).ll_lq.setVisibility(View.GONE);

                    }
                    if (h.getShop_id().equals("1")) {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("淘宝");
                    } else if (h.getShop_id().equals("2")) {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("天猫");
                    } else {
                        ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) holder).tmall.setText("京东");
                    }
                    if (h.getIs_qiangguang().equals("1")) {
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

                        // An empty new token means no login, so the user is sent to the login
                        // screen and nothing is loaded.
                        if (Token.getNewToken().equals("")) {
                            ActivityJump.toLogin(activity);
                        } else {
                            // Stored in the adapter field rather than captured, because the bridge
                            // callback in androidJs reads it after the page reports back.
                            fnuo_id = h.getFnuo_id();
                            ((MyHolder) holder).webView.getSettings().setJavaScriptEnabled(true);
                            ((MyHolder) holder).webView.getSettings().setDomStorageEnabled(true);
                            ((MyHolder) holder).webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            ((MyHolder) holder).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                            ((MyHolder) holder).webView.loadUrl("https://www.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                            // This loading dialog stays up until the page calls the bridge with
                            // "share_tdj_success". androidJs dismisses it there; otherwise, being
                            // cancelable, the user can back out of it.
                            mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                            mProgressDialog.setContentView(R.layout.loading);
                            mProgressDialog.setCancelable(true);
                            mProgressDialog.show();

                            //web触发淘客流程
                            L.v("hideloadurl=", String.valueOf(((MyHolder) holder).webView.getUrl()));

                            // Opens the same share page in H5 mode inside the row's WebView. The
                            // callback only logs results: cart success does nothing, and payment
                            // success prints the order lists.
                            AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
                            AlibcTradeCallback mAlibcTradeCallback = new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                    if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {   //加购成功
                                    } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                        L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                }
                            };
                            AlibcTrade.show(activity,((MyHolder) holder).webView , null,null, new AlibcPage("https://www.mall.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id), showParams, null, null, mAlibcTradeCallback);

                        }
                    }
                });
            }
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These four values are written to preferences before the sold-out check, so
                    // they change even when the detail screen is not opened.
                    SPUtils.setPrefString(activity, "fnuo_id", h.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", h.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", h.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", h.getFnuo_url());
                    if (h.getIs_qiangguang().equals("1")) {
                        Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityJump.toGoodsDetail(activity, h.getFnuo_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One slot is always taken by the header, plus one for the footer when it is shown. For
        // example, 3 goods with the footer give 5 slots, and with no list the count is just 1 or
        // 2.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * 设置是否显示footView
     */
    public void isShowFooter(boolean isShow) {
        // Does not notify the adapter, so the count change shows only after the caller refreshes.
        mShowFooter = isShow;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Posts the token and goods id with the "like" flag, which is how onAccessComplete tells this
     * reply apart.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", Token.getToken(activity));
        param.put("goodsid", goodsid);
        mq.request().setParams3(param).setFlag("like").byPost("https://www.mall.example/?act=api&ctrl=addmylike", this);
    }

    //取消喜欢接口
    private void deleteLike(String id) {
        // Same as addLike but with the "delete" flag, and the request's loading dialog is turned
        // off.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", Token.getToken(activity));
        param.put("goodsid", id);
        mq.request().setParams3(param).setFlag("delete").showDialog(false).byPost("https://www.mall.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * Builds a focusable popup asking the user to log in, centred on the activity view with id
     * pop_like. While the popup is shown, the window is dimmed to 0.7 alpha.
     */
    private void showPopLike() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) contentView.findViewById(R.id.pop_title);
        ok = (Button) contentView.findViewById(R.id.btn_commit);
        close = (ImageView) contentView.findViewById(R.id.close);
        cancel = (Button) contentView.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        //取消关闭
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears every check flag and redraws, so any toggled like state in the
                // list is dropped.
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                // Same reset as cancel, then opens the login screen.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only dismisses; the dismiss listener below still clears flags and restores the
                // dim.
                popWindow.dismiss();
            }
        });


        popWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Runs however the popup closes. It restores full window alpha, so the dim set above never
        // outlives the popup.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError error, String flag) {
        // Both flags handle a reply the same way: when NetResult.isSuccess accepts it, the list is
        // redrawn.
        if (flag.equals("delete")) {
            if (NetResult.isSuccess(activity, result, data, error)) {
                JSONObject object = JSONObject.parseObject(data);
                notifyDataSetChanged();

            }
        }
        if (flag.equals("like")) {
            if (NetResult.isSuccess(activity, result, data, error)) {
                JSONObject object = JSONObject.parseObject(data);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * RecyclerView 一共三个条目类型：头部 2(TYPE_HEADER)，
     * 普通条目 0(TYPE_ITEM)，底部 1(TYPE_FOOTER)
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even for an empty list.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (mShowFooter) {
            // The footer is the last slot only when shown. For example, with 3 goods the count is
            // 5, so position 4 is the footer and positions 1 to 3 are items.
            if ((position + 1) == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Holds fields for both card layouts. findViewById returns null for ids missing from the
     * inflated layout, so only one layout's fields are set.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        private ImageView goods_img_two;
        private TextView title;
        private TextView title_two;
        private TextView price;
        private TextView price_two;
        private LinearLayout ly;
        private TextView fan_price_one;//返利
        private TextView goods_sale_two;  //月销量
        private TextView goods_cost_price_two;
        private ImageView iv_discount_two;
        private TextView tmall_two;//天猫京东
        private TextView tmall;//天猫京东
        private ImageView home_soldout_two;
        private ImageView home_soldout;
        private LinearLayout ll_share;
        private LinearLayout ll_lq_two;
        private LinearLayout ll_lq;
        private ImageView fan_img;
        private TextView lq_price;
        private TextView lq_price_two;
        private WebView webView;
        private TextView fxz;
        private ImageView img_share;


        public MyHolder(View view) {
            super(view);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            goods_img = (ImageView) view.findViewById(R.id.goods_img);
            home_soldout = (ImageView) view.findViewById(R.id.home_soldout);
            tmall = (TextView) view.findViewById(R.id.tmall);
            title = (TextView) view.findViewById(R.id.tv_title);
            price = (TextView) view.findViewById(R.id.tv_goods_discount_price);
            fan_price_one = (TextView) view.findViewById(R.id.fan_price_one);
            ll_lq = (LinearLayout) view.findViewById(R.id.ll_lq);
            lq_price = (TextView) view.findViewById(R.id.lq_price);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            img_share=(ImageView) view.findViewById(R.id.img_share);
            fxz = (TextView) view.findViewById(R.id.fxz);
            webView = (WebView) view.findViewById(R.id.webView);
            fan_img= (ImageView) view.findViewById(R.id.fan_img);

            /**
             * 两列样式
             */
            goods_img_two = (ImageView) view.findViewById(R.id.goods_img_two);
            // itemView is the same view passed to super, so this lookup matches the others.
            home_soldout_two = (ImageView) itemView.findViewById(R.id.home_soldout_two);
            tmall_two = (TextView) view.findViewById(R.id.tmall_two);
            title_two = (TextView) view.findViewById(R.id.tv_title_two);
            goods_cost_price_two = (TextView) view.findViewById(R.id.goods_cost_price_two);
            goods_sale_two = (TextView) view.findViewById(R.id.goods_sale_two);
            iv_discount_two = (ImageView) view.findViewById(R.id.iv_discount_two);
            price_two = (TextView) view.findViewById(R.id.goods_price_two);
            ll_lq_two = (LinearLayout) view.findViewById(R.id.ll_lq_two);
            lq_price_two = (TextView) view.findViewById(R.id.lq_price_two);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Registered on the row WebView under the name "AndroidWebView", so the share page's script
     * can call OnClickMethod.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String event, String msg) {
            // Only the "share_tdj_success" event is handled; any other event leaves the loading
            // dialog showing.
            if (event.equals("share_tdj_success")) {

                //调用分享--分享
                if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils mRequestUtils = new RequestUtils(activity);
                    //合成图片
                    mRequestUtils.getHeChengImage(fnuo_id);
                    //文案
                    mRequestUtils.getShareContent(fnuo_id, "0", activity);
                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
                    Intent mIntent = new Intent(activity, CreateShareActivity.class);
                    mIntent.putExtra("fnuo_id", fnuo_id);
                    activity.startActivity(mIntent);
                } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                    RequestUtils mRequestUtils = new RequestUtils(activity);
                    //合成图片
                    mRequestUtils.getHeChengImage(fnuo_id);
                    //文案
                    mRequestUtils.getShareContent(fnuo_id, "0", activity);
                }

                // Dismisses the dialog created by the latest share tap. This assumes a share tap
                // happened first, since the field is set only there.
                mProgressDialog.dismiss();
            }
        }
    }
}
