/*
 * Lists the user's orders for one fixed order type and status, and returns the tapped order to the
 * caller. Each request posts the token, type, status and optional page with a signature built from
 * name-and-value strings. getData loads page 1 under flag "get", which replaces the list. addData
 * asks for the next page under flag "add", which appends to it. Tapping a row puts that order's
 * image, id, title, price and points into a result intent with code 2 and finishes.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.TaobaoOrderAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.TaobaoOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaobaoOrderActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
	private MQuery mq;
	private TaobaoOrderAdapter adapter;
	private List<TaobaoOrder> list;
	/**
	 * One-based page number: getData resets it to 1, so the first addData call requests page 2.
	 */
	private int page;
	private ListView taobao_list;
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_taobao_order);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("淘宝订单");
		mq.id(R.id.back).clicked(this);
		taobao_list = (ListView) findViewById(R.id.taobao_list);
		// Indexes into list, which is set by the "get" reply.
		taobao_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("img", list.get(position).getGoods_img());
				intent.putExtra("oid", list.get(position).getOrderId());
				intent.putExtra("title", list.get(position).getGoodsInfo());
				intent.putExtra("price", list.get(position).getO_price());
				intent.putExtra("jifen", list.get(position).getReturnfb());
				// Callers distinguish this selection by result code 2.
				setResult(2, intent);;
				finish();
			}
			
		});
	}

	@Override
	public void initView() {
		getData();
	}
	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("o_type", "1");
		map.put("statu", "2");
		// Each signature argument is a parameter name joined to its value, e.g. "statu2",
		// "o_type1" and "token" plus the token, matching the values posted in the map.
		map.put("sign", Sign.getSign("statu2","o_type1","token"+Token.getToken(this)));
		mq.request().setParams(map)
		.setFlag("get")
				.byPost("https://www.shop-api.example/?act=api&ctrl=getOrder", this);
	}
	private void addData() {
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("o_type", "1");
		map.put("p", ""+page);
		map.put("statu", "2");
		// Adds the page pair, e.g. "p2", alongside the same three pairs as getData.
		map.put("sign", Sign.getSign("statu2","o_type1","p"+page,"token"+Token.getToken(this)));
		mq.request().setParams(map)
		.setFlag("add")
				.byPost("https://www.shop-api.example/?act=api&ctrl=getOrder", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Any parse error or missing field is caught and ignored, so the list keeps its previous
	 * contents.
	 */
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(object);
			if(flag.equals("get")){
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = (ArrayList<TaobaoOrder>) JSON.parseArray(jsarr.toJSONString(), TaobaoOrder.class);
					adapter = new TaobaoOrderAdapter(list, this);
					taobao_list.setAdapter(adapter);
				}
			}
			// Appends the parsed items for the requested page to the existing list.
			if(flag.equals("add")){
				JSONArray jsarr = json.getJSONArray("data");
				list.addAll((ArrayList<TaobaoOrder>) JSON.parseArray(jsarr.toJSONString(), TaobaoOrder.class));
				adapter = new TaobaoOrderAdapter(list, this);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}


}
