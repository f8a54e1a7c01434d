/*
 * Binds a list of goods records to a RecyclerView, with an optional trailing "load more" footer
 * row, in one of two card layouts chosen by the "goods_flstyle" preference. The adapter stores
 * shared state in fields that link separate callbacks. A share tap saves the goods id in fnuo_id
 * and shows mProgressDialog, loads a share page into the row's WebView and opens it through
 * AlibcTrade. Later, the page calls back into androidJs, which reads fnuo_id, starts the chosen
 * share flow and dismisses that dialog. Taps on the card body store the goods fields in
 * preferences and open a detail screen, unless the item is sold out.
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

/**
 * Also acts as the listener for the "like" and "delete" POST requests, which onAccessComplete
 * tells apart by their flag string.
 */
public class HighReturnNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    /**
     * Context for inflating views, reading preferences, showing dialogs and starting activities.
     */
    private Activity activity;
    /**
     * Holds the last item view inflated in onCreateViewHolder; the footer branch uses its own
     * local view instead.
     */
    private View v;
    /**
     * Reassigned to a new MQuery on every item bind, so addLike and deleteLike use the instance
     * from the most recent bind.
     */
    private MQuery mq;
    /**
     * Backing data; getItemCount reads its size on each call, so changes show after a notify call.
     */
    private List<HomeGoods> list;

    /**
     * The popWindow, ok, close, cancel and pop_title fields are set up only by showPopLike.
     */
    private PopupWindow popWindow;
    private Button ok;
    private ImageView close;
    private Button cancel;
    /**
     * Created on each share tap and dismissed by androidJs once the share page reports success.
     */
    private Dialog mProgressDialog;
    /**
     * Goods id of the last share tap; androidJs reads it later, so a second tap before the
     * callback replaces it.
     */
    private String fnuo_id;
    private TextView pop_title;

    private boolean mShowFooter = true;
    /**
     * Maps a list position to a checked flag; configCheckMap resets every entry together.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Writes one entry for each index from 0 to list.size() - 1, so it needs a non-null list. Keys
     * above a later, smaller size are left in place rather than removed.
     */
    public void configCheckMap(boolean bool){
        for (int i = 0; i < list.size() ; i++) {
            isCheckMap.put(i, bool);
        }
    }

    private View mHeaderView;
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;


    /**
     * Keeps the caller's list reference without copying it and marks every position unchecked.
     */
    public HighReturnNewAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);

    }


    /**
     * Any view type other than TYPE_ITEM is built as the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {


            // "1" selects the second card layout, and any other value or a missing preference uses
            // the first. onBindViewHolder must see the same value, because MyHolder fills only the
            // fields found in the inflated layout.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_two, parent, false);
            }
            else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);

            }

            holder = new MyHolder(v);
        } else{

            // Inflated with a null parent, so the parent gives it no layout params; the next line
            // sets full width and content height.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hol, final int position) {


        // Footer rows fall through and get no binding.
        if ( hol instanceof MyHolder) {

            // Replaced on every bind; see the mq field.
            mq = new MQuery(activity);
            final HomeGoods homeGoods = list.get(position);

            // "1" binds the second layout's fields, "0" binds the first layout's fields, and other
            // values only attach the card click listener further down.
            if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("1")) {

                ((MyHolder) hol).tmall_two.setTypeface(null, Typeface.NORMAL);
                // dontAnimate stops a fade when a recycled row gets a new image.
                Glide.with(activity)
                        .load(homeGoods.getGoods_img())
                        .dontAnimate()
                        .into(((MyHolder) hol).goods_img_two);

                ((MyHolder) hol).title_two.setText("　　" + homeGoods.getGoods_title());
                ((MyHolder)hol).goods_sale_two.setText("月销 " + homeGoods.getGoods_sales());


                try {

                    // yhq "1" shows yhq_span in the second line; any other value shows zhe there
                    // instead. The icon and price are set the same way in both branches.
                    if (homeGoods.getYhq().equals("1")) {
                        ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder)hol).iv_discount_two);
                        ((MyHolder)hol).price_two.setText("￥" + homeGoods.getGoods_price());

                        ((MyHolder)hol).lq_price_two.setText(homeGoods.getYhq_span());
                    } else {
                        ImageUtils.setImage(activity, homeGoods.getGoods_ico_one(), ((MyHolder)hol).iv_discount_two);
                        ((MyHolder)hol).price_two.setText("￥" + homeGoods.getGoods_price());

                        ((MyHolder)hol).lq_price_two.setText(homeGoods.getZhe());
                    }


                    // shop_id "1" and "2" each get their own label and cost-price prefix, and
                    // every other value, including an empty one, falls to the third label. The
                    // badge is made visible in all three cases.
                    if (homeGoods.getShop_id().equals("1")) {

                        ((MyHolder) hol).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder) hol).tmall_two.setText("淘宝");
                        ((MyHolder)hol).goods_cost_price_two.setText("淘宝价 ￥" + homeGoods.getGoods_cost_price());

                    } else if (homeGoods.getShop_id().equals("2")) {
                        ((MyHolder) hol).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder)hol).tmall_two.setText("天猫");
                        ((MyHolder)hol).goods_cost_price_two.setText("天猫价 ￥" + homeGoods.getGoods_cost_price());

                    } else {
                        ((MyHolder) hol).tmall_two.setVisibility(View.VISIBLE);
                        ((MyHolder)hol).tmall_two.setText("京东");
                        ((MyHolder)hol).goods_cost_price_two.setText("京东价 ￥"+homeGoods.getGoods_cost_price());

                    }


                    // The sold-out marker is set to VISIBLE or GONE on every bind, so a recycled
                    // row never keeps the previous item's state.
                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        ((MyHolder)hol).home_soldout_two.setVisibility(View.VISIBLE);

                    }
                    else {
                        ((MyHolder)hol).home_soldout_two.setVisibility(View.GONE);

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            } else if (SPUtils.getPrefString(activity, "goods_flstyle", "").equals("0")) {


                ((MyHolder) hol).tmall.setTypeface(null, Typeface.NORMAL);
                // First layout: the same image load into goods_img.
                Glide.with(activity)
                        .load(homeGoods.getGoods_img())
                        .dontAnimate()
                        .into(((MyHolder) hol).goods_img);


                ((MyHolder) hol).title.setText("　　" + homeGoods.getGoods_title());
                ((MyHolder) hol).lq_price.setText(homeGoods.getYhq_span());
                // The reward line has two modes. "0" shows the item's ico and its
                // app_fanli_off_str text. Any other value shows ico, or the bundled home_fan
                // drawable when ico is null, with fcommission followed by the yuan sign.
                if (SPUtils.getPrefString(activity, "app_fanli_onoff", "").equals("0")) {

                    // With no icon in this mode the image is hidden, not replaced.
                    if (homeGoods.getIco() != null) {
                        ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) hol).fan_img);

                    } else {
                        ((MyHolder) hol).fan_img.setVisibility(View.GONE);


                    }

                    // When the string is null the text view keeps whatever a recycled row last
                    // showed.
                    if (homeGoods.getApp_fanli_off_str() != null) {
                        ((MyHolder) hol).fan_price_one.setText(homeGoods.getApp_fanli_off_str());
                    }

                } else {


                    // Falls back to the bundled drawable so the reward line always has an icon in
                    // this mode.
                    if (homeGoods.getIco() != null) {
                        ImageUtils.setImage(activity, homeGoods.getIco(), ((MyHolder) hol).fan_img);

                    } else {
                        ((MyHolder) hol).fan_img.setImageResource(R.drawable.home_fan);


                    }


                    ((MyHolder) hol).fan_price_one.setText(homeGoods.getFcommission() + "元");
                }

                // A null or empty fxz falls back to the default share label, so the share button
                // is never blank.
                if (homeGoods.getFxz() != null && !homeGoods.getFxz().equals("")) {
                    ((MyHolder) hol).fxz.setText(homeGoods.getFxz());

                } else {
                    ((MyHolder) hol).fxz.setText("立即分享");

                }
                try {

                    // yhq "1" prefixes the price with the after-coupon label and shows the coupon
                    // row ll_lq; otherwise it shows the plain price and hides that row.
                    if (homeGoods.getYhq().equals("1")) {
                        ((MyHolder) hol).price.setText("券后价￥" + homeGoods.getGoods_price());

                        ((MyHolder) hol).ll_lq.setVisibility(View.VISIBLE);
                    } else {
                        ((MyHolder) hol).price.setText("￥" + homeGoods.getGoods_price());

                        ((MyHolder) hol).ll_lq.setVisibility(View.GONE);
                    }


                    if (homeGoods.getShop_id().equals("1")) {

                        ((MyHolder) hol).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) hol).tmall.setText("淘宝");

                    } else if (homeGoods.getShop_id().equals("2")) {
                        ((MyHolder) hol).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) hol).tmall.setText("天猫");

                    } else {
                        ((MyHolder) hol).tmall.setVisibility(View.VISIBLE);
                        ((MyHolder) hol).tmall.setText("京东");

                    }


                    // Same sold-out toggle as in the second layout.
                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        ((MyHolder) hol).home_soldout.setVisibility(View.VISIBLE);

                    } else {
                        ((MyHolder) hol).home_soldout.setVisibility(View.GONE);

                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ((MyHolder) hol).ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty token means no session, so the tap opens login instead of
                        // sharing.
                        if (Token.getNewToken().equals("")) {
                            ActivityJump.toLogin(activity);
                        } else {
                            // Stored in the field so androidJs can read the id when the page calls
                            // back.
                            fnuo_id = homeGoods.getFnuo_id();


                            ((MyHolder) hol).webView.getSettings().setJavaScriptEnabled(true);
                            ((MyHolder) hol).webView.getSettings().setDomStorageEnabled(true);// 这个很关键
                            (((MyHolder) hol).webView).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            ((MyHolder) hol).webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                            ((MyHolder) hol).webView.loadUrl("https://www.shop-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);

                            // A new cancelable loading dialog is created on each tap; only the
                            // share-success branch in androidJs dismisses it.
                            mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
                            mProgressDialog.setContentView(R.layout.loading);
                            mProgressDialog.setCancelable(true);
                            mProgressDialog.show();

                            // Logs the WebView's current URL, which may still be the previous one
                            // because loadUrl returns before the page loads.
                            L.v("hideloadurl=", String.valueOf(((MyHolder) hol).webView.getUrl()));

                            // Opens the same share page in H5 mode inside the row's WebView, with
                            // the JavaScript bridge added above. The callback below only logs
                            // results.
                            AlibcTrade.show(activity,
                                    ((MyHolder) hol).webView,
                                    null,
                                    null,
                                    new AlibcPage("https://www.shop-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                                    new AlibcShowParams(OpenType.H5, false),
                                    null,
                                    null,
                                    new AlibcTradeCallback() {
                                        // For a pay result it logs the lists of paid and failed
                                        // orders; a cart result does nothing.
                                        @Override
                                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                            //交易成功回调
                                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                                // paySuccessOrders 为支付成功的订单，payFailedOrders为支付失败的订单
                                                L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                            }
                                        }

                                        // Failures are only logged with the error code and
                                        // message; the loading dialog stays open.
                                        @Override
                                        public void onFailure(int code, String msg) {
                                            //交易失败回调
                                            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                        }
                                    });
                        }
                    }
                });
            }


            ((MyHolder) hol).ly.setOnClickListener(new View.OnClickListener() {
                // Bound for every item in both layouts, including the "other value" style that
                // skips field binding.
                @Override
                public void onClick(View v) {


                    // The goods fields are written to preferences before the sold-out check, so
                    // they are stored even when no screen opens.
                    SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());

                    SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());


                    // A sold-out item shows a toast; otherwise the detail screen opens with the
                    // goods id.
                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_id());
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // The footer adds one row. For example, 5 goods with the footer on gives 6, and a null
        // list with it on gives 1.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }


    /**
     * Only stores the flag; the caller must notify the adapter for the row count to change.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }



    /**
     * Looks up the views of both card layouts at once. In either layout, the ids found only in the
     * other one come back null, which is why binding must follow the same preference as inflation.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView goods_img, home_soldout,fan_img, goods_img_two, home_soldout_two, iv_discount_two;
        private TextView title, title_two, price, fan_price_one, price_two, lq_price,lq_price_two, tmall, goods_cost_price_two, goods_sale_two,  fxz, tmall_two;
        private LinearLayout ly, ll_lq, ll_lq_two, ll_share;
        private ImageView img_share;
        private WebView webView;


        /**
         * Views are looked up once here and reused on each rebind.
         */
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
            img_share = (ImageView) view.findViewById(R.id.img_share);
            fxz = (TextView) view.findViewById(R.id.fxz);
            webView = (WebView) view.findViewById(R.id.webView);
            fan_img = (ImageView)view.findViewById(R.id.fan_img);

            goods_img_two = (ImageView) view.findViewById(R.id.goods_img_two);
            home_soldout_two = (ImageView) view.findViewById(R.id.home_soldout_two);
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

    /**
     * Holds the footer view and binds nothing.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);


        }
    }

    /**
     * POSTs the token and goods id with flag "like"; onAccessComplete handles the reply. It uses
     * the mq set by the last bind.
     */
    private void addLike(String  goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("like").byPost("https://www.shop-api.example/?act=api&ctrl=addmylike", this);

    }

    /**
     * Same shape as addLike but posts to the delete endpoint with flag "delete", without the
     * request's loading dialog.
     */
    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<>();

        map.put("token", Token.getToken(activity));
        map.put("goodsid",id);
        //发出网络请求
        mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost("https://www.shop-api.example/?act=api&ctrl=deletemylike", this);

    }

    /**
     * Shows a centred confirm popup asking the user to log in before liking, and dims the window
     * while it is open.
     */
    private void showPopLike(){
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        // The final true makes the popup focusable, so it takes touches and the back key.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView)view.findViewById(R.id.pop_title);
        ok = (Button)view.findViewById(R.id.btn_commit);
        close = (ImageView)view.findViewById(R.id.close);
        cancel = (Button)view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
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
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // Cancel and ok reset the checked flags and refresh before dismissing; the close button
        // relies only on the dismiss listener below, which resets them as well.
        popWindow.setFocusable(true);


        //背景变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowers the whole window's alpha to dim the screen behind the popup; the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        // Returning false lets every touch pass on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        //pop消失后背景变亮
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every dismissal path, including close, back and an outside tap, so the
            // dimming is always undone.
            public void onDismiss() {

                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // Giving the popup a background drawable is what lets outside taps and the back key
        // dismiss it on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Needs a view with id pop_like in the hosting activity's layout to anchor the popup.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }



    /**
     * Handles both request flags the same way: when NetResult accepts the reply, it parses the
     * body and refreshes every row.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String o, VolleyError error, String flag) {

        // Replies with any other flag are ignored.
        if (flag.equals("delete")) {
            if (NetResult.isSuccess(activity, isSuccess, o, error)) {
                JSONObject obj = JSONObject.parseObject(o);

                notifyDataSetChanged();
            }
        }
        if (flag.equals("like")) {
            if (NetResult.isSuccess(activity, isSuccess, o, error)) {

                JSONObject obj = JSONObject.parseObject(o);
                notifyDataSetChanged();
            }
        }

    }


    /**
     * Only the last position is the footer, and only while mShowFooter is set. For example, with 5
     * goods the count is 6, so position 5 is TYPE_FOOTER and positions 0 to 4 are items.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }



    /**
     * Exposed to page scripts as "AndroidWebView" on each row WebView when the user taps share.
     */
    public class androidJs {
        /**
         * WebView calls this on its own background bridge thread, not the UI thread.
         */
        @JavascriptInterface
        public void OnClickMethod(String methodType, String url) {
            // Only the share-success message is handled; any other methodType does nothing and
            // leaves the loading dialog open.
            if (methodType.equals("share_tdj_success")) {
                // Share mode "1" opens CreateShareActivity with the goods id. Modes "0" and "2"
                // both request the composite image and the share content for fnuo_id with type
                // "0". Any other value, or a missing one, starts nothing.
                switch(SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "")){

                    //合成图片
                    case "0":
                        RequestUtils ru = new RequestUtils(activity);
                        ru.getHeChengImage(fnuo_id);
                        ru.getShareContent(fnuo_id,"0",activity);


                        break;
                    case "1":
                        Intent intent = new Intent(activity, CreateShareActivity.class);
                        intent.putExtra("fnuo_id",fnuo_id);
                        activity.startActivity(intent);


                        break;
                    case "2":
                        RequestUtils mRequestUtils = new RequestUtils(activity);
                        mRequestUtils.getHeChengImage(fnuo_id);
                        mRequestUtils.getShareContent(fnuo_id,"0",activity);

                        break;


                }

                // Closes the dialog from the share tap, whichever mode ran.
                mProgressDialog.dismiss();

            }
        }


    }
}
