/*
 * Membership purchase screen that fetches the user's profile, the membership levels and the
 * payment methods, then creates an order and hands it to the Alipay SDK. The "get" response fills
 * the header, a single-choice list of levels and the payment adapter, and preselects the first
 * level and the first payment type. Buying needs the agreement box ticked and at least one loaded
 * level. It opens a popup whose confirm button posts a "buy" request, and that response starts
 * payment only when the chosen type is "0". Payment runs on a worker thread, and its result comes
 * back through mHandler on the thread that created it.
 */
package com.galtezo.www.ui.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PayWayAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.PayWay;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.PayResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.CircularImage;
import com.galtezo.www.widget.PopupWindowUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通会员：选择会员等级和支付方式，支付宝支付
 */
public class VipActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private TextView xieyi;
    private String xiyiUrl;
    private CircularImage img;
    private ListView vipList;
    private ListView listViews;
    /**
     * Raw level objects from the response. Each needs id, title, vip_price and vip_time, and the
     * checked row of vipList indexes into this array.
     */
    private JSONArray levels;
    private List<PayWay> list;
    private PayWayAdapter adapter;
    private PopupWindowUtils popWindow;
    private CheckBox check;
    /**
     * Payment type string of the chosen method. It starts as the first method's type and changes
     * with each tap on a popup row.
     */
    private String type;
    /**
     * Order string taken from the "buy" response and handed to the SDK unchanged.
     */
    private String orderCode;
    /**
     * Marks payment results posted to mHandler, so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("开通会员");
        mq.id(R.id.back).clicked(this);
        xieyi = (TextView) findViewById(R.id.xieyi);
        img = (CircularImage) findViewById(R.id.img);
        check = (CheckBox) findViewById(R.id.check);
        vipList = (ListView) findViewById(R.id.vip_list);
        xieyi.setText(SPUtils.getPrefString(this, "vip_name", "") + "购买协议");
    }

    @Override
    public void initView() {
        getData();
        mq.id(R.id.btn_commit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first. Before any levels have loaded, a ticked box and
                // a tap do nothing.
                if (!check.isChecked()) {
                    ToastUtil.showToast("必须同意购买协议才能购买");
                } else if (levels != null && levels.size() > 0) {
                    showPop();
                }
            }
        });
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        xieyi.getPaint().setAntiAlias(true);//抗锯齿
        xieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xieyi:
                Intent xyIntent = new Intent(this, WebActivity.class);
                xyIntent.putExtra("title", SPUtils.getPrefString(this, "vip_name", "") + "代理购买协议");
                xyIntent.putExtra("url", xiyiUrl);
                startActivity(xyIntent);
                break;
        }
    }

    /**
     * Sends type "0" and the stored token; the reply comes back to onAccessComplete with flag
     * "get".
     */
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "0");
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("get").showDialog(false)
                .byPost("https://www.shop.example/?mod=appapi&act=dg_vip&ctrl=upgrade", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any parsing error in either branch, such as a missing key or an empty zftype list
        // hitting get(0), is caught and only printed, which can leave the screen partly filled.
        try {
            if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                ImageUtils.setImage(this, data.getString("head_img"), img);
                mq.id(R.id.name).text("ID:" + data.getString("userid"));
                mq.id(R.id.one).text(data.getString("str1"));
                mq.id(R.id.two).text(data.getString("str2"));
                mq.id(R.id.three).text(data.getString("str3"));
                xiyiUrl = data.getString("hdy_url");
                //会员等级和价格
                levels = data.getJSONArray("vip_list");
                // Each row reads as title, price and days. For example, title Gold, price 99 and
                // 30 days give "Gold  ¥99 / 30天".
                String[] names = new String[levels.size()];
                for (int i = 0; i < levels.size(); i++) {
                    JSONObject level = levels.getJSONObject(i);
                    names[i] = level.getString("title") + "  ¥" + level.getString("vip_price")
                            + " / " + level.getString("vip_time") + "天";
                }
                vipList.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_single_choice, names));
                // Preselects the first row so that level() has a checked level from the start.
                vipList.setItemChecked(0, true);
                list = JSON.parseArray(data.getJSONArray("zftype").toJSONString(), PayWay.class);
                // The payment adapter is built here but is only attached to a list when the popup
                // opens.
                adapter = new PayWayAdapter(list, this);
                // Defaults to the first payment method, so buying works without tapping a row.
                type = list.get(0).getType();
            }
            // A successful "buy" reply for any other payment type produces no action here; only
            // type "0" reads the order code and starts payment.
            if (flag.equals("buy") && NetResult.isSuccess(this, success, object, error) && type.equals("0")) {
                orderCode = JSONObject.parseObject(object).getJSONObject("data").getString("code");
                pay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject level() {
        // getCheckedItemPosition returns -1 when nothing is checked, so this falls back to the
        // first level. For example, -1 becomes 0 and 2 stays 2.
        return levels.getJSONObject(Math.max(0, vipList.getCheckedItemPosition()));
    }

    private void buy() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // Sends the chosen payment type together with the id of the currently checked level.
        map.put("id", level().getString("id"));
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("buy").showDialog(false)
                .byPost("https://www.shop.example/?mod=appapi&act=dg_payment&ctrl=vipRecharge", this);
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pay, null);
        // A new popup is built on every tap and reuses the same payment adapter, so the adapter's
        // row marks and type carry over between openings.
        popWindow = new PopupWindowUtils(this, view);
        popWindow.setAnimationStyle(R.style.pop_style);
        FrameLayout close = (FrameLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.name)).setText("开通" + level().getString("title"));
        ((TextView) view.findViewById(R.id.goods_price)).setText(getResources().getString(R.string.price) + "\t"
                + level().getString("vip_price"));
        ((TextView) view.findViewById(R.id.day)).setText("使用期限" + level().getString("vip_time") + "天");
        listViews = (ListView) view.findViewById(R.id.listview);
        listViews.setAdapter(adapter);
        listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the adapter's marks through configCheckMap(false) before marking the
                // tapped row, so the highlighted method and type stay in step.
                adapter.configCheckMap(false);
                adapter.isCheckMap.put(position, true);
                adapter.notifyDataSetChanged();
                type = list.get(position).getType();
            }
        });
        LinearLayout go = (LinearLayout) view.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the popup open; the request uses whatever level and type are chosen at
                // the moment of the tap.
                buy();
            }
        });
        // Anchored to the pop_main view and shown at the bottom of the screen.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 支付宝支付业务
     */
    public void pay() {
        // payV2 runs off the main thread. Its result map is posted to mHandler, which shows the
        // outcome on the handler's own thread instead of touching views from the worker.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(orderCode, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // Only the result status "9000" counts as success; every other status shows the
                // failure toast.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ToastUtil.showToast("支付成功！");
                } else {
                    ToastUtil.showToast("支付失败！");
                }
            }
        }
    };
}
