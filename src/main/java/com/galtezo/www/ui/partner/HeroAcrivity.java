/*
 * Shows a vertically scrolling list of Hero rows fetched 20 per page, with pull-to-refresh and
 * loading more on scroll. getData always asks for page 1 under "get", and that reply replaces both
 * the list and the adapter. addData asks for the next page under "add", and that reply appends to
 * the same list. The scroll listener is attached only after a successful first page. A page
 * shorter than 20 turns the footer off, and load-more only fires while the footer shows.
 */
package com.galtezo.www.ui.partner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HeroAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Hero;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class HeroAcrivity extends BaseActivity implements View.OnClickListener ,NetAccess.NetAccessListener{

		private MQuery mq;
		PtrClassicFrameLayout mPtrFrame;
		private HeroAdapter adapter;
		private LinearLayoutManager linearLayoutManager;
		private RecyclerView recyclerView;
		private List<Hero> list;
		@Override
		public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hero);
	}

		@Override
		public void initData() {

		mq=new MQuery(this);
		mq.id(R.id.title1).text("英雄榜");
		mq.id(R.id.back).clicked(this);
		recyclerView=(RecyclerView)findViewById(R.id.recycler);
		linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mPtrFrame=(PtrClassicFrameLayout)findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();

	}

		@Override
		public void initView() {
		getData();
	}

		@Override
		public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
		}
	}
	/**
	 * False for the first load and set true by the pull handler; it picks which request chain
	 * getData uses, and the two differ only by showDialog(false).
	 */
	private boolean is_refresh=false;
	/**
	 * Page number, starting at 1; getData resets it and addData advances it.
	 */
	private int p;
	private void getData(){
		p=1;
		HashMap<String,String> map=new HashMap<>();
		map.put("p",p+"");
		map.put("num","20");
		if(!is_refresh){
			mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=appapi&act=appHhr&ctrl=yqFriend",this);
		}else {
			mq.request().setParams2(map).setFlag("get").byPost("https://www.shop.example/?mod=appapi&act=appHhr&ctrl=yqFriend",this);

		}

	}
	private void addData(){
		// Incremented before the request is sent, e.g. after the first page p becomes 2 and the
		// request asks for "p"="2".
		p++;
		HashMap<String,String> map=new HashMap<>();
		map.put("p",p+"");
		map.put("num","20");
		mq.request().setParams2(map).setFlag("add").byPost("https://www.shop.example/?mod=appapi&act=appHhr&ctrl=yqFriend",this);
	}
	private void initPullToRefresh(){
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler(){
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh=true;
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a refresh only when the list content cannot scroll further up, that is
				// when it sits at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts on release instead of as soon as the pull passes 1.2
		// header heights.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	private int lastVisibleItem;
	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Tracks the last visible position on each scroll so the idle check below has a
			// current value.
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Fires when scrolling stops on the final adapter position, e.g. getItemCount 21 with
			// position 20 visible gives 20 + 1 == 21.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				if(adapter.isShowFooter()){
					addData();
				}
			}
		}
	};
	@Override
	public void onAccessComplete(boolean success, String object,
								 VolleyError error, String flag) {

		if (flag.equals("get")) {
			// Runs before the success check, so the refresh header closes even when the request
			// fails.
			mPtrFrame.refreshComplete();
			//success为true表明接口中的链接成功得到了数据
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject jsob = JSONObject.parseObject(object);
				JSONArray jsarr = jsob.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), Hero.class);

				// A new adapter on each "get" reply drops any pages that were appended earlier.
				adapter=new HeroAdapter(this,list);
				recyclerView.setAdapter(adapter);
				// A page with fewer than 20 rows means no more pages, so the footer is hidden and
				// load-more stops.
				if(jsarr.size()<20){
					adapter.isShowFooter(false);
				}
				if(jsarr.size()==0){
					mq.id(R.id.ll_empty).visibility(View.VISIBLE);
					mq.id(R.id.ll_fill).visibility(View.GONE);
				}else{
					mq.id(R.id.ll_empty).visibility(View.GONE);
					mq.id(R.id.ll_fill).visibility(View.VISIBLE);
				}
				// Removing before adding keeps the listener from being registered twice after each
				// refresh.
				recyclerView.removeOnScrollListener(mOnScrollListener);
				recyclerView.addOnScrollListener(mOnScrollListener);
			}
		}
		if(flag.equals("add")){
			if(NetResult.isSuccess(this,success,object,error)){
				JSONObject jsob = JSONObject.parseObject(object);
				JSONArray jsarr = jsob.getJSONArray("data");
				// Appends to the same list the adapter holds, so notifyDataSetChanged shows the
				// new rows; this needs a prior successful "get".
				list.addAll(JSON.parseArray(jsarr.toJSONString(), Hero.class));
				if(jsarr.size()<20){
					adapter.isShowFooter(false);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
