/*
 * Lists the user's favorites and appends the next page when scrolling stops on the footer. getData
 * loads page 1 with flag "data" and builds the adapter, and addData asks for page + 1 with flag
 * "add". onAccessComplete appends each later page. onScroll records the last visible position, and
 * onScrollStateChanged compares it with the adapter's item count to decide when to call addData.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.MyFavoriteAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.MyFavorite;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：我的收藏
 */
public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener,
		AbsListView.OnScrollListener {

	private MQuery mq;
	private ListView favorite_list;
	private MyFavoriteAdapter adapter;
	private List<MyFavorite> list;
	/**
	 * Last page already shown; reset to 1 by getData and raised only when an "add" answer
	 * succeeds.
	 */
	private int page;
	/**
	 * Guards addData against a second request while one is out; it is cleared on every "add"
	 * answer, success or not.
	 */
	private boolean loading;
	private int visibleLastIndex = 0;
	private View loadMoreView;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_favorite);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_title).text("我的收藏");

		favorite_list = (ListView) findViewById(R.id.favorite_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		favorite_list.addFooterView(loadMoreView);
		favorite_list.setOnScrollListener(this);
	}

	@Override
	public void initView() {
		getData();
	}

	/**
	 * The first page goes out without a p parameter.
	 */
	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("sign", Sign.getSign("token" + Token.getToken(this)));
		mq.request().setParams(map).setFlag("data").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getmylike", this);
	}

	private void addData() {
		if (loading) {
			return;
		}
		loading = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("p", (page + 1) + "");
		map.put("sign", Sign.getSign("token" + Token.getToken(this), "p" + (page + 1)));
		mq.request().setParams(map).setFlag("add").byPost("http://www.shop.example/?act=api&ctrl=getmylike", this);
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

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if (flag.equals("add")) {
			loading = false;
		}
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("data") && NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				// Fewer than 20 items means the last page. Removing the footer also stops paging,
				// since visibleLastIndex can then no longer reach adapter.getCount().
				if (jsarr.size() < 20) {
					favorite_list.removeFooterView(loadMoreView);
				}
				list = (ArrayList<MyFavorite>) JSON.parseArray(jsarr.toJSONString(), MyFavorite.class);
				adapter = new MyFavoriteAdapter(list, this);
				favorite_list.setAdapter(adapter);
				favorite_list.setEmptyView(findViewById(R.id.emty_favorite));
			}
			if (flag.equals("add") && NetResult.isSuccess(this, success, object, error)) {
				page += 1;
				JSONArray jsarr = json.getJSONArray("data");
				if (jsarr.size() < 20) {
					favorite_list.removeFooterView(loadMoreView);
				}
				list.addAll((ArrayList<MyFavorite>) JSON.parseArray(jsarr.toJSONString(), MyFavorite.class));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 首页数据尚未加载
		if (adapter == null) {
			return;
		}
		int lastIndex = adapter.getCount(); // 加上底部的loadMoreView项
		// With the footer, positions run from 0 to count, so the footer's position equals count.
		// With 20 items the footer sits at 20, and paging starts when it is the last visible row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			addData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included: rows 15 to 20 visible gives 15 + 6 - 1 =
		// 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
