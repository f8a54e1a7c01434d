/*
 * Shows the user's browsing history as a list with paged loading: getData fetches page one and
 * builds a fresh adapter, and an idle scroll that leaves the footer in view calls addData for the
 * next page. Both requests post to one endpoint and answer through onAccessComplete, which tells
 * them apart by the flag "data" or "add". A reply with fewer than 20 entries removes the footer,
 * so no further page can be triggered.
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
import com.galtezo.www.adapter.HisBabyAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.HisBaby;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HisBabyActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener,
		AbsListView.OnScrollListener {

	private MQuery mq;
	private ListView his_list;
	private HisBabyAdapter adapter;
	private List<HisBaby> list;
	/**
	 * Page number of the last request; getData resets it to 1 and each addData raises it before
	 * sending.
	 */
	private int page;
	/**
	 * Adapter position of the last visible row, set by onScroll and compared with the footer
	 * position in onScrollStateChanged.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private View loadMoreView;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_his_baby);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_title).text("浏览过的宝贝");

		his_list = (ListView) findViewById(R.id.his_baby_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		his_list.addFooterView(loadMoreView);
		his_list.setOnScrollListener(this);
	}

	@Override
	public void initView() {
		// Relies on mq, which initData creates.
		getData();
	}

	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		// The sign covers the same token value sent as "token"; addData adds the page number as a
		// second signed part.
		map.put("sign", Sign.getSign("token" + Token.getToken(this)));
		mq.request().setParams(map).setFlag("data").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getfootmark", this);
	}

	private void addData() {
		page += 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("p", page + "");
		map.put("sign", Sign.getSign("token" + Token.getToken(this),"p"+page));
		mq.request().setParams(map).setFlag("add").byPost("http://www.shop.example/?act=api&ctrl=getfootmark", this);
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
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("data")
					&& NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				// A short page is taken as the last one: 12 entries remove the footer, 20 keep it.
				if (jsarr.size() < 20) {
					his_list.removeFooterView(loadMoreView);
				}
				// Replaces list and adapter outright, so a reload drops any pages appended before.
				list = (ArrayList<HisBaby>) JSON.parseArray(
						jsarr.toJSONString(), HisBaby.class);
				adapter = new HisBabyAdapter(list, this);
				mq.id(R.id.his_baby_list).adapter(adapter);
			}
			if (flag.equals("add")
					&& NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = json.getJSONArray("data");
				if (jsarr.size() < 20) {
					his_list.removeFooterView(loadMoreView);
				}
				// Appends to the list the current adapter holds, so notifyDataSetChanged shows the
				// new rows without a new adapter.
				list.addAll((ArrayList<HisBaby>) JSON.parseArray(
						jsarr.toJSONString(), HisBaby.class));
				adapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			// Parse errors or a missing "data" array end here, leaving the list as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 首页数据尚未加载
		if (adapter == null) {
			return;
		}
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		// The footer follows the data rows, so its position equals the adapter count: with 20 rows
		// it is position 20.
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			addData();
			L.i("LOADMORE", "loading...");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// E.g. first visible 15 with 6 rows visible gives 20, matching the footer position for 20
		// rows.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
