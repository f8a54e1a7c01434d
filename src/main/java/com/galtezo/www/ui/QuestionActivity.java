/*
 * Loads the frequently asked questions and lists them with QuestionAdapter. initView sends a
 * signed post with type 1, and onAccessComplete maps the data array of the reply to FAQ objects
 * once NetResult.isSuccess accepts it. The back button gets its own inline listener, since this
 * class implements only the network listener and not a click listener.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.QuestionAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.FAQ;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private List<FAQ> list;
    private QuestionAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("常见问题");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        // The argument passed to Sign.getSign is the type key and value written together, so keep
        // the two in step if the type value changes.
        map.put("sign", Sign.getSign("type1"));
        mq.request().setParams(map).byPost("https://www.shop.example/?act=api&ctrl=gethelper", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        JSONObject json = JSONObject.parseObject(object);
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONArray jsarr = json.getJSONArray("data");
            // Serializing the array again lets fastjson map each element to FAQ; every accepted
            // reply builds a fresh adapter over the new list.
            list = (ArrayList<FAQ>) JSON.parseArray(jsarr.toJSONString(), FAQ.class);
            adapter = new QuestionAdapter(list, this);
            mq.id(R.id.question_list).adapter(adapter);
        }
    }
}
