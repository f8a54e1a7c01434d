/*
 * Poster screen. initData sets up a horizontal RecyclerView, initView posts a request tagged
 * "get", and onAccessComplete fills the list with a PosterAdapter when that reply succeeds. The
 * adapter is created only after the response arrives, so the list stays empty until then and stays
 * empty if the request fails.
 */
package com.galtezo.www.distrube;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PosterAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Poster;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

/**
 * 推广海报：选一张海报，保存或分享（带自己的邀请链接）
 */
public class PosterActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private RecyclerView recyclerView;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_poster);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("推广海报");
		mq.id(R.id.back).clicked(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
	}

	@Override
	public void initView() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The params map is empty; the flag "get" is what onAccessComplete matches to recognize
		// this reply.
		mq.request().setParams2(map).setFlag("get")
				.byPost("http://www.shop.example/?mod=new_share&act=invite_friend&ctrl=haibao", this);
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
		// NetResult.isSuccess decides from the success flag, body and error whether the reply is
		// usable; only then is the body parsed.
		if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
			// Takes the "data" array from the response, turns it back into a JSON string and maps
			// each element to a Poster.
			List<Poster> list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), Poster.class);
			recyclerView.setAdapter(new PosterAdapter(this, list));
		}
	}
}
