/*
 * Builds the message-center list from a chain of POST requests whose responses are told apart by
 * their flag. initView sends users without a token to the login screen; otherwise it requests
 * system messages ("sys"). That response adds the system entry and then requests personal messages
 * ("my"). The "my" response adds the personal entry and two fixed entries, attaches the adapter,
 * and then requests user info ("get"). The user-info response stores one field in the static bind.
 * Because each step starts the next, the list order is system, personal, rebate helper, customer
 * service.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.MyMessageAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.MyMessage;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private MyMessageAdapter adapter;
    /**
     * Entries are appended as responses arrive and are never cleared, so any repeated request
     * would append duplicates.
     */
    private List<MyMessage> list = new ArrayList<MyMessage>();
    private MyMessage m;
    private String my_mail_num, xt_mail_num;
    /**
     * Static and public, so other classes can read it after the "get" response sets it; it stays
     * null until then.
     */
    public static String bind;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("消息中心");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both types go to the same endpoint. The flag ("my" for "1", "sys" for any other value) is
     * what onAccessComplete uses to route the response.
     */
    private void getData(String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("token", Token.getToken(this));
        if (type.equals("1")) {
            mq.request().setParams3(map).setFlag("my").byPost("http://www.mall-api.example/?act=api&ctrl=getMsg", this);
        } else {
            mq.request().setParams3(map).setFlag("sys").byPost("http://www.mall-api.example/?act=api&ctrl=getMsg", this);
        }
    }

    /**
     * The sign is computed over the literal "token" followed by the token value. For a token
     * "abc", that is Sign.getSign("tokenabc").
     */
    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SPUtils.getPrefString(this, "token", ""));
        map.put("sign", Sign.getSign("token" + SPUtils.getPrefString(this, "token", "")));
        mq.request().setParams(map).setFlag("get").byPost("http://www.mall-api.example/?act=api&ctrl=getUserInfo", this);
    }


    @Override
    public void initView() {
        if (Token.getToken(MessageActivity.this).equals("")) {
            startActivity(new Intent(MessageActivity.this, LoginActivity.class));
            finish();
        } else {
            getData("2");
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // The body is parsed before the flag is checked. A parse failure, or a null body on a
            // network error, ends in the catch block below.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("my")) {
                // If the "my" request fails, no personal entry is added, but the two fixed
                // entries, the adapter and getInfo still run.
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // Only the first element of data is shown; an empty array yields a placeholder
                    // entry of type "2" instead of "1".
                    if (jsarr.size() != 0) {
                        JSONObject data = jsarr.getJSONObject(0);
                        m = new MyMessage(R.drawable.m2, data.getString("title"), data.getString("time"), data.getString("msg"), data.getString("id"), "1");
                        list.add(m);
                    } else {
                        m = new MyMessage(R.drawable.m2, "我的消息", "", "专属权益、积分提醒等在这里查看哦~", "", "2");
                        list.add(m);
                    }
                }
                m = new MyMessage(R.drawable.assistant, "返利助手", "", "订单返利信息在这里查看哦~", "", "3");
                list.add(m);
                m = new MyMessage(R.drawable.service, "客服中心", "", "有任何问题点我为您服务哦~", "", "4");
                list.add(m);
                adapter = new MyMessageAdapter(list, this);
                mq.id(R.id.message_list).adapter(adapter);
                // User info is fetched only after the list is shown, so bind is set last.
                getInfo();
            }
            if (flag.equals("sys")) {
                // If this check fails, getData("1") is never called, so the adapter is never
                // attached and the list stays empty.
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    if (jsarr.size() != 0) {
                        JSONObject data = jsarr.getJSONObject(0);
                        m = new MyMessage(R.drawable.m1, data.getString("title"), data.getString("time"), data.getString("msg"), data.getString("id"), "2");
                        list.add(m);
                        getData("1");
                    } else {
                        m = new MyMessage(R.drawable.m1, "系统通知", "", "暂时无消息", "", "2");
                        list.add(m);
                        getData("1");
                    }
                }
            }

            if (flag.equals("get")) {
                // If success is missing, getString returns null and equals throws, which is caught
                // below.
                if (json.getString("success").equals("1")) {
                    bind = json.getJSONObject("data").getString("is_bindordernum");
                }
            }
        } catch (Exception e) {
            // Any parsing or missing-field error is printed and otherwise ignored, which stops the
            // rest of the chain for that response.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
