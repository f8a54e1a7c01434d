/*
 * Shows a paged order list fetched by POST: pull-to-refresh reloads page one, and scrolling to the
 * bottom fetches the next page. initData sets up the footer, scroll listener and refresh header,
 * and initView starts the first load. Both requests report to onAccessComplete, which tells them
 * apart by the flag "get" or "add" and either replaces the adapter or appends to the shared list.
 * A page shorter than 20 rows ends paging by removing the footer, and is_remove lets the next
 * refresh put it back.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.MyTaobaoOrderAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.MyTaobaoOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaoBaoWaitgiveFragment extends BaseFragment implements
		NetAccess.NetAccessListener, View.OnClickListener {
	private View view;
	private MQuery mq;
	private List<MyTaobaoOrder> list;
	private ListView all_list;
	private MyTaobaoOrderAdapter adapter;
	PtrClassicFrameLayout mPtrFrame;
	private View loadMoreView;
	/**
	 * Last page requested: getData resets it to 1, addData raises it, and a failed next-page
	 * request lowers it again.
	 */
	private int page;
	/**
	 * True while the load-more footer is detached, so a refresh reattaches it only when it was
	 * actually removed.
	 */
	private boolean is_remove = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_item_order, container,
				false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		mq.id(R.id.go).clicked(this);
		all_list = (ListView) view.findViewById(R.id.order_list);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.load_more_test, null);
		all_list.addFooterView(loadMoreView);

		all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is the idle state, so loading starts only when scrolling stops with the
				// final position in view; while attached, that position is the footer.
				if (scrollState == 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_grid_view_frame);

		initPullToRefresh();

	}

	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		// 设置刷新事项
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A short page removed the footer earlier, but page one may again lead to more
				// pages, so the footer is restored before reloading.
				if (is_remove) {
					is_remove = false;
					all_list.addFooterView(loadMoreView);
				}

				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// 位置在最前，则可以刷新
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		// 设置阻尼系数(拉动阻力)
		mPtrFrame.setResistance(1.7f);

		// 设置偏移量(范围)
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);

		// 刷新时回弹速度
		mPtrFrame.setDurationToClose(200);

		// 刷新固体回弹速度
		mPtrFrame.setDurationToCloseHeader(1000);

		mPtrFrame.setPullToRefresh(false);// 松手后才刷新
		// 刷新时保持头部
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		// Page one is implied here: unlike addData, no p parameter is sent.
		page = 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(getActivity()));
		map.put("o_type", "1");
		map.put("statu", "1");
		// Each signed part is a parameter name followed by its value, so statu with 1 becomes
		// statu1; the token is joined the same way.
		map.put("sign",
				Sign.getSign("statu1", "o_type1", "token"
						+ Token.getToken(getActivity())));
		mq.request()
				.setParams(map)
				.setFlag("get")
				.byPost("https://www.shop.example/?act=api&ctrl=getOrder", this);
	}

	private void addData() {
		page += 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(getActivity()));
		map.put("o_type", "1");
		map.put("statu", "1");
		map.put("p", page + "");
		// The page number is signed the same way, so page 3 adds p3.
		map.put("sign", Sign.getSign("statu1", "o_type1", "p" + page, "token"
				+ Token.getToken(getActivity())));
		mq.request()
				.setParams(map)
				.setFlag("add")
				.byPost("https://www.shop.example/?act=api&ctrl=getOrder", this);

	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			// Rolling the counter back means the next scroll asks for the same page again.
			if (flag.equals("add") && !success) {
				page--;
				return;
			}
			JSONObject json = JSONObject.parseObject(object);

			if (flag.equals("get")) {
				// Stops the refresh header whether or not the request succeeded.
				mPtrFrame.refreshComplete();

				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");

					if (jsarr.size() == 0) {
						mq.id(R.id.emty_order).visibility(View.VISIBLE);
						mq.id(R.id.have_order).visibility(View.GONE);
					} else {
						// Fewer than 20 rows marks the last page, so a reply of 7 rows removes the
						// footer and stops paging.
						if (jsarr.size() < 20) {
							is_remove = true;
							all_list.removeFooterView(loadMoreView);
						}

						list = (ArrayList<MyTaobaoOrder>) JSON.parseArray(
								jsarr.toJSONString(), MyTaobaoOrder.class);
						// A new adapter replaces the old one, so a refresh drops rows that earlier
						// pages appended.
						adapter = new MyTaobaoOrderAdapter(list, getActivity());
						mq.id(R.id.order_list).adapter(adapter);
					}
				}

			}
			if (flag.equals("add")) {
				JSONArray jsarr = json.getJSONArray("data");
				// A missing or empty data array on a later page also ends paging.
				if ((jsarr == null) || (jsarr.size() == 0)) {
					is_remove = true;
					all_list.removeFooterView(loadMoreView);
				} else {
					if (jsarr.size() < 20) {
						is_remove = true;
						all_list.removeFooterView(loadMoreView);
					}
					list.addAll((ArrayList<MyTaobaoOrder>) JSON.parseArray(
							jsarr.toJSONString(), MyTaobaoOrder.class));
					// New rows go into the list the adapter already holds, so notifying it is
					// enough to show them.
					adapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			// Errors are only logged, and the list keeps its current rows.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			Intent intent = new Intent(getActivity(),
					HighReturnNewActivity.class);
			// Launches the activity with fixed title, type and item extras.
			intent.putExtra("title", "超高返");
			intent.putExtra("type_one", "3");
			intent.putExtra("type_two", "1");
			intent.putExtra("item", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
