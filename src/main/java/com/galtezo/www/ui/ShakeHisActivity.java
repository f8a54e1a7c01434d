/*
 * Shows the user's draw records. Without a login token it sends the user to LoginActivity and
 * closes. Otherwise it posts the token and its sign to the shakelist endpoint, then parses the
 * data array of a successful reply into ShakeHis items and shows them in a ShakeHisAdapter.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ShakeHisAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.ShakeHis;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 摇奖记录
 */
public class ShakeHisActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private ListView listView;
    private List<ShakeHis> list;
    private ShakeHisAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shake_his);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("摇奖记录");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.shake_list);
    }

    @Override
    public void initView() {
        //未登录先去登录
        if (Token.getToken(this).equals("")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // The sign is built from the single string token followed by the token's value.
        map.put("sign", Sign.getSign("token" + Token.getToken(this)));
        mq.request().setParams(map).setFlag("list").byPost("http://www.mall.example/?act=api&ctrl=shakelist", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("list") && NetResult.isSuccess(this, success, object, error)) {
            // The data array is written back to JSON text and parsed into ShakeHis objects; a new
            // adapter replaces the old one on each successful reply.
            list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), ShakeHis.class);
            adapter = new ShakeHisAdapter(this, list);
            listView.setAdapter(adapter);
        }
    }
}
