/*
 * Shows one product's details in a two-column RecyclerView whose header view holds the banner,
 * prices, store block and related items, below a title bar that turns opaque as the list scrolls.
 * initView sends the "detail" and "get" requests, and onAccessComplete handles the replies by
 * flag. A successful "detail" reply fills the header and stores the fields the buy and share
 * actions read. It then requests the first "high" page, which creates the adapter and attaches the
 * scroll listener. Buy and share actions either load a page in the WebView that calls back through
 * androidJs, or go straight to RequestUtils.
 */
package com.galtezo.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.adapter.DetailsImgAdapter;
import com.galtezo.www.adapter.DetailsScoreAdapter;
import com.galtezo.www.adapter.DetailsXSTJAdapter;
import com.galtezo.www.adapter.GoodsDetailJPTJAdapter;
import com.galtezo.www.dao.BaseSpecialActivity;
import com.galtezo.www.enty.Banner;
import com.galtezo.www.enty.DetailsImg;
import com.galtezo.www.enty.DetailsScore;
import com.galtezo.www.enty.DetailsXSTJ;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.T;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsNewDetailActivity extends BaseSpecialActivity implements View.OnClickListener,
        NetAccess.NetAccessListener, OnItemClickListener {
    /**
     * Scroll distance in pixels over which the title bar background goes from fully transparent to
     * opaque; mOnScrollListener2 scales the alpha against it.
     */
    private int lHeight = 221;
    private TextView top_btn;
    private ImageView fan_img;
    private DetailsXSTJAdapter adapter_xstj;
    private LinearLayoutManager linearLayoutManager_xstj;
    private RecyclerView recyclerView_xstj;

    private List<DetailsScore> list_score;
    private DetailsScoreAdapter adapter_score;
    /**
     * Static, so other classes can reach it. It is rebuilt from detailArr on every "detail" reply.
     */
    public static DetailsImgAdapter adapter_baby;
    public List<DetailsImg> list_baby;
    private DetailsImg detailsImg_baby;
    /**
     * Page number for the recommendation list: getHighReturn resets it to 1 and addHighReturn
     * increments it before each further request.
     */
    private int page;
    /**
     * Recommendation items. A "high" reply replaces the list and an "add" reply extends it. The
     * span lookup reads its size on every call, so the full-width footer position follows the
     * current size.
     */
    private List<HomeGoods> list;
    private GoodsDetailJPTJAdapter adapter;
    /**
     * One cancelable loading dialog shared by the buy and share actions; callers show it, and
     * androidJs or toTaoBaoIsQuan dismiss it.
     */
    private Dialog mProgressDialog;
    private String id;
    private List<DetailsXSTJ> list_xstj;
    /**
     * Collection state copied from is_mylike: "0" means not collected and any other value is
     * treated as collected. It is null until the first "detail" reply, and ll_collection clicks do
     * nothing while it is null.
     */
    private String is_collect;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private PtrFrameLayout.LayoutParams params;
    private LinearLayout scrollLinearLayout;
    /**
     * Bottom of the header's scroll_layout_details, refreshed on every layout pass; the top button
     * stays hidden while the scroll offset is within this distance and the first item is visible.
     */
    private int layoutTop;
    private boolean isCheck = false;
    private LinearLayout ll_baby_detail;
    private LinearLayout ll_jptj_title, ly;
    private View head_view;
    /**
     * aq looks up views inside head_view and mq views in the activity layout, so each id must go
     * through the query object that owns its view.
     */
    private MQuery aq;
    private MQuery mq;
    private String goods_price;
    private String goods_cost_price;
    private String shop_id;
    private RelativeLayout home_title;
    private String pt_url;
    private String yhq_price;
    private String fcommission;
    private String highcommission_url;
    private String fnuo_id;
    private String store_type;
    private String fnuo_url;
    private String yhq_type;
    private WebView webView;
    private String yhq_url;
    private String title = "";
    /**
     * Set once the user pulls to refresh and never cleared, so every later "detail" and "high"
     * request is sent without showDialog(false).
     */
    private boolean is_refresh = false;
    private Animation shake;
    private ArrayList<Banner> banner;
    private LinearLayout ll_viewgone;
    private ConvenientBanner convenientBanner;
    private int layoutTop2;
    /**
     * Set when moveToPosition had to scroll to a target that was below the screen; the next
     * onScrolled clears it and finishes aligning item mIndex to the top.
     */
    private boolean move = false;
    private int firstVisible;
    /**
     * Adapter position chosen by the last moveToPosition call, read when move is set.
     */
    private int mIndex = 0;
    /**
     * Store id from dpArr; ll_shop and ll_store clicks open ShopDetailsActivity only when it is
     * non-empty.
     */
    private String dp_id = "";
    private int statusBarHeight = 0;//状态栏height
    /**
     * Url handed over by the page's "open_web" message; empty until then, and toTaoBaoIsQuan falls
     * back to fnuo_url while it is empty.
     */
    private String mDetailUrl = "";
    /**
     * Copied from is_not_dqst in the "detail" reply. "1" makes the buy buttons load fnuo_url in
     * the WebView instead of calling toTaoBaoIsQuan, so those buttons depend on that reply having
     * arrived.
     */
    private  String mIsWakeUpTaoBao;//唤醒客户端
    /**
     * Set by the "no_coupon_url" message just before toTaoBaoNoQuan reads it.
     */
    private  String mNoCouponUrl;//真实连接地址


    /**
     * Bridge registered on webView under the name "AndroidWebView". The loaded page calls
     * OnClickMethod with a message key and a url, and each key has its own branch below.
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String msg, String url) {
            // A finished share page picks the share path from the app_goods_fenxiang_type
            // preference. "0" and "2" both ask RequestUtils for a composite image and share
            // content, and "1" opens CreateShareActivity. Any other value does nothing but still
            // closes the loading dialog.
            if (msg.equals("share_tdj_success")) {
                if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0",GoodsNewDetailActivity.this);
                } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("1")) {
                    Intent intent = new Intent(GoodsNewDetailActivity.this, CreateShareActivity.class);
                    intent.putExtra("fnuo_id", fnuo_id);
                    startActivity(intent);
                } else if (SPUtils.getPrefString(GoodsNewDetailActivity.this, "app_goods_fenxiang_type", "").equals("2")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.getHeChengImage(fnuo_id);
                    requestUtils.getShareContent(fnuo_id, "0",GoodsNewDetailActivity.this);
                }
                mProgressDialog.dismiss();
            }
            // The page hands back a url to open. It is kept in mDetailUrl, which toTaoBaoIsQuan
            // prefers over fnuo_url, and opened at once.
            if (msg.equals("open_web")) {
                mDetailUrl = url;
                ActivityJump.toAliBaichuan(GoodsNewDetailActivity.this, mDetailUrl);
                mProgressDialog.dismiss();
            }
            // Unlike the other two messages this one leaves the loading dialog alone; mNoCouponUrl
            // must be set before toTaoBaoNoQuan runs because every branch there passes it on.
            if (msg.equals("no_coupon_url")) {
               mNoCouponUrl=  url;
                toTaoBaoNoQuan();
            }
        }
    }

    /**
     * Plays the shake animation on the invite strip and hides it in the same step. shake is loaded
     * in the "get" reply before the ticker thread starts, so it is set whenever this runs.
     */
    private void getShake() {
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    /**
     * Created along with the activity on the main thread, so messages posted from mTicker's thread
     * are handled on the UI thread, where getShake may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShake();
        }
    };

    /**
     * Ticker thread started by the "get" reply; it is interrupted there before a replacement
     * starts, and in onDestroy.
     */
    Thread mTicker;
    /**
     * Loop run by mTicker: every five seconds it posts one empty message, which triggers getShake.
     * An interrupt during the sleep returns from run and ends the thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }
    };

    /**
     * Only sets the layout; the views are looked up in initData.
     */
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_new_detail);
    }

    Long frist;

    @Override
    public void initData() {
        frist = System.currentTimeMillis();
        // Pads title_ly by the status bar height so its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = (LinearLayout) findViewById(R.id.title_ly);
            //修改状态栏高度
            ly.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);

        }
        //设置状态栏字体颜色为黑色
        Window window = getWindow();
        // ORs the light-status-bar flag into the existing flags instead of replacing them, so the
        // status bar icons are drawn dark.
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        // goods_title is optional; title stays "" when it is absent, and is sent with getData and
        // getDataAdd.
        if (getIntent().getStringExtra("goods_title") != null) {
            title = getIntent().getStringExtra("goods_title");
        }
        fnuo_id = getIntent().getStringExtra("fnuo_id");
        // The header is inflated without a parent and handed to the adapter in the "high" reply.
        // Until then its views are filled through aq but not shown in the list.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_goods_new_detail, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);

        // Every click from these ids lands in onClick, which switches on the view id.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.back2).clicked(this);
        mq.id(R.id.ll_collection).clicked(this);
        mq.id(R.id.ll_share).clicked(this);
        mq.id(R.id.go).clicked(this);
        mq.id(R.id.go_old).clicked(this);
        mq.id(R.id.go_not_quan).clicked(this);
        mq.id(R.id.ll_shop).clicked(this);
        mq.id(R.id.ll_details).clicked(this);
        mq.id(R.id.ll_baby).clicked(this);
        mq.id(R.id.ll_recommend).clicked(this);
        aq.id(R.id.ll_share_is_quan).clicked(this);
        aq.id(R.id.ll_share_no_quan).clicked(this);
        aq.id(R.id.ll_store).clicked(this);
        aq.id(R.id.ll_lq).clicked(this);
        fan_img = (ImageView) head_view.findViewById(R.id.fan_img);
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        // Makes the banner a square whose side is the screen width, e.g. 1080 x 1080 px on a 1080
        // px wide screen, turning pages every 5000 ms.
        ViewGroup.LayoutParams linearParams = convenientBanner.getLayoutParams();
        // 轮播图宽高都设为屏幕宽度
        linearParams.width = ScreenUtil.getScreenWidth(this);
        linearParams.height = ScreenUtil.getScreenWidth(this);
        convenientBanner.setLayoutParams(linearParams);
        convenientBanner.startTurning(5000);
        //设置RecyclerView
        recyclerView_xstj = (RecyclerView) head_view.findViewById(R.id.recycler_xstj);
        //设置布局管理器
        linearLayoutManager_xstj = new LinearLayoutManager(this);
        // The related-goods row in the header scrolls horizontally.
        linearLayoutManager_xstj.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_xstj.setLayoutManager(linearLayoutManager_xstj);

        top_btn = (TextView) findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        home_title = (RelativeLayout) findViewById(R.id.pop_main);
        // Both title backgrounds start fully transparent. mutate keeps the alpha change from
        // spreading to other views that share the same drawable.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout_details);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        //设置布局管理器
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == list.size() + 2 || position == 0 || position == 1) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        webView = (WebView) findViewById(R.id.webView);
        ll_viewgone = (LinearLayout) findViewById(R.id.invite_name_time);
        // When launched with a non-empty "search" extra, the collection button is hidden.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("search"))) {
            mq.id(R.id.ll_collection).visibility(View.GONE);
        }
        mProgressDialog = new Dialog(this, R.style.LoadingProgressBar);
        mProgressDialog.setContentView(R.layout.loading);
        mProgressDialog.setCancelable(true);
    }

    @Override
    public void initView() {


        // Starts with the details tab highlighted, matching position 0 at the top of the list.
        mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.iv_title_details).background(R.color.red);
        mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.iv_title_baby).background(R.color.transparent);
        mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.iv_title_recommend).background(R.color.transparent);
        // getData fetches the invite strip and getNewDetailData the product; each reply is handled
        // under its own flag, so their order does not matter.
        getData();
        getNewDetailData();
        // layoutTop is updated on every global layout, so it follows the header as images load and
        // its height changes.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }


    /**
     * Receives clicks from both the activity views registered through mq and the header views
     * registered through aq.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back and back2 are the two back buttons the scroll listener swaps between. Both
            // clear the same four preferences as onBackPressed before finishing.
            case R.id.back:
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
                finish();
                break;
            case R.id.back2:
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
                finish();
                break;
            // Jumps to the top and removes the top margin the scroll listener adds once the title
            // bar is opaque.
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
                break;
            // With mIsWakeUpTaoBao "1", fnuo_url plus "&js=on" is loaded in the WebView with the
            // bridge attached, and the page can answer through androidJs. Otherwise toTaoBaoIsQuan
            // handles the purchase directly. The interface is added before loadUrl because an
            // injected object only becomes visible to a page on its next load.
            case R.id.go:
                mProgressDialog.show();
                if (mIsWakeUpTaoBao.equals("1")) {
                    webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    webView.loadUrl(fnuo_url + "&js=on");
                } else {
                    toTaoBaoIsQuan();
                }

                break;
            // Loads pt_url with the bridge so the page can answer with "no_coupon_url", which ends
            // in toTaoBaoNoQuan. No loading dialog is shown on this path.
            case R.id.go_not_quan:
                webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                webView.loadUrl(pt_url);
                break;
            // Same flow as go. Which of the two buttons is visible is set by
            // goods_detail_yhq_onoff in the "detail" reply.
            case R.id.go_old:
                mProgressDialog.show();
                if (mIsWakeUpTaoBao.equals("1")) {
                    webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    webView.loadUrl(fnuo_url + "&js=on");
                } else {
                    toTaoBaoIsQuan();
                }
                break;
            case R.id.ll_shop:
                if (dp_id != null && !dp_id.equals("")) {
                    Intent intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("dp_id", dp_id);
                    startActivity(intent);
                }
                break;
            // Needs a token, otherwise the login screen opens. The "like" and "delete" replies
            // flip is_collect, so repeated taps alternate between adding and removing.
            case R.id.ll_collection:
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(this);
                } else {
                    if (is_collect != null) {
                        if (is_collect.equals("0")) {
                            addLike(id);
                        } else {
                            deleteLike(id);
                        }
                    }
                }
                break;
            case R.id.ll_share:
                share();
                break;
            // The three title tabs scroll to positions 0, 1 and 2 and highlight their own tab. The
            // scroll listener then keeps the highlight in step with the first visible position.
            case R.id.ll_details:
                moveToPosition(0);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_details).background(R.color.red);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
                break;
            case R.id.ll_baby:
                moveToPosition(1);
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_baby).background(R.color.red);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
                break;
            case R.id.ll_recommend:
                moveToPosition(2);
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.iv_title_recommend).background(R.color.red);
                break;
            // Both header share buttons act like ll_share; the "detail" reply shows only one of
            // them at a time.
            case R.id.ll_share_is_quan:
                share();
                break;
            case R.id.ll_share_no_quan:
                share();
                break;
            case R.id.ll_store:
                if (dp_id != null && !dp_id.equals("")) {
                    Intent intent = new Intent(this, ShopDetailsActivity.class);
                    intent.putExtra("dp_id", dp_id);
                    startActivity(intent);
                }
                break;
            // The header coupon button follows the same path as go.
            case R.id.ll_lq:
                mProgressDialog.show();
                if (mIsWakeUpTaoBao.equals("1")) {
                    webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                    webView.loadUrl(fnuo_url + "&js=on");
                } else {
                    toTaoBaoIsQuan();
                }
                break;

        }
    }


    /**
     * Closes the loading dialog first, since every branch either leaves the screen or hands over
     * to a RequestUtils popup. With mIsWakeUpTaoBao "1" it opens mDetailUrl when the page supplied
     * one, else fnuo_url.
     */
    private void toTaoBaoIsQuan() {
        mProgressDialog.dismiss();
        if (mIsWakeUpTaoBao.equals("1")) {
            if (!TextUtils.isEmpty(mDetailUrl)) {
                ActivityJump.toAliBaichuan(this, mDetailUrl);
            }else{
                ActivityJump.toAliBaichuan(this, fnuo_url);
            }
        } else {
            // Reports the click through getDataAdd; its reply, flagged "getadd", has no branch in
            // onAccessComplete.
            getDataAdd();
            // appopentaobao_onoff and dg_goods_open_type decide which urls reach the popup.
            // "0"/"0" passes fnuo_url, yhq_url and highcommission_url, and "0"/other drops the
            // last two. "1"/"0" passes fnuo_url and yhq_url when yhq_type is "1" and all urls
            // empty otherwise. "1"/other passes all urls empty. Any other onoff value shows
            // nothing.
            if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("0")) {
                if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(yhq_url).setReturn_price(fcommission)
                            .setYhqPrice(yhq_price).setHighcommission_url(highcommission_url).setShopId(shop_id).setPrice(goods_cost_price)
                            .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                } else {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl("").setReturn_price(fcommission)
                            .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                            .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                }

            } else if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("1")) {
                if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(yhq_url).setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    }
                } else {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this, mIsWakeUpTaoBao);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    }
                }
            }
        }
    }

    //未领券
    private void toTaoBaoNoQuan() {
            // Every branch passes fnuo_url, uses mNoCouponUrl from the page as the yhq url and
            // marks the popup with setNoQuan("0"). The highcommission url is mNoCouponUrl except
            // for onoff "1", open type "0" and yhq_type "1", where it is empty. Other onoff values
            // show nothing. Unlike toTaoBaoIsQuan it builds RequestUtils without mIsWakeUpTaoBao
            // and sends no click report.
            if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("0")) {
                if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                            .setYhqPrice(yhq_price).setHighcommission_url(mNoCouponUrl).setShopId(shop_id).setPrice(goods_cost_price)
                            .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                } else {
                    RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                    requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                            .setYhqPrice(yhq_price).setHighcommission_url(mNoCouponUrl).setShopId(shop_id).setPrice(goods_cost_price)
                            .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                }

            } else if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("1")) {
                if (SPUtils.getPrefString(this, "dg_goods_open_type", "").equals("0")) {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url(mNoCouponUrl).setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                    }
                } else {
                    if (yhq_type != null && yhq_type.equals("1")) {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url(mNoCouponUrl).setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                    } else {
                        RequestUtils requestUtils = new RequestUtils(GoodsNewDetailActivity.this);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(mNoCouponUrl).setReturn_price(fcommission)
                                .setYhqPrice(yhq_price).setHighcommission_url(mNoCouponUrl).setShopId(shop_id).setPrice(goods_cost_price)
                                .setQuanHouPrice(goods_price).setPopType("1").setNoQuan("0").showDetail();
                    }
                }
            }

    }

    /**
     * Requires a token, otherwise opens login. Loads the share page for fnuo_id into the WebView
     * with JavaScript, DOM storage and the bridge enabled, so the page can send
     * "share_tdj_success", which closes the dialog shown here.
     */
    private void share() {
        if (Token.getNewToken().equals("")) {
            ActivityJump.toLogin(this);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.addJavascriptInterface(new androidJs(), "AndroidWebView");
            webView.loadUrl("https://www.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
            mProgressDialog.show();
            // The same page is also passed to AlibcTrade.show on that WebView in H5 mode; its
            // callback only logs pay results and failures.
            AlibcTrade.show(GoodsNewDetailActivity.this,
                    webView,//参数一定要指定为WebView类型
                    null, null,//没有可以传入null
                    new AlibcPage("https://www.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                    new AlibcShowParams(OpenType.H5, false),
                    null, null, //没有可以传入null
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                //打开淘宝
                            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                //处理支付结果
                                L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //处理交易失败详情
                            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        }
                    });
        }
    }

    /**
     * Pull-to-refresh container around the list; found in initData and configured by
     * initPullToRefresh.
     */
    PtrClassicFrameLayout mPtrFrame;


    /**
     * Scrolls so adapter position n sits at the top, in one of three ways. When n is at or above
     * the first visible item, scrollToPosition is enough. When n is on screen, scrolling by its
     * child's top aligns it, e.g. first visible 0, n 2, child top 900 gives scrollBy 900. When n
     * is below the screen, scrollToPosition only brings it into view, so move is set and
     * onScrolled finishes the alignment.
     */
    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取滚动第一项和滚动到最后一项的Posion
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        //然后判断滚动的位置和我们选择的项的Position，从而使用不同的方法
        mIndex = n;
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt takes an index among the attached children, not an adapter position,
            // hence n - firstItem.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Forwards results to UMShareAPI so share flows it handles receive them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the same four preferences as the back buttons.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
        finish();
    }

    /**
     * Stops the ticker thread so it no longer posts to mHandler after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTicker != null) {
            mTicker.interrupt();
        }
    }

    /**
     * A pull re-requests the detail and the invite strip. The indicator is stopped by
     * refreshComplete in the "high" branch, and the "detail" reply is what requests that page.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getNewDetailData();
                getData();
            }

            // Allows a pull only when the list content is already at its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            // The floating title bar is hidden while the refresh header is pulled and shown again
            // once the frame resets.
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                home_title.setVisibility(View.VISIBLE);

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    /**
     * Last visible adapter position from the latest onScrolled, used to detect that the footer has
     * come into view.
     */
    private int lastVisibleItem;

    /**
     * Estimates the scroll offset from the first attached child as -top + firstVisiblePosition *
     * itemHeight, treating every row above as that child's height. E.g. first visible 2, top -30,
     * height 400 gives 30 + 800 = 830. An empty list gives 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        //被隐藏的头部的数量
        int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        //头部的顶离
        int top = c.getTop();
        //一个item的高度
        int itemHeight = c.getHeight();
        //返回的是实际滚动的距离=滚动item的个数*item的高度 - 已经滚动item的高度
        return -top + firstVisiblePosition * itemHeight;
    }

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        // Attached only after the first "high" reply has set the adapter, so adapter is non-null
        // in both callbacks.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

            // Below lHeight the title alpha grows with the offset, e.g. 110 px gives 110 / 221 *
            // 255 = 126. This transparent state shows back, hides back2 and the tab row, and
            // removes the list's top margin.
            if (getScrollY() < lHeight) {
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);
                mq.id(R.id.back2).visibility(View.GONE);
                mq.id(R.id.back).visibility(View.VISIBLE);
                mq.id(R.id.ll_title_layout).visibility(View.GONE);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(params);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
                mq.id(R.id.back).visibility(View.GONE);
                mq.id(R.id.back2).visibility(View.VISIBLE);
                mq.id(R.id.ll_title_layout).visibility(View.VISIBLE);
                // The status bar height is turned into dp, 50 dp is added for the title bar, and
                // the sum is converted back. A 72 px bar at density 3 is 24 dp, plus 50 gives 74
                // dp, i.e. 222 px.
                statusBarHeight = ScreenUtil.getStateHeight(GoodsNewDetailActivity.this);
                int dp_statusBarHeight = DensityUtil.px2dip(GoodsNewDetailActivity.this, statusBarHeight);
                params = (PtrFrameLayout.LayoutParams) recyclerView.getLayoutParams();
                // 列表顶部让出状态栏和标题栏的高度
                params.setMargins(0, DensityUtil.dip2px(GoodsNewDetailActivity.this, dp_statusBarHeight + 50), 0, 0);
                recyclerView.setLayoutParams(params);
            }
            // The top button stays hidden near the top. Elsewhere it hides while scrolling down
            // (dy > 0) and shows while scrolling up, and a zero dy leaves it unchanged.
            if (getScrollY() <= layoutTop && gridLayoutManager.findFirstVisibleItemPosition() <= 0) {
                top_btn.setVisibility(View.GONE);
            } else if (isSignificantDelta) {
                if (dy > 0) {
                    top_btn.setVisibility(View.GONE);
                } else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }
            // Second step of moveToPosition: once the target is attached, scroll by its top so it
            // lands at the top. If it is still not among the children nothing happens, and move
            // has already been cleared.
            if (move) {
                move = false;
                int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();//获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();//获取要置顶的项顶部离RecyclerView顶部的距离
                    recyclerView.scrollBy(0, top);//最后的移动
                }
            }
            // The tab highlight follows the first visible position: 0 selects details and 1
            // selects baby. Any other value, including -1 for an empty list, selects recommend.
            firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            if (firstVisible == 0) {
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                mq.id(R.id.iv_title_details).background(R.color.red);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
            } else if (firstVisible == 1) {
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                mq.id(R.id.iv_title_baby).background(R.color.red);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_recommend).background(R.color.transparent);
            } else {
                mq.id(R.id.tv_title_details).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_details).background(R.color.transparent);
                mq.id(R.id.tv_title_baby).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.black));
                mq.id(R.id.iv_title_baby).background(R.color.transparent);
                mq.id(R.id.tv_title_recommend).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                mq.id(R.id.iv_title_recommend).background(R.color.red);
            }

        }

        // Loads the next page when scrolling stops with the last adapter item in view while the
        // adapter still shows its footer.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addHighReturn();
            }
        }
    };


    /**
     * Requests the invite strip for this product; the reply is handled under "get".
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        map.put("goods_title", title);
        mq.request().setParams2(map).setFlag("get").byPost("https://www.mall-api.example/?mod=appapi&act=newgoods_detail&ctrl=lqss", GoodsNewDetailActivity.this);
    }

    /**
     * Click report sent from toTaoBaoIsQuan; the token is added only when one exists.
     */
    private void getDataAdd() {
        HashMap<String, String> map = new HashMap<>();
        if (!Token.getNewToken().equals("")) {
            map.put("token", Token.getNewToken());
        }
        map.put("fnuo_id", fnuo_id);
        map.put("goods_title", title);
        mq.request().setParams3(map).setFlag("getadd").byPost("https://www.mall-api.example/?mod=appapi&act=newgoods_detail&ctrl=click_yhq", GoodsNewDetailActivity.this);
    }

    /**
     * First page of 20 recommendations; resetting page to 1 makes a refresh start over. Before any
     * pull-to-refresh the request is sent with showDialog(false).
     */
    private void getHighReturn() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index", "0");
        map.put("p", "" + page);
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("high").showDialog(false).byPost("http://www.mall-api.example/?mod=appapi&act=tj_goods", GoodsNewDetailActivity.this);
        } else {
            mq.request().setParams3(map).setFlag("high").byPost("http://www.mall-api.example/?mod=appapi&act=tj_goods", GoodsNewDetailActivity.this);
        }
    }

    /**
     * Product detail request; the "detail" reply drives most of the page and then requests the
     * recommendations.
     */
    private void getNewDetailData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("detail").showDialog(false).byPost("https://www.mall-api.example/?mod=appapi&act=newgoods_detail&ctrl=index", GoodsNewDetailActivity.this);
        } else {
            mq.request().setParams2(map).setFlag("detail").byPost("https://www.mall-api.example/?mod=appapi&act=newgoods_detail&ctrl=index", GoodsNewDetailActivity.this);
        }

    }

    /**
     * Next page of 20 from a different endpoint than getHighReturn; the "add" branch appends it.
     */
    private void addHighReturn() {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + page);
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("add").byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", GoodsNewDetailActivity.this);
    }

    /**
     * Adds a collection entry for goodsid; the "like" branch sets is_collect to "1" and lights the
     * icon only when success is "1".
     */
    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("like").showDialog(false).byPost("https://www.mall-api.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * Removes the collection entry; the "delete" branch sets is_collect to "0" and greys the icon
     * only when success is "1".
     */
    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid", id);
        mq.request().setParams3(map).setFlag("delete").showDialog(false).byPost("https://www.mall-api.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * Dispatches each reply on its flag string. Any exception while parsing or binding is caught
     * at the end and printed, so a bad reply leaves the rest of that branch undone without
     * crashing.
     */
    @Override
    public void onAccessComplete(boolean success, String result, VolleyError error, String flag) {
        try {
            if (flag.equals("high")) {
                // Stops the pull-to-refresh indicator whether or not this reply succeeded.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Each "high" reply builds a fresh adapter around the header view, so the
                    // header and the recommendation grid always live in one adapter.
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new GoodsDetailJPTJAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() == 0) {
                        mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                    } else {
                        mq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);
                    }
                    // A page shorter than 20 items means there is nothing more to load, so the
                    // footer is turned off and onScrollStateChanged will not call addHighReturn.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps a single listener registered when a refresh
                    // delivers another "high" reply.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONArray jsarr = json.getJSONArray("data");
                    // An empty page turns the footer off. Otherwise the items are appended, and a
                    // page shorter than 20 also ends paging.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            if (flag.equals("like")) {
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getString("success").equals("1")) {
                        T.showMessage(GoodsNewDetailActivity.this, "收藏成功！");
                        is_collect = "1";
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                    }
                }
            }
            if (flag.equals("delete")) {
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    if (json.getString("success").equals("1")) {
                        T.showMessage(GoodsNewDetailActivity.this, "取消成功！");
                        is_collect = "0";
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.gray1));
                    }
                }
            }
            if (flag.equals("detail")) {
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    JSONObject j = json.getJSONObject("data");
                    // is_not_dqst decides how the buy buttons behave; see onClick.
                    mIsWakeUpTaoBao = j.getString("is_not_dqst");
                    aq.id(R.id.scroll_layout).visibility(View.VISIBLE);
                    mq.id(R.id.bottom_ly).visibility(View.VISIBLE);
                    // goods_detail_yhq_onoff "0" shows go and go_not_quan, and "1" shows go_old
                    // only; other values leave the buttons as laid out.
                    if (SPUtils.getPrefString(this, "goods_detail_yhq_onoff", "").equals("0")) {
                        mq.id(R.id.go_not_quan).visibility(View.VISIBLE);
                        mq.id(R.id.go).visibility(View.VISIBLE);
                        mq.id(R.id.go_old).visibility(View.GONE);
                    } else if (SPUtils.getPrefString(this, "goods_detail_yhq_onoff", "").equals("1")) {
                        mq.id(R.id.go_not_quan).visibility(View.GONE);
                        mq.id(R.id.go).visibility(View.GONE);
                        mq.id(R.id.go_old).visibility(View.VISIBLE);
                    }
                    // Recommendations are requested only after a successful detail reply.
                    getHighReturn();
                    // These fields are what onClick, share and the toTaoBao methods read later;
                    // each refresh overwrites them.
                    id = j.getString("id");
                    fnuo_id = j.getString("fnuo_id");
                    yhq_price = j.getString("yhq_price");
                    yhq_url = j.getString("yhq_url");
                    fnuo_url = j.getString("fnuo_url");
                    highcommission_url = j.getString("highcommission_url");
                    fcommission = j.getString("fcommission");
                    shop_id = j.getString("shop_id");
                    goods_cost_price = j.getString("goods_cost_price");
                    goods_price = j.getString("goods_price");
                    is_collect = j.getString("is_mylike");
                    yhq_type = j.getString("yhq_type");
                    pt_url = j.getString("pt_url");
                    // With a non-empty fnuo_id, the share page is loaded into the WebView and
                    // passed to AlibcTrade.show here as well, without the loading dialog that
                    // share shows.
                    if (fnuo_id != null && !fnuo_id.equals("")) {
                        webView.loadUrl("https://www.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);
                        L.v("hideloadurl=", String.valueOf(webView.getUrl()));
                        AlibcTrade.show(GoodsNewDetailActivity.this,
                                webView,//参数一定要指定为WebView类型
                                null, null,//没有可以传入null
                                new AlibcPage("https://www.mall-api.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                                new AlibcShowParams(OpenType.H5, false),
                                null, null, //没有可以传入null
                                new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                            //打开淘宝
                                        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                            //处理支付结果
                                            L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        //处理交易失败详情
                                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                    }
                                });
                    }
                    // Banner images come from imgArr as strings; taps go to onItemClick on this
                    // activity.
                    JSONArray jsarr_banner = j.getJSONArray("imgArr");
                    ArrayList<String> img_list = new ArrayList<String>();
                    for (int i = 0; i < jsarr_banner.size(); i++) {
                        img_list.add(jsarr_banner.get(i).toString());
                    }
                    second = System.currentTimeMillis();
                    convenientBanner.setPages(
                            new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, img_list)
                            .setPageIndicator(new int[]{R.drawable.goos_detail_spot_off, R.drawable.goos_detail_spot_on})
                            .setOnItemClickListener(this);
                    // is_collect "1" shows the filled red icon, and any other value the gray
                    // outline one.
                    if (is_collect.equals("1")) {
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.red));
                    } else {
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(GoodsNewDetailActivity.this, R.color.gray1));
                    }
                    // yhq "1" labels the two price buttons as coupon and no-coupon purchase and
                    // shows the header coupon block. Otherwise they read as discount and no
                    // discount, and the coupon block is hidden. Both branches fill the same price,
                    // icon and coupon text fields.
                    if (j.getString("yhq").equals("1")) {//领取优惠券后价格
                        mq.id(R.id.quan_rmb).text("￥");
                        mq.id(R.id.quan_price).text(goods_price);
                        mq.id(R.id.quan_str).text("领券购买");
                        mq.id(R.id.no_quan_rmb).text("￥");
                        mq.id(R.id.no_quan_price).text(goods_cost_price);
                        mq.id(R.id.no_quan_str).text("不领券");
                        aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.GONE);
                        aq.id(R.id.tv_share_word).text(j.getString("fxz"));
                        aq.id(R.id.detail_buy_word).text(j.getString("str")).visibility(View.VISIBLE);
                        // goods_ico_one is still passed to image() when empty, but the view is
                        // hidden.
                        if (j.getString("goods_ico_one") != null && !j.getString("goods_ico_one").equals("")) {
                            aq.id(R.id.fan_img).image(j.getString("goods_ico_one")).visibility(View.VISIBLE);
                        } else {
                            aq.id(R.id.fan_img).image(j.getString("goods_ico_one")).visibility(View.GONE);
                        }
                        aq.id(R.id.goods_price).text("￥" + j.getString("goods_price"));
                        aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));
                        aq.id(R.id.tv_quan_use_time).text(j.getString("yhq_use_time"));
                    } else {
                        mq.id(R.id.quan_rmb).text("￥");
                        mq.id(R.id.quan_price).text(goods_price);
                        mq.id(R.id.quan_str).text("折扣价购买");
                        mq.id(R.id.no_quan_rmb).text("￥");
                        mq.id(R.id.no_quan_price).text(goods_cost_price);
                        mq.id(R.id.no_quan_str).text("无折扣");
                        aq.id(R.id.ll_lq).visibility(View.GONE);
                        aq.id(R.id.ll_share_is_quan).visibility(View.GONE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.VISIBLE);
                        aq.id(R.id.tv_share_word).text(j.getString("fxz"));
                        aq.id(R.id.detail_buy_word).text(j.getString("str"));
                        if (j.getString("goods_ico_one") != null && !j.getString("goods_ico_one").equals("")) {
                            aq.id(R.id.fan_img).image(j.getString("goods_ico_one")).visibility(View.VISIBLE);
                        } else {
                            aq.id(R.id.fan_img).image(j.getString("goods_ico_one")).visibility(View.GONE);
                        }
                        aq.id(R.id.goods_price).text("￥" + j.getString("goods_price"));
                        aq.id(R.id.lq_fan_price).text(j.getString("yhq_span"));
                        aq.id(R.id.tv_quan_use_time).text(j.getString("yhq_use_time"));
                    }
                    aq.id(R.id.goods_sale).text("月销 " + j.getString("goods_sales"));
                    // shop_id "1", "2" and "3" each show a store label in tmall, prefix the cost
                    // price with it and indent the title with two full-width spaces. Other ids get
                    // the plain title and price.
                    if (j.getString("shop_id").equals("1")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("淘宝");
                        aq.id(R.id.goods_cost_price).text("淘宝价 ￥" + j.getString("goods_cost_price"));
                    } else if (j.getString("shop_id").equals("2")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("天猫");
                        aq.id(R.id.goods_cost_price).text("天猫价 ￥" + j.getString("goods_cost_price"));
                    } else if (j.getString("shop_id").equals("3")) {
                        aq.id(R.id.tv_title).text("　　" + j.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("京东");
                        aq.id(R.id.goods_cost_price).text("京东价 ￥" + j.getString("goods_cost_price"));
                    } else {
                        aq.id(R.id.tv_title).text(j.getString("goods_title"));
                        aq.id(R.id.goods_cost_price).text("￥" + j.getString("goods_cost_price"));
                    }
                    // Related goods fill the horizontal row. The row is hidden when xggoodsArr is
                    // empty, but the adapter is still set.
                    JSONArray jsarr_xstj = j.getJSONArray("xggoodsArr");
                    if (jsarr_xstj.size() == 0) {
                        aq.id(R.id.ll_xstj).visibility(View.GONE);
                    } else {
                        aq.id(R.id.ll_xstj).visibility(View.VISIBLE);
                    }
                    list_xstj = JSON.parseArray(jsarr_xstj.toJSONString(), DetailsXSTJ.class);
                    adapter_xstj = new DetailsXSTJAdapter(GoodsNewDetailActivity.this, list_xstj);
                    recyclerView_xstj.setAdapter(adapter_xstj);
                    // Each detailArr string becomes a DetailsImg entry in list_baby, which backs
                    // the static adapter_baby.
                    JSONArray jsarr_baby = j.getJSONArray("detailArr");
                    Log.i("zzz", jsarr_baby.toJSONString());
                    list_baby = new ArrayList<DetailsImg>();
                    if (jsarr_baby.size() > 0) {
                        for (int k = 0; k < jsarr_baby.size(); k++) {
                            detailsImg_baby = new DetailsImg();
                            detailsImg_baby.setGoods_img(jsarr_baby.get(k).toString());
                            list_baby.add(detailsImg_baby);
                        }
                    }
                    adapter_baby = new DetailsImgAdapter(this, list_baby);
                    // is_store "1" fills the store block from dpArr and sets dp_id for the store
                    // buttons, and "0" hides the block. Any other value, or null, leaves it
                    // unchanged.
                    if (j.getString("is_store") != null && j.getString("is_store").equals("1")) {
                        JSONObject json_store = j.getJSONObject("dpArr");
                        JSONArray jsarr_score = json_store.getJSONArray("fs");
                        aq.id(R.id.ll_store).visibility(View.VISIBLE);
                        mq.id(R.id.ll_shop).visibility(View.VISIBLE);
                        aq.id(R.id.iv_shop_logo).image(json_store.getString("logo"));
                        aq.id(R.id.iv_shop_des).image(json_store.getString("shop_type_img"));
                        aq.id(R.id.tv_shop_title).text(json_store.getString("name"));
                        dp_id = json_store.getString("dp_id");
                        store_type = json_store.getString("type");
                        list_score = JSON.parseArray(jsarr_score.toJSONString(), DetailsScore.class);
                        adapter_score = new DetailsScoreAdapter(GoodsNewDetailActivity.this, list_score);
                        aq.id(R.id.gridview).adapter(adapter_score);
                    } else if (j.getString("is_store") != null && j.getString("is_store").equals("0")) {
                        aq.id(R.id.ll_store).visibility(View.GONE);
                        mq.id(R.id.ll_shop).visibility(View.GONE);
                    }
                    Logger.d(j.getString("fxz"));
                    // Runs after the yhq branch, so whether fxz is empty alone decides which share
                    // button shows.
                    if (TextUtils.isEmpty(j.getString("fxz"))) {
                        aq.id(R.id.ll_share_is_quan).visibility(View.GONE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.VISIBLE);
                    } else {
                        aq.id(R.id.ll_share_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.ll_share_no_quan).visibility(View.GONE);
                    }
                    Logger.d(j.getString("str"));
                    // An empty str hides ll_buy_is_quan even though the yhq branch already set its
                    // text.
                    if (TextUtils.isEmpty(j.getString("str"))) {
                        aq.id(R.id.ll_buy_is_quan).visibility(View.GONE);
                    } else {
                        aq.id(R.id.ll_buy_is_quan).visibility(View.VISIBLE);
                        aq.id(R.id.detail_buy_word).text(j.getString("str"));
                    }
                }
            }
            if (flag.equals("get")) {
                if (NetResult.isSuccess(this, success, result, error)) {
                    JSONObject json = JSONObject.parseObject(result);
                    // A non-empty str shows the invite strip and restarts the ticker. Any old
                    // thread is interrupted first, so only one posts hide messages, and shake is
                    // loaded before the new thread can call getShake.
                    if (json.getString("success").equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.getString("str") != null && !data.getString("str").equals("")) {
                            ll_viewgone.setVisibility(View.VISIBLE);
                            mq.id(R.id.invite_name).text(data.getString("str"));
                            mq.id(R.id.head_image).image(data.getString("head_img"));
                            shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);
                            if (mTicker != null) {
                                mTicker.interrupt();
                            }
                            mTicker = new Thread(mRunnable);
                            mTicker.start();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Long second;

    /**
     * Banner taps arrive here and are ignored.
     */
    @Override
    public void onItemClick(int i) {
    }

    /**
     * Routes the back key through onBackPressed so the preferences are cleared, and consumes the
     * event; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }
}
