/*
 * Lists team promotion orders in a paged RecyclerView with pull-to-refresh and load-more. getData
 * always requests page 1 with flag "get" and rebuilds the adapter from the result. addData
 * requests the next page with flag "add" and appends to the same list. A page shorter than 20 rows
 * hides the adapter footer, and the scroll listener only loads more while the footer is shown, so
 * paging stops there. The fragment needs a "type" argument, which is sent with every request.
 */
package com.galtezo.www.ui.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerMeTgOrderAdapter;
import com.galtezo.www.enty.PartnerMeTgOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class TeamTgOrderFragment extends LazyFragment implements NetAccess.NetAccessListener   {
	private String type;
	private View view;
	/**
	 * Set once the view and its children exist; lazyLoad needs it together with isVisible, so
	 * loading never starts before the views are found.
	 */
	private boolean isPrepared;

	private MQuery mq;
	private PartnerMeTgOrderAdapter adapter;
	private RecyclerView recyclerView;//显示列表
	private LinearLayoutManager linearLayoutManager;
	private View head_view;//headerView页面
	PtrClassicFrameLayout mPtrFrame;
	/**
	 * Current page: reset to 1 by getData, advanced by addData, and moved back after a failed
	 * "add".
	 */
	private int p;
	/**
	 * Set by onScrolled and compared with the item count when scrolling stops.
	 */
	private int lastVisibleItem;//记录最后一条可见目录
	private List<PartnerMeTgOrder> list;
	/**
	 * Becomes true on the first pull-to-refresh and is not reset here. While it is false, getData
	 * passes showDialog(false).
	 */
	private boolean is_refresh = false;//是否刷新

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_metgorder, container, false);
		mq = new MQuery(view);
		initData();
		isPrepared = true;//视图初始化完毕,置位true
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from LazyFragment; the call at the end of onCreateView loads at once
		// only if the fragment is already visible.
		if (isPrepared && isVisible) {
			initView();
		}
	}

	public void initData() {
		// getArguments() must be non-null and hold "type", or this line throws.
		type = getArguments().getString("type");
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
	}

	public void initView() {
		getData();
	}

	private void getData() {
		p = 1;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("type", type);
		parameters.put("p", p + "");
		if (!is_refresh) {
			mq.request().setParams2(parameters).setFlag("get").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myteamOrder", this);
		}else {
			mq.request().setParams2(parameters).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myteamOrder", this);
		}
	}

	private void addData() {
		p = p + 1;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("type", type);
		parameters.put("p", p + "");
		mq.request().setParams2(parameters).setFlag("add").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myteamOrder", this);
	}

	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				is_refresh = true;
				getData();
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when the content cannot scroll further up, so pulling
				// mid-list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		// Pull tuning: resistance 1.7, a pull of 1.2 times the header height to trigger, close
		// durations in milliseconds, refresh on release, and the header kept visible while
		// loading.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	//处理请求结果
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if (flag.equals("get")) {
			// Called before the success check, so the header also closes when the request fails.
			mPtrFrame.refreshComplete();//刷新结束
			if (NetResult.isSuccess(getActivity(), success, object, error)) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
				JSONArray jsarr = data.getJSONArray("order");
				list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTgOrder.class);
				// A new adapter for each "get" replaces the list, so a refresh drops pages
				// appended earlier.
				adapter = new PartnerMeTgOrderAdapter(getActivity(), list);
				recyclerView.setAdapter(adapter);
				// Pages are taken as 20 rows. For example, 13 rows hide the footer and no further
				// page is requested; exactly 20 keeps it, and a later empty page hides it.
				if (jsarr.size() < 20) {
					adapter.isShowFooter(false);
				}
				if (jsarr.size() == 0) {
					mq.id(R.id.ll_empty).visibility(View.VISIBLE);
					mq.id(R.id.ll_fill).visibility(View.GONE);
				} else {
					mq.id(R.id.ll_empty).visibility(View.GONE);
					mq.id(R.id.ll_fill).visibility(View.VISIBLE);
				}
				// Removing before adding keeps exactly one listener registered across repeated
				// loads.
				recyclerView.removeOnScrollListener(mOnScrollListener);//避免重复注册监听
				recyclerView.addOnScrollListener(mOnScrollListener);//给recyclerView的滚动事件增加监听
			}
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess(getActivity(), success, object, error)) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
				JSONArray jsarr = data.getJSONArray("order");
				// An empty page hides the footer, which stops further addData calls.
				if (jsarr.size() == 0) {
					adapter.isShowFooter(false);
					adapter.notifyDataSetChanged();
				} else {
					list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTgOrder.class));
					if (jsarr.size() < 20) {
						adapter.isShowFooter(false);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// Undoes the increment so the next scroll retries the same page number.
				p = p - 1;
			}
		}
	}

	//上拉加载更多
	private RecyclerView.OnScrollListener mOnScrollListener=new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			lastVisibleItem= linearLayoutManager.findLastVisibleItemPosition();
		}

		//拉到底部执行加载
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Runs only when scrolling settles with the last adapter position visible. For
			// example, with getItemCount() at 21, position 20 must be the last one visible. The
			// listener is added only after a successful "get", so adapter is set by then.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				if (adapter.isShowFooter()){
					addData();
				}
			}
		}
	};
}
