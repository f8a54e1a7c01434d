/*
 * Lets the user bind an order number. The commit button checks the entered text, and
 * sendOrderNumber posts it with the login token and a signature. When NetResult.isSuccess accepts
 * the response, the server's "msg" is shown and the screen closes, and otherwise it stays open.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 功能：绑定订单
 */
public class BindingOrderActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;

    private EditText order_tv;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_order);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("绑定订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);

        order_tv = (EditText) findViewById(R.id.order_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                String order = order_tv.getText().toString();
                // Only an exactly empty string is rejected, so input made of spaces is sent as
                // typed.
                if (order.equals("")){
                    Toast.makeText(this,"订单号不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                sendOrderNumber(order);
                break;
        }
    }

    /**
     * 请求网络  绑定订单号
     */
    private void sendOrderNumber(String ordernumber){
        HashMap<String,String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("order_id",ordernumber);
        // Each signature part is a key joined directly to its value, e.g. "order_id" and "123"
        // give "order_id123", passed in the same order as the parameters.
        map.put("sign", Sign.getSign("token"+Token.getToken(this),"order_id"+ordernumber));
        mq.request().setParams(map).byPost("https://www.shop.example/?act=api&ctrl=bindfourOrder",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag is not checked, because this screen sends only one kind of request.
        if (NetResult.isSuccess(this, success, object, error)) {
            Toast.makeText(this, JSONObject.parseObject(object).getString("msg"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
