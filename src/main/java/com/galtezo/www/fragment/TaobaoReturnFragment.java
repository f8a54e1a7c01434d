/*
 * Builds a search screen with two paged grids filled from the server: one of hot keywords and one
 * of shop categories. initData wires the search button and the Enter key of the text field to
 * start SearchActivity. initView sends two POST requests whose replies both come back through
 * onAccessComplete, told apart by their flag. Each reply is parsed into a list; initViewPager or
 * initViewPager2 then sizes the container and splits the list into pages of 6 or 8 items, and
 * setOvalLayout or setOvalLayout2 builds a row of dots that follows the selected page through
 * curIndex or curIndex2. The two paths share only view and mq, so mq must be created in initData
 * before initView sends requests.
 */
package com.galtezo.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HomeViewPagerAdapter;
import com.galtezo.www.adapter.HotSearchAdapter;
import com.galtezo.www.adapter.ShopReturnClassifyGridAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.HomeGrid;
import com.galtezo.www.enty.HotSearch;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaobaoReturnFragment extends BaseFragment implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private View view;
	private MQuery mq;
	private EditText keyword;
	private List<HotSearch> list;
	private HotSearchAdapter adapter;
	/**
	 * Number of hot-search pages, ceil(list size / pageSize); it also sets how many dots are
	 * drawn.
	 */
	private int pageCount;
	private List<View> mPagerList;
	private ViewPager mPager;
	private LayoutInflater inflater;
	private LinearLayout mLlDot;
	/**
	 * Items per hot-search page; each page's adapter receives it together with the page index.
	 */
	private int pageSize = 6;
	/**
	 * Page whose dot is lit; it starts at 0 because setOvalLayout lights the first dot.
	 */
	private int curIndex = 0;
	private boolean isExpand = false;
	private RelativeLayout ry;
	private ViewPager mPager2;
	private int pageCount2;
	private List<View> mPagerList2;
	private LayoutInflater inflater2;
	private LinearLayout mLlDot2;
	/**
	 * Items per category page, so categories fill 8 per page against 6 for hot keywords.
	 */
	private int pageSize2 = 8;
	private int curIndex2 = 0;
	private RelativeLayout ry2;

	private ShopReturnClassifyGridAdapter adapter2;
	private List<HomeGrid> list2;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_return, container,
				false);
		return view;
	}

	@Override
	public void initData() {
		// mq wraps the inflated root view and is reused for both requests below.
		mq = new MQuery(view);
		mq.id(R.id.search).clicked(this);
		keyword = (EditText) view.findViewById(R.id.taobao_tv);
		// Lets the Enter key start the same search as the button.
		keyword.setOnKeyListener(onKey);
	}

	@Override
	public void initView() {
		getData();
		getShopClassify();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<>();
		// Empty parameters; the "hot" flag routes the reply to the keyword branch of
		// onAccessComplete.
		mq.request().setParams3(map).setFlag("hot").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getkeyword", this);
	}

	private void getShopClassify() {
		HashMap<String, String> map = new HashMap<>();
		// The "shopclassify" flag routes this reply to the category branch.
		mq.request().setParams3(map).setFlag("shopclassify").showDialog(false)
				.byPost("http://www.shop.example/?mod=appapi&act=dg_new_jk&ctrl=cate", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			String key = keyword.getText().toString();
			String type = "2";
			// Only a fully empty field is rejected; text made only of spaces still starts a
			// search.
			if (key.equals("")) {
				Toast.makeText(getActivity(), "请输入您要搜索的商品标题", Toast.LENGTH_SHORT)
						.show();
			} else {
				// These extras match the Enter-key path in onKey, so changes to one must be made
				// to the other.
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// 公共搜索时cid置空，temp置1
				intent.putExtra("temp", "1");
				intent.putExtra("cid", "");
				intent.putExtra("keyword", key);
				intent.putExtra("title", key);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down half of Enter is handled, so one press starts one search instead
			// of two (down and up).
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method is active, but the keyboard is
				// hidden either way.
				if (imm.isActive()) {
					String key = keyword.getText().toString();
					String type = "2";
					if (key.equals("")) {
						Toast.makeText(getActivity(), "请输入您要搜索的商品标题",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						// 公共搜索时cid置空，temp置1
						intent.putExtra("temp", "1");
						intent.putExtra("cid", "");
						intent.putExtra("keyword", key);
						intent.putExtra("title", key);
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				// Returning true consumes Enter; other keys return false so the text field still
				// handles them.
				return true;
			}
			return false;
		}
	};

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// Any parsing failure, such as a missing "data" array, is caught and logged, and that grid
		// is simply not built.
		try {
			// Each reply carries one flag, so only one branch runs per call.
			if (flag.equals("hot")) {
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					JSONArray jsarr = json.getJSONArray("data");
					list = (ArrayList<HotSearch>) JSON.parseArray(
							jsarr.toJSONString(), HotSearch.class);
					initViewPager();
				}
			}

			if (flag.equals("shopclassify")) {
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					JSONArray jsarr = json.getJSONArray("data");
					list2 = (ArrayList<HomeGrid>) JSON.parseArray(
							jsarr.toJSONString(), HomeGrid.class);
					initViewPager2();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViewPager() {
		ry = (RelativeLayout) view.findViewById(R.id.ry);
		// Container height follows item count: 1 to 3 items give 70dp, 4 to 6 give 140dp, more
		// than 6 give 150dp, and an empty list hides it.
		if (list.size() > 3 && list.size() <= 6) {
			ViewGroup.LayoutParams linearParams = ry.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 140);
			ry.setVisibility(View.VISIBLE);
		} else if (list.size() > 6) {
			ViewGroup.LayoutParams linearParams = ry.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 150);
			ry.setVisibility(View.VISIBLE);
		} else if (list.size() <= 0) {
			ry.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams linearParams = ry.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 70);
			ry.setVisibility(View.VISIBLE);
		}
		mPager = (ViewPager) view.findViewById(R.id.viewpager);
		mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
		inflater = LayoutInflater.from(getActivity());
		// For example, 7 keywords give ceil(7 / 6.0) = 2 pages; an empty list gives 0 pages and no
		// grids.
		pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
		mPagerList = new ArrayList<>();
		GridView gridView;
		for (int i = 0; i < pageCount; i++) {
			gridView = (GridView) inflater.inflate(R.layout.hot_search_grid,
					mPager, false);
			// Each page gets its own adapter built from the whole list, its page index i and
			// pageSize; the field keeps only the last page's adapter.
			adapter = new HotSearchAdapter(list, getActivity(), i, pageSize);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mPagerList.add(gridView);
		}
		mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
		setOvalLayout();
	}

	public void setOvalLayout() {
		// Clearing first means a rebuild does not leave old dots behind; one dot is added per
		// page, so getChildAt(position) finds a dot for every page index.
		mLlDot.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			// --添加点布局
			mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
			if (i == 0) {
				mLlDot.getChildAt(0).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_on);
			} else {
				mLlDot.getChildAt(i).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_off);
			}
		}

		// A single page needs no indicator, so the dot row is hidden.
		if (pageCount == 1) {
			mLlDot.setVisibility(View.GONE);
		}

		// On each page change the dot at curIndex is switched off, the new one lit, and curIndex
		// updated, so exactly one dot stays lit.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_off);// 取消颜色
				mLlDot.getChildAt(position).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_on);// 更新颜色
				curIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	private void initViewPager2() {
		ry2 = (RelativeLayout) view.findViewById(R.id.ry2);
		// Heights for categories: 1 to 4 give 92dp, 5 to 8 give 184dp, more than 8 give 194dp;
		// e.g. 10 categories give 194dp and ceil(10 / 8.0) = 2 pages.
		if (list2.size() > 4 && list2.size() <= 8) {
			ViewGroup.LayoutParams linearParams = ry2.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 184);
			ry2.setVisibility(View.VISIBLE);
		} else if (list2.size() > 8) {
			ViewGroup.LayoutParams linearParams = ry2.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 194);
			ry2.setVisibility(View.VISIBLE);
		} else if (list2.size() <= 0) {
			ry2.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams linearParams = ry2.getLayoutParams();
			linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			linearParams.height = DensityUtil.dip2px(getActivity(), 92);
			ry2.setVisibility(View.VISIBLE);
		}
		mPager2 = (ViewPager) view.findViewById(R.id.viewpager2);
		mLlDot2 = (LinearLayout) view.findViewById(R.id.ll_dot2);
		inflater2 = LayoutInflater.from(getActivity());
		pageCount2 = (int) Math.ceil(list2.size() * 1.0 / pageSize2);
		mPagerList2 = new ArrayList<>();
		GridView gridView;
		for (int i = 0; i < pageCount2; i++) {
			gridView = (GridView) inflater2.inflate(
					R.layout.shopreturn_classify_grid, mPager2, false);
			// As with hot keywords, each page's adapter receives the full list with page index i
			// and pageSize2.
			adapter2 = new ShopReturnClassifyGridAdapter(list2, getActivity(),
					i, pageSize2);
			gridView.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
			mPagerList2.add(gridView);
		}
		mPager2.setAdapter(new HomeViewPagerAdapter(mPagerList2));
		setOvalLayout2();
	}

	public void setOvalLayout2() {
		// Same dot logic as setOvalLayout, but with its own layout, page count and curIndex2, so
		// the two indicators never affect each other.
		mLlDot2.removeAllViews();
		for (int i = 0; i < pageCount2; i++) {
			// --添加点布局
			mLlDot2.addView(inflater2.inflate(R.layout.layout_dot, null));
			if (i == 0) {
				mLlDot2.getChildAt(0).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_on);
			} else {
				mLlDot2.getChildAt(i).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_off);
			}
		}

		if (pageCount2 == 1) {
			mLlDot2.setVisibility(View.GONE);
		}

		mPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// curIndex2 holds the last lit dot, which must be switched off before the new
				// position is lit.
				mLlDot2.getChildAt(curIndex2).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_off);// 取消颜色
				mLlDot2.getChildAt(position).findViewById(R.id.v_dot)
						.setBackgroundResource(R.drawable.shop_spot_on);// 更新颜色
				curIndex2 = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

}
