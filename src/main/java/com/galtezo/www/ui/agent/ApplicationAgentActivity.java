/*
 * Shows the agent upgrade screen: it loads banner images, notes and a list of paid tiers from the
 * server, lets the user pick a tier in a bottom popup, and posts the chosen tier id to create an
 * order. Both requests go through MQuery with this activity as listener, and onAccessComplete
 * tells the replies apart by the flags "get" and "buy". A "buy" reply either ends the flow at once
 * as a free upgrade or hands the returned code to the PayTask SDK on a background thread, whose
 * result comes back through mHandler on the main thread. The fields types2 and type_str hold the
 * current popup selection and are reset whenever the popup closes or an order request succeeds.
 */
package com.galtezo.www.ui.agent;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PopOkPayAdapter;
import com.galtezo.www.adapter.PopPayPriceAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.PayPopType;
import com.galtezo.www.enty.PayPrice;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.PayResult;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.T;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 申请代理
 */

public class ApplicationAgentActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ImageView img_logo;
    private ImageView img_grade;
    private PopupWindow popWindow;
    private PopupWindow popWindow2;
    private ListView listViews;
    private PopOkPayAdapter adapterpp;
    private PopPayPriceAdapter adapterpp2;
    private ListView listViews2;
    private String types="0";
    /**
     * Id of the tier picked in the popup; the empty string means none, which blocks the confirm
     * button.
     */
    private String types2="";
    private String pay_price;
    private FrameLayout close;
    private LinearLayout go;
    private List<PayPopType> list;
    /**
     * Price tiers parsed from the dl_list array of the "get" reply; the popup adapter is built on
     * it, so list positions match rows.
     */
    private List<PayPrice> list2;
    /**
     * Code from the "buy" reply: either the free marker or the order string passed to payV2.
     */
    private String orderCode;
    /**
     * Title of the selected tier, set and cleared together with types2.
     */
    private String type_str="";
    private LinearLayout ll_privileges;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_agent);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理权益");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_up_grade).clicked(this);

        mq.id(R.id.tv_name_china).text(AppUtil.getAppName()+"会员特权");
        mq.id(R.id.tv_name_english).text("PRIVIEGES");
        img_logo = (ImageView) findViewById(R.id.iv_logo);
        img_grade = (ImageView) findViewById(R.id.img_grade);
        ll_privileges=(LinearLayout) findViewById(R.id.ll_privileges);
        // Banner spans the screen width at one third of it in height, e.g. a 1080 px wide screen
        // gives 1080 x 360.
        ViewGroup.LayoutParams params1 = img_logo.getLayoutParams();
        params1.width = ScreenUtil.getScreenWidth(this);
        params1.height = ScreenUtil.getScreenWidth(this) / 3;
        img_logo.setLayoutParams(params1);

        // Same full width and one-third height as the banner, so the privileges block lines up
        // with it.
        ViewGroup.LayoutParams params0 = ll_privileges.getLayoutParams();
        params0.width = ScreenUtil.getScreenWidth(this);
        params0.height = ScreenUtil.getScreenWidth(this) / 3;
        ll_privileges.setLayoutParams(params0);

        // Full width with height left to the content, so the grade image keeps its own proportions
        // once loaded.
        ViewGroup.LayoutParams params = img_grade.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img_grade.setLayoutParams(params);
    }

    @Override
    public void initView() {
        // getData uses mq, so it relies on initData having run first.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_up_grade:
                showPopPrice();
                break;

        }
    }

    private void getData(){
        HashMap<String,String> map=new HashMap<String, String>();
        // Only the token is sent; the reply carries the images, texts and tier list handled under
        // the "get" flag.
        map.put("token", Token.getNewToken());
        mq.request().setParams3(map).setFlag("get")
                .byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=index",this);

    }

    private void buy(){
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        // types2 is read here, so buy must run before the popup is dismissed, because the dismiss
        // listener resets it to empty.
        map.put("id",types2);
        mq.request().setParams3(map).setFlag("buy")
                .byPost("http://www.shop.example/?mod=appapi&act=dg_payment&ctrl=payment_dl",this);

    }

    /**
     * Reached only after the pay SDK reports status 9000; this activity stays in the back stack
     * behind the result screen.
     */
    private void initSuccess(){
        Intent intent=new Intent(this,ApplicationResultActivity.class);
        startActivity(intent);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any exception while parsing, such as a missing data object, is caught and only printed,
        // leaving the screen unchanged.
        try {
            if (flag.equals("get")){
                // NetResult.isSuccess gates each branch, so a failed call changes no view or
                // field.
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject j= JSONObject.parseObject(object);
                    JSONObject data=j.getJSONObject("data");
                    ImageUtils.setImage(this,data.getString("dl_bjt"),img_logo);
                    ImageUtils.setImage(this,data.getString("dl_zdjs"),img_grade);
                    mq.id(R.id.tv_zhuyi).text(data.getString("zhushi"));
                    mq.id(R.id.rule_title).text(data.getString("dl_hy_title"));
                    mq.id(R.id.rule).text(data.getString("dl_hy_xz"));
                    JSONArray jsarr2=data.getJSONArray("dl_list");
                    // Round-trips the array through a JSON string to bind it to PayPrice objects.
                    list2= JSON.parseArray(jsarr2.toJSONString(), PayPrice.class);
                }
            }
            if (flag.equals("buy")){
                if (NetResult.isSuccess(this, success, object, error)) {
                    // Selection is cleared as soon as the order request succeeds, so another
                    // purchase needs a new choice.
                    types2="";
                    JSONObject j= JSONObject.parseObject(object);
                    JSONObject data=j.getJSONObject("data");
                    orderCode=data.getString("code");
                    // A code equal to the literal 免费 means nothing is paid: a message is shown and
                    // the screen closes without opening the result activity; any other code is
                    // treated as the order string for the pay SDK.
                    if (orderCode.equals("免费")){
                        T.showMessage(this,"升级成功！");
                        finish();
                    }else {
                        pay();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showPopPrice() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.pop_pay_price, null);
        // Full width, only as tall as its content and focusable; it is anchored at the bottom of
        // pop_main further down.
        popWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow2.setFocusable(true);
        float bgAlpha = 0.7f;
        // Dims the activity window to 0.7 alpha while the popup is open; the dismiss listener
        // restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
        popWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                // Closing the popup by any route drops the selection, so the next opening starts
                // with nothing picked.
                types2="";
                type_str="";
                popWindow2.dismiss();
            }
        });
        // 加了这个弹窗才能消失
        popWindow2.setBackgroundDrawable(new BitmapDrawable());
        popWindow2.setAnimationStyle(R.style.pop_style);


        listViews2 = (ListView) view.findViewById(R.id.listview2);
        // A new adapter is built over the current list2 each time the popup opens.
        adapterpp2 = new PopPayPriceAdapter(this, list2);
        listViews2.setAdapter(adapterpp2);
        adapterpp2.notifyDataSetChanged();

        // With no tier selected, row 0 is explicitly marked unchecked.
        if (types2.equals("")){
            adapterpp2.isCheckMap.put(0,false);
        }

        listViews2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every stored flag is cleared before the tapped position is set,
                // e.g. tapping row 2 after row 0 leaves only row 2 checked.
                for (Iterator<Map.Entry<Integer, Boolean>> i = adapterpp2.isCheckMap
                        .entrySet().iterator(); i.hasNext(); ) {
                    Map.Entry<Integer, Boolean> entry = i.next();
                    entry.setValue(false);
                }
                adapterpp2.isCheckMap.put(position, true);
                adapterpp2.notifyDataSetChanged();
                // The position indexes list2 directly because the adapter is built on that same
                // list.
                types2 = list2.get(position).getId();
                type_str=list2.get(position).getTitle();

            }
        });

        TextView tv_up_grade=(TextView) view.findViewById(R.id.tv_up_grade);
        tv_up_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused with a toast until a row has been tapped.
                if (types2.equals("")){
                    ToastUtil.showToast("请选择升级的类型！");
                }else {
                    // Request first, then dismiss: the dismiss listener empties types2, which buy
                    // has already put into its parameters.
                    buy();
                    popWindow2.dismiss();
                }
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup along the bottom of the window that
        // holds pop_main.
        popWindow2.showAtLocation((View) findViewById(R.id.pop_main),
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * payV2 blocks while the payment UI runs, so it is called on a new thread and its result map
     * is posted to mHandler, which handles it on the main thread.
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ApplicationAgentActivity.this);
                Map<String, String> result = alipay.payV2(orderCode, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * What-code that ties the posted payment result to its branch in handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than 9000, including a missing one, falls to the failure
                    // toast and leaves the user on this screen.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功！");

                        initSuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
