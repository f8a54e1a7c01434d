/*
 * Lists the cities for the id passed in the intent. initView posts the signed id once, and
 * onAccessComplete parses the "data" array of a successful reply into City objects. Those objects
 * are shown in the list through a new CityAdapter.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.CityAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.City;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{

    private MQuery mq;
    private String id;
    private List<City>list;
    private CityAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        // Parent id from the caller, sent as the request's only parameter besides the sign.
        id=getIntent().getStringExtra("id");
        mq.id(R.id.tv_title).text("选择城市");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String,String>map=new HashMap<String, String>();
        map.put("id",id);
        // The sign covers the single "id" pair.
        map.put("sign", Sign.getSign("id"+id));
        mq.request().setParams(map)
                .byPost("http://www.shop.example/?act=api&ctrl=getCity",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // No flag check is needed since this screen sends one request; a failed reply leaves the
        // list empty.
        if(NetResult.isSuccess(this,success,object,error)){
            JSONObject json=JSONObject.parseObject(object);
            JSONArray jsarr=json.getJSONArray("data");
            list=JSON.parseArray(jsarr.toJSONString(), City.class);
            adapter=new CityAdapter(list,this);
            // Each successful reply replaces the adapter.
            mq.id(R.id.province_list).adapter(adapter);
        }
    }
}
