/*
 * Shows a list of system messages. The title, message type and id come from the launching intent.
 * They are posted with the user token to the message endpoint, and on success the reply's "data"
 * array is parsed into SystemMsg objects and bound to the list view through a new
 * SystemMsgAdapter.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.SystemMsgAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.SystemMsg;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMsgActivity extends BaseActivity implements
		NetAccess.NetAccessListener {

	private MQuery mq;
	private String type;
	private String id;
	private List<SystemMsg> list;
	private SystemMsgAdapter adapter;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sytem_message);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		getData(type);
		mq.id(R.id.back).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {

	}

	/**
	 * The parameter carries the same value as the type field; a missing intent extra leaves a null
	 * value in the map.
	 */
	private void getData(String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("token", Token.getToken(this));
		map.put("id", id);
		mq.request().setParams3(map)
				.byPost("http://www.shop-api.example/?act=api&ctrl=getMsg", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		JSONObject json = JSONObject.parseObject(object);
		if (NetResult.isSuccess(this, success, object, error)) {
			JSONArray jsarr = json.getJSONArray("data");
			// Each reply replaces both the list and the adapter rather than adding to them.
			list = (ArrayList<SystemMsg>) JSON.parseArray(jsarr.toString(),
					SystemMsg.class);
			adapter = new SystemMsgAdapter(list, this);
			mq.id(R.id.sys_msg_list).adapter(adapter);
		}
	}
}
