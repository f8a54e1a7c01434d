/*
 * Shows a list of benefit entries. initData sets the title, the back button and a vertical
 * RecyclerView. initView posts a token-signed empty request with a loading dialog. A successful
 * "list" reply is parsed whole into Benefits, and its getData() feeds a new BenefitsAdapter.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.BenefitsAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Benefits;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;

/**
 * 福利社：活动图片列表，点击按图片的跳转标识进入对应页面
 */
public class BenefitsActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;
    private RecyclerView recyclerView;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_benefits);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("福利社");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        // showDialog(true) lets the user dismiss the loading dialog. The request still completes
        // and its listener still sets the adapter.
        mq.request().setParams2(map).setFlag("list").showDialog(true)
                .byPost("https://www.shop.example/?mod=appapi&act=dg_fls&ctrl=index", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("list") && NetResult.isSuccess(this, success, object, error)) {
            // The whole reply is mapped onto Benefits at once, rather than extracting the data
            // array first.
            Benefits benefits = JSON.parseObject(object, Benefits.class);
            recyclerView.setAdapter(new BenefitsAdapter(this, R.layout.item_benefits, benefits.getData()));
        }
    }
}
