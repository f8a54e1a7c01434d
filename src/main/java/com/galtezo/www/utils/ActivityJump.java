/*
 * Static helpers that start app screens. Three variants open the goods detail screen with the
 * product id under "fnuo_id", two of them adding an extra. Others open the web view or the login
 * screen. toAliBaichuan opens a link through the Alibaba Baichuan trade SDK, choosing native or H5
 * display from a stored switch and attaching the Pid values as taoke parameters; the coupon helper
 * goes through it.
 */
package com.galtezo.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.ui.WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转
 */
public class ActivityJump {

    /**
     * 商品详情
     */
    public static void toGoodsDetail(Context context, String fnuoId) {
        Intent intent = new Intent(context, GoodsNewDetailActivity.class);
        intent.putExtra("fnuo_id", fnuoId);
        context.startActivity(intent);
    }

    /**
     * 商品详情，带上商品标题（领券记录用）
     */
    public static void toGoodsDetailNeedTitle(Context context, String fnuoId, String title) {
        Intent intent = new Intent(context, GoodsNewDetailActivity.class);
        intent.putExtra("fnuo_id", fnuoId);
        // Opens the same screen as toGoodsDetail, with the title added under "goods_title".
        intent.putExtra("goods_title", title);
        context.startActivity(intent);
    }

    /**
     * 从搜索进入商品详情（不显示收藏）
     */
    public static void searchToGoodsDetail(Context context, String fnuoId, String from) {
        Intent intent = new Intent(context, GoodsNewDetailActivity.class);
        intent.putExtra("fnuo_id", fnuoId);
        // Stores the caller's value under "search" unchanged; this helper does not interpret it.
        intent.putExtra("search", from);
        context.startActivity(intent);
    }

    /**
     * 用阿里百川打开淘宝链接（带淘客参数，返利才能跟踪）
     */
    public static void toAliBaichuan(final Activity activity, String url) {
        AlibcShowParams showParams;
        // Only the stored value "1" opens natively; any other value, including a missing setting,
        // uses H5.
        if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
            showParams = new AlibcShowParams(OpenType.Native, false);
        } else {
            showParams = new AlibcShowParams(OpenType.H5, false);
        }
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.pid = Pid.pid;
        // subPid reuses the same pid value as pid.
        taokeParams.subPid = Pid.pid;
        taokeParams.adzoneid = Pid.adzoneid;
        Map<String, String> extra = new HashMap<>();
        // The app key is passed inside extraParams under "taokeAppkey".
        extra.put("taokeAppkey", Pid.taokeappkey);
        taokeParams.extraParams = extra;
        // The fifth argument is an empty extra map. onTradeSuccess is empty, so a completed trade
        // triggers nothing in this class.
        AlibcTrade.show(activity, new AlibcPage(url), showParams, taokeParams, new HashMap<String, String>(),
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                        T.showMessage(activity, msg);
                    }
                });
    }

    /**
     * 领券购买：用阿里百川打开优惠券页面
     */
    public static void toGoodsFnuoUrlYhqDetail(Activity activity, String yhqUrl, String shopId, String price,
                                               String yhqPrice, String qhPrice, String url, String popType) {
        // Opens the coupon link through toAliBaichuan, so it uses the same display switch and
        // taoke parameters.
        toAliBaichuan(activity, yhqUrl);
    }

    public static void toWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // The web screen gets only the "url" extra here, with no "title".
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
