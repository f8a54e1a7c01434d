/*
 * Lists account-link entries from the server in a RecyclerView. getData posts an empty
 * token-signed request flagged "list". On success, the "data" array is parsed into
 * AccountAssociation items and a new adapter is set. The adapter receives this activity as its
 * RefreshListener, so its refresh() call reloads the list. onActivityResult forwards results to
 * the adapter's static mShareAPI when one exists.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.AccountAssociationAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.dao.RefreshListener;
import com.galtezo.www.enty.AccountAssociation;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/**
 * 账号关联：QQ、微信、淘宝账号的关联状态，点击关联或解除
 */
public class AccountAssociationActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener, RefreshListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    private List<AccountAssociation> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_association);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("账号关联");
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_association);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * The map is empty, so only the token and sign are posted.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams2(map).setFlag("list")
                .byPost("http://www.mall.example/?mod=appapi&act=dg_zhgl&ctrl=gllist", this);
    }

    @Override
    public void refresh() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mShareAPI is a static field on the adapter. Results of screens started through it arrive
        // here and are passed on only when it is set.
        if (AccountAssociationAdapter.mShareAPI != null) {
            AccountAssociationAdapter.mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag is checked first, so NetResult.isSuccess, which handles its own failure
        // messages, runs only for "list" replies.
        if (flag.equals("list") && NetResult.isSuccess(this, success, object, error)) {
            // The array is serialized back to text and parsed again to get typed
            // AccountAssociation objects.
            list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(),
                    AccountAssociation.class);
            // A fresh adapter on every load, so refresh() replaces the whole list rather than
            // updating it in place.
            recyclerView.setAdapter(new AccountAssociationAdapter(this, R.layout.item_account_association, list, this));
        }
    }
}
