/*
 * Opens a product page after the user taps a product, records a browsing footprint, and runs a
 * share flow, all tied to one Activity. Chained setters store the product's ids, URLs and prices
 * in fields, and showDetail then picks a route from the login state, those URLs and the stored
 * "appopentaobao_onoff" preference. Network replies return to onAccessComplete keyed by a flag
 * string. The share flow is split across calls: getShareContent must succeed, which opens the
 * share popup; tapping a platform opens the copy-phrase popup; confirming there copies the text
 * and shares through Umeng using the fields filled earlier.
 */
package com.galtezo.www;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.Pid;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for its own network requests, for the platform buttons in the share popup
 * and for both buttons in the copy-phrase popup, so one onClick and one onAccessComplete serve all
 * of them.
 */
public class RequestUtils implements NetAccess.NetAccessListener, View.OnClickListener {


    /**
     * Holds either the login prompt or the share popup, whichever was built last; onClick
     * dismisses whatever this field holds when a platform button is tapped.
     */
    private PopupWindow popWindow;
    private ImageView close;
    private Button ok;
    private Button cancel;
    private TextView pop_title;
    private Activity activity;
    private String fnuoId;
    private String id;
    private PopupWindow popupWindow_kouling;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout qzone_ly;
    private String url;
    private String yhq_url;
    private String highcommission_url;
    private Button btn_cancel;
    UMShareAPI mShareAPI;
    private TextView tv_kouling;
    private TextView cancel_kouling;
    private TextView ok_kouling;
    private String no_quan;
    /**
     * Records which platform was tapped ("WEIXIN_CIRCLE", "WEIXIN" or "QQ") so the later confirm
     * tap in the copy-phrase popup knows where to share.
     */
    private String intent_type;
    /**
     * Static, so one value is shared by every instance even though it is written through an
     * instance setter.
     */
    public static String return_price;
    private LinearLayout sina_ly;
    private MQuery mq;
    private String yhq_price;
    public  String shop_id;
    public  String price;
    public  String qh_price;
    public  String pop_type;
    /**
     * Decides whether the Baichuan detail page opens as an H5 page or natively, and it is read by
     * openBaichuan.
     */
    private AlibcShowParams alibcShowParams;

