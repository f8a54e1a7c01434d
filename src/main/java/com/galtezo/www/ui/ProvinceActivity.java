/*
 * Fetches the province list from the server when the view is set up and shows it through
 * ProvinceAdapter. initView posts a signed request, and onAccessComplete turns the data array of
 * the reply into Province objects for the adapter. The back button only finishes the screen.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ProvinceAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Province;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private List<Province> list;
    private ProvinceAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("选择省份");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // This depends on initData having already built the MQuery; the only parameter sent is a
        // signature from Sign.getSign with no argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("sign", Sign.getSign());
        mq.request().setParams(map).byPost("https://www.shop.example/?act=api&ctrl=getProvince", this);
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
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The reply is parsed only after NetResult.isSuccess accepts it, so a failed call leaves
        // the list view without an adapter.
        if (NetResult.isSuccess(this, success, object, error)) {
            JSONObject j = JSONObject.parseObject(object);
            JSONArray jsarr = j.getJSONArray("data");
            // The array is serialized and parsed again so fastjson can map each element to
            // Province; each successful reply builds a new adapter over the fresh list.
            list = (ArrayList<Province>) JSON.parseArray(jsarr.toJSONString(), Province.class);
            adapter = new ProvinceAdapter(list, this);
            mq.id(R.id.province_list).adapter(adapter);
        }
    }

}