    /**
     * Maps the stored "appopentaobao_onoff" preference to the Baichuan open mode: "0" gives H5 and
     * "1" gives Native.
     */
    public RequestUtils(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
        if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        }
    }

    /**
     * In this constructor the caller's flag sets the mode directly, with no preference lookup: "1"
     * gives H5 and every other value gives Native.
     */
    public RequestUtils(Activity activity, String isWakeUpTaoBao) {
        this.activity = activity;
        mq = new MQuery(activity);
        if (isWakeUpTaoBao.equals("1")) {
            alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        } else {
            alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        }
    }


    /**
     * Single cached instance handed out by getInstance.
     */
    private static RequestUtils requestUtils;

    /**
     * 商品详情跳转阿里百川实例
     *
     * @param activity
     * @return
     */
    public static RequestUtils getInstance(Activity activity) {
        // Reuses the cached instance only while the same Activity is passed and builds a new one
        // for any other Activity. Fields set on a reused instance keep their earlier values until
        // a setter overwrites them, so callers should set every field that the route they want
        // depends on.
        if (requestUtils == null || requestUtils.activity != activity) {
            requestUtils = new RequestUtils(activity);
        }
        return requestUtils;
    }

    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setYhqUrl(String yhq_url) {
        this.yhq_url = yhq_url;
        return this;
    }

    public RequestUtils setHighcommission_url(String highcommission_url) {
        this.highcommission_url = highcommission_url;
        return this;
    }

    public RequestUtils setNoQuan(String no_quan) {
        this.no_quan = no_quan;
        return this;
    }

    public RequestUtils setReturn_price(String return_price) {
        this.return_price = return_price;
        return this;
    }

    public RequestUtils setYhqPrice(String yhqPrice) {
        yhq_price = yhqPrice;
        return this;
    }
    public RequestUtils setShopId(String shop_id) {
        this.shop_id = shop_id;
        return this;
    }

    public RequestUtils setQuanHouPrice(String qh_price) {
        this.qh_price = qh_price;
        return this;
    }
    public RequestUtils setPrice(String price) {
        this.price = price;
        return this;
    }
    public RequestUtils setPopType(String pop_type) {
        this.pop_type = pop_type;
        return this;
    }



    /**
     * 展示商品详情
     */
    public void showDetail() {
        if (!Token.isLogin()) {
            showPop();
        } else {
            // The footprint is recorded only when a goods id was set. It is sent before
            // navigation, and its reply is handled on its own in onAccessComplete.
            if (id != null) {
                addfoot(id);
            }
            // Route priority: a non-empty coupon URL opens the in-app coupon detail page, then a
            // non-empty high-commission URL goes through showUrl, and anything else opens
            // Baichuan. With a coupon URL and a preference other than "0" or "1", no page opens at
            // all.
            if (yhq_url != null && !yhq_url.equals("")) {
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url,shop_id,price,yhq_price,qh_price,url,pop_type);
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    // Both arms make the same call, so no_quan has no effect on the page that
                    // opens.
                    if (no_quan != null && no_quan.equals("0")) {
                        ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url,shop_id,price,yhq_price,qh_price,url,pop_type);
                    } else {
                        ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url,shop_id,price,yhq_price,qh_price,url,pop_type);
                    }
                }
            } else if (highcommission_url != null && !highcommission_url.equals("")) {
                showUrl();
            } else {
                // Both arms call openBaichuan, which opens the page from fnuoId and not from url,
                // so an empty url still opens the detail page.
                if (url != null && !url.equals("")) {
                    this.openBaichuan();
                } else {
                    this.openBaichuan();
                }
            }
        }
    }

    /**
     * 打开阿里百川
     */
    public void openBaichuan() {
        // The WebView loads url but is never added to a layout and is kept hidden. The page shown
        // to the user comes from AlibcTrade.show below.
        WebView webView = new WebView(activity);
        //隐藏WebView
        webView.setVisibility(View.GONE);

        //加载URL
        webView.loadUrl(url);
        // Left empty and passed as the extra parameters of the trade call.
        Map<String, String> exParams = new HashMap<>();
        // Affiliate parameters: pid and subPid both take Pid.pid, and the taoke app key goes into
        // extraParams under "taokeAppkey".
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        //淘客pid
        alibcTaokeParams.pid = Pid.pid;
        //二级pid
        alibcTaokeParams.subPid = Pid.pid;
        //淘客adzoneid
        alibcTaokeParams.adzoneid = Pid.adzoneid;
        Map map = new HashMap<>();
        map.put("taokeAppkey",Pid.taokeappkey);
        alibcTaokeParams.extraParams = map;
        // Opens the detail page for fnuoId in the mode chosen by the constructor; results arrive
        // in DemoTradeCallback.
        AlibcTrade.show(activity, new AlibcDetailPage(fnuoId), alibcShowParams, alibcTaokeParams, exParams, new DemoTradeCallback());

    }




    /**
     * Reports payment results to the server: both a payment success and any SDK failure call
     * SendOrderTwo, while a cart result does nothing.
     */
    class DemoTradeCallback implements AlibcTradeCallback {
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                //加入购物车成功
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                //支付成功
                L.i(""+tradeResult.payResult.paySuccessOrders+tradeResult.payResult.payFailedOrders);
                // Goes through the outer instance, so the report uses that instance's request
                // helper and the Baichuan login session.
                RequestUtils.this.SendOrderTwo();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            //交易失败
            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
            // Failures are reported as well, using the same request as a successful payment.
            RequestUtils.this.SendOrderTwo();
        }
    }



    /**
     * 展示向百川传递的url
     */

    public void showUrl() {
        // With preference "0" the stored URL is opened directly: the high-commission URL, or url
        // when that is empty. With preference "1" both arms open the site's redirect built from
        // fnuoId, for example fnuoId "123" ends the address with "fnuo_id=123". Any other
        // preference value opens nothing.
        if (highcommission_url != null && !highcommission_url.equals("")) {
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, highcommission_url);
            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "http://www.shop-host.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
            }
        } else {
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, url);
            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "http://www.shop-host.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);
            }
        }
    }


    /**
     * 添加足迹
     */
    public void addfoot(String goodsid) {
        // Sends the login token with the goods id under the flag "addfoot"; onAccessComplete
        // checks the reply but does nothing with it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request().setParams3(map).setFlag("addfoot").byPost("https://www.shop-host.example/?act=api&ctrl=addfootmark", this);
    }


    /**
     * 跳转登录注册的popupwindow
     */
    private void showPop() {
        // Login prompt shown when the user is not logged in. "Log in now" opens LoginActivity,
        // "Continue without logging in" follows the same routes as showDetail's logged-in branch
        // but skips the footprint, and the close icon only dismisses.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = ((TextView) view.findViewById(R.id.pop_title));
        ok = ((Button) view.findViewById(R.id.btn_commit));
        close = ((ImageView) view.findViewById(R.id.close));
        cancel = ((Button) view.findViewById(R.id.cancel));
        ok.setText("马上登录");
        cancel.setText("不登录前往");
        pop_title.setText("登录后才能获得返利，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so its dismiss listener restores the window alpha before the
                // next screen opens.
                popWindow.dismiss();
                if (yhq_url != null && !yhq_url.equals("")) {
                    if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                        ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url, shop_id,price,yhq_price,qh_price,url, pop_type);
                    } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                        if (no_quan != null && no_quan.equals("0")) {
                            ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url, shop_id,price,yhq_price,qh_price,url, pop_type);
                        } else {
                            ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url,shop_id,price,yhq_price,qh_price, url, pop_type);
                        }
                    }
                } else {
                    if (highcommission_url != null && !highcommission_url.equals("")) {
                        showUrl();
                    } else {
                        // Both arms call openBaichuan, so whether url is null only changes the log
                        // line.
                        if (url != null) {
                            RequestUtils.this.openBaichuan();
                            L.i("url==");
                        } else {
                            RequestUtils.this.openBaichuan();
                        }
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);


        // Dims the Activity to 70% opacity while the popup is up; the dismiss listener below sets
        // it back to 1.
        final float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);


        // Returning false leaves every touch to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // A background drawable is set before showing, the usual way to let a PopupWindow handle
        // outside touches and the back key on older platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Precondition: the Activity's layout must contain a view with id pop_like, which serves
        // as the anchor. The popup is centred on screen.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Dispatches on the request flag. Any parse error or missing field, such as a null
        // "success" value, throws inside the try and is only printed, so the popup or stored field
        // for that flag is left as it was.
        try {
            // Reply to getHeChengImage: stores the composite image URL from data.img, which
            // onClick uses when the share type preference is "2".
            if (flag.equals("get")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data = json.getJSONObject("data");
                    share_img_hc=data.getString("img");

                }
            }
            if (flag.equals("sharecontent")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    Logger.wtf(object);
                    JSONObject json = JSONObject.parseObject(object);
                    // Transport success alone is not enough: the body's "success" must also be "1"
                    // before the share fields are filled and the share popup opens.
                    if (json.getString("success").equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        share_content_str1 = data.getString("str1");
                        share_content_str2 = data.getString("str2");
                        share_word = data.getString("title1");
                        share_word_two = data.getString("title2");
                        share_img = data.getString("goods_img");
                        share_url = data.getString("url");
                        showPopInvite2();
                    }
                }
            }
            // The "buy" replies from sendOrder and SendOrderTwo match no branch here and are
            // ignored.
            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, success, object, error)) {

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the token with the open id of the current Baichuan login session under the flag "buy".
     * It assumes a session exists, and a null session would throw here.
     */
    private void sendOrder() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("buyer_id", AlibcLogin.getInstance().getSession().openId);
        mq.request().setFlag("buy").setParams3(map).byPost("http://www.shop-host.example/?mod=appapi&act=tborder&ctrl=recordA", this);
    }

    /**
     * Payment report called from DemoTradeCallback. It sends the session open id as "oid" and
     * leaves "code" and "fnuo_id" empty.
     */
    public void SendOrderTwo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("code", "");
        map.put("oid", AlibcLogin.getInstance().getSession().openId);
        map.put("fnuo_id","");
        mq.request().setFlag("buy").setParams3(map).byPost("http://www.shop-host.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    /**
     * Share fields filled by the "sharecontent" reply: str1 and str2 are the popup's description
     * and share phrase, title1 and title2 become the share title and text, goods_img is the
     * network image and url is the link.
     */
    private String share_content_str1;
    private String share_content_str2;
    private String share_word=null;
    private String share_img=null;
    private String share_word_two;
    private String share_url=null;
    /**
     * Composite image URL filled by the "get" reply.
     */
    private String share_img_hc=null;
    /**
     * Kept between taps: if the image URL for the current share type is null, the image from an
     * earlier tap stays in use.
     */
    UMImage image = null;


    /**
     * Only logs the share result, error or cancel; no state changes.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            L.v("platform" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            L.i(share_media + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            L.i(share_media + " 分享取消了");
        }
    };


    @Override
    public void onClick(View v) {
        // Picks the share image from the "app_goods_fenxiang_type" preference before handling the
        // tap: "0" uses the goods image and "2" uses the composite image.
        if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
            //从app端分享商品
            if (share_img!=null) {
                image = new UMImage(activity, share_img);//网络图片
            }
        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
            //合成图片
            if (share_img_hc!=null) {
                image = new UMImage(activity, share_img_hc);//合成图片
            }
        }
        switch (v.getId()) {
            case R.id.wechat_circle:
                // popWindow holds the share popup at this point, because the platform buttons
                // exist only in that layout.
                popWindow.dismiss();
                intent_type = "WEIXIN_CIRCLE";
                showPopCopyKouLing();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                intent_type = "WEIXIN";
                showPopCopyKouLing();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                intent_type = "QQ";
                showPopCopyKouLing();
                break;
            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
            case R.id.ok_kouling://分享
                // Runs only after a platform tap has set intent_type and opened this popup. The
                // share phrase is copied to the clipboard before sharing, so the user can paste it
                // into the target app.
                popupWindow_kouling.dismiss();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tv_kouling.getText().toString());
                if (intent_type.equals("WEIXIN_CIRCLE")) {
                    // Type "0" shares image, link, title and text; type "2" leaves out the text.
                    // Any other type copies the phrase but shares nothing.
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {//原来的分享
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {//合成图片
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }
                } else if (intent_type.equals("WEIXIN")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {//原来的分享
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {//合成图片
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                } else if (intent_type.equals("QQ")) {
                    if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {//原来的分享
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .withText(share_word_two)
                                .share();
                    } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {//合成图片
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image)
                                .withTargetUrl(share_url)
                                .withTitle(share_word)
                                .share();
                    }

                }
                break;
        }
    }

    /**
     * //合成图片获取二维码
     */
    public void getHeChengImage(String fnuo_id) {
        // Sends fnuo_id under the flag "get" with the progress dialog turned off; the composite
        // image URL comes back in onAccessComplete.
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("http://www.shop-host.example/?mod=appapi&act=appHhr&ctrl=ercode", this);
    }

    /**
     * //获取分享内容
     */
    public void getShareContent(String fnuo_id, String type,Activity activity) {
        // Needs storage write permission first. Without it the user sees a toast and a request
        // with code 10001, and no content request is sent, so this method has to be called again
        // once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有权限将无法分享图片", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        }else{
            HashMap<String, String> map = new HashMap<>();
            map.put("fnuo_id", fnuo_id);
            map.put("type", type);
            // The reply comes back under the flag "sharecontent" and opens the share popup when it
            // succeeds.
            mq.request().setParams2(map).setFlag("sharecontent").byPost("http://www.shop-host.example/?mod=appapi&act=fenxiang", this);
        }
    }





    /**
     * 跳转分享页面的popwindow
     */
    private void showPopInvite2() {
        // Share popup, opened only from a successful "sharecontent" reply. It shows the
        // description and share phrase, has a copy row that puts the phrase on the clipboard, and
        // sends the three platform taps to this class's onClick.
        mShareAPI = UMShareAPI.get(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        wechat_circle = ((LinearLayout) view.findViewById(R.id.wechat_circle));
        wechat_friend = ((LinearLayout) view.findViewById(R.id.wechat_friend));
        qzone_ly = ((LinearLayout) view.findViewById(R.id.qzone));
        btn_cancel = ((Button) view.findViewById(R.id.btn_cancel));
        LinearLayout ll_copy = ((LinearLayout) view.findViewById(R.id.ll_copy));
        TextView pop_shear_describe = ((TextView) view.findViewById(R.id.pop_shear_describe));
        final TextView pop_shear_content = ((TextView) view.findViewById(R.id.pop_shear_content));
        pop_shear_describe.setText(share_content_str1);
        pop_shear_content.setText(share_content_str2);
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(pop_shear_content.getText().toString());
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();

            }
        });


        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);

        // Written to popWindow, the same field used by the login prompt, so onClick can dismiss
        // this popup after a platform tap.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims by alpha alone, without adding the dim-behind flag the login prompt uses; the
        // dismiss listener restores full opacity.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //添加pop窗口关闭事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.take_comment_bottom_anim);
        // Slides up from the bottom, anchored on the same pop_like view the login prompt needs.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 展示复制口令
     */

    private void showPopCopyKouLing() {
        // Copy-phrase popup: shows share_content_str2, and both of its buttons go to onClick,
        // where the confirm button copies the phrase and shares to the platform stored in
        // intent_type.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);

        tv_kouling = ((TextView) view.findViewById(R.id.tv_kouling));
        cancel_kouling = ((TextView) view.findViewById(R.id.cancel_kouling));
        ok_kouling = ((TextView) view.findViewById(R.id.ok_kouling));
        tv_kouling.setText(share_content_str2);
        cancel_kouling.setOnClickListener(this);
        ok_kouling.setOnClickListener(this);
        // Kept in its own field, separate from popWindow, so cancel and confirm dismiss only this
        // popup.
        popupWindow_kouling = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_kouling.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the Activity the same way as the share popup; its dismiss listener brings the alpha
        // back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);


        popupWindow_kouling.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //添加pop窗口关闭事件
        popupWindow_kouling.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        popupWindow_kouling.setBackgroundDrawable(new BitmapDrawable());
        // Centred on screen and, like the other popups, needs the pop_like view in the Activity's
        // layout.
        popupWindow_kouling.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);


    }

}
