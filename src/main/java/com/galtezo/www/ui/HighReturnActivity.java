/*
 * Shows one category type's second-level categories as swipeable tabs, one AllFragment page per
 * category. The tab list is first built from a JSON string cached in preferences, then requested
 * over POST; a "title" response is cached and rebuilds the pager only when its text differs from
 * the cache. A result from the filter screen stores keyword, price range and sort in fields, sets
 * screen to "1" and sends an "update" request whose rebuild passes those values to every new page.
 * A popup grid shares the same category adapter as the tabs.
 */
package com.galtezo.www.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HighAdapter;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.fragment.AllFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 只显示该类型下的二级目录
 * 
 */

public class HighReturnActivity extends BaseFramActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	/**
	 * Replaced by a new adapter each time the category list is rebuilt, so pages are always
	 * created from the current list.
	 */
	MyAdapter adapter2;
	private Dialog mdialog;
	private MQuery mq;
	private ImageView change_img;
	public static ViewPager viewPager;
	private PagerSlidingTabStrip tab;
	Fragment fragment = null;
	Bundle bundle;
	private HighAdapter adapter;
	private List<HighReturnGrid> list;
	/**
	 * Filled from the "item" intent extra in initView and used as the page to select after each
	 * "title" rebuild.
	 */
	private int item;// 记录GridView点击的位置
    //点击筛选后的商品分类
	private String screen = "0";
	/**
	 * This and the next three fields stay empty until the filter screen returns, and each page
	 * copies them when it is created.
	 */
	private String sort = "";
	private String low_price = "";
	private String high_price = "";
	private String keyword = "";
	/**
	 * Page selected after an "update" rebuild; it is only read here, so it stays 0 and the first
	 * tab is shown.
	 */
	private int lastPositon = 0;
	/**
	 * Anchor view under which the category popup drops down.
	 */
	private View pop_line;
	public static boolean can_refresh = true;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_high);
		mq = new MQuery(this);
		mq.id(R.id.title).text(getIntent().getStringExtra("title"));
		mq.id(R.id.shaixuan).clicked(this);
		mq.id(R.id.change_item).clicked(this);
		mq.id(R.id.back).clicked(this);
		pop_line = findViewById(R.id.line_high);
		
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// ViewPager treats limits below 1 as its default of 1, so one neighbouring page on each
		// side is still kept alive.
		viewPager.setOffscreenPageLimit(0);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_high_return, null);
		// Gives high_grid a grid object before the popup is ever opened, so the response handler
		// can set an adapter on it without a null check.
		high_grid = (GridView) contentView
				.findViewById(R.id.high_return_popgrid);
		// The "item" extra must be a numeric string; a missing or non-numeric value throws here,
		// outside the try block.
		item = Integer.parseInt(getIntent().getStringExtra("item"));
		// An empty cached value means nothing is stored yet, and the tabs wait for the network
		// response.
		if (!SPUtils.getPrefString(this, "high_title", "").equals("")) {
			try {
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						SPUtils.getPrefString(this, "high_title", ""),
						HighReturnGrid.class);
				adapter = new HighAdapter(list, this);
				high_grid.setAdapter(adapter);

				DisplayMetrics dm = getResources().getDisplayMetrics();

				adapter2 = new MyAdapter(getSupportFragmentManager(), list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getResources().getColor(R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				adapter.notifyDataSetChanged();
				// ViewPager clamps the index to the page count, so item 5 with three categories
				// selects index 2.
				viewPager.setCurrentItem(item);
			} catch (Exception e) {

			}
		}
		// The dialog cannot be cancelled by the user and is dismissed only in onAccessComplete,
		// either at once on failure or one second after a "title" response.
		mdialog = new Dialog(this, R.style.LoadingProgressBar);
		mdialog.setContentView(R.layout.loading);
		mdialog.setCancelable(false);
		mdialog.show();
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", getIntent().getStringExtra("type_one"));
		// The signature covers the key and value joined with no separator, so type_one "2" signs
		// the string "type2".
		map.put("sign", Sign.getSign("type" + getIntent().getStringExtra("type_one")));
		mq.request().setParams(map).setFlag("title").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
	}
	
	/**
	 * Always requests type "3" under the "update" flag; the filter values are not sent and reach
	 * the pages only through their fragment arguments.
	 */
	private void update(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "3");
		map.put("sign", Sign.getSign("type3"));
		mq.request().setParams(map).setFlag("update").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; if the task's root activity is not the class named
		// by R.string.packname, MainActivity is started so the task keeps a screen to return to.
		super.onBackPressed();
		// 得到当前的Activtiy
		String packName = getRunningActivityName();
		if (packName.equals(getResources().getString(R.string.packname))) {
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 得到当前的Activtiy
			String packName = getRunningActivityName();
			if (packName.equals(getResources().getString(R.string.packname))) {
				finish();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.shaixuan:
			Intent it1 = new Intent(HighReturnActivity.this,
					ScreenActivity.class);
			// onActivityResult acts on this request code 1 only when the filter screen answers
			// with result code 2.
			startActivityForResult(it1, 1);

			break;
		case R.id.change_item:
			ShowPop();
			break;
		}
	}

	/**
	 * Rebuilt on every ShowPop call, so it always refers to the most recently opened popup.
	 */
	public static PopupWindow popWindow;
	/**
	 * Repointed to the latest popup's grid, so a later response sets its adapter on that grid.
	 */
	public GridView high_grid;

	// 高级返回的弹窗
		private void ShowPop() {
			View contentView = LayoutInflater.from(HighReturnActivity.this).inflate(
					R.layout.pop_high_return, null);
			popWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popWindow.setFocusable(true);
			popWindow.setTouchable(true);
			high_grid = (GridView) contentView
					.findViewById(R.id.high_return_popgrid);

			getWindow().getAttributes().alpha = 0.7f;

			high_grid.setAdapter(adapter);
			high_grid.setAlpha(0.85f);
			change_img = (ImageView) contentView.findViewById(R.id.change_img);
			change_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
			popWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets every touch reach the popup's own handling.
					return false;
				}
			});
			popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			// PopupWindow needs a non-null background to close on an outside touch or the back
			// key.
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popWindow.showAsDropDown(pop_line);
		}

	@Override
	public void onAccessComplete(boolean isOk, String result, VolleyError error,
			String flag) {
		// On failure the dialog is closed and whatever tabs were built from the cache stay on
		// screen.
		if (!isOk) {
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
			return;
		}
		try {
			JSONObject json = JSONObject.parseObject(result);

			if (flag.equals("title")) {
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						if (mdialog.isShowing()) {
							mdialog.dismiss();
						}
					};
				};
				// Dismissal runs 1000 ms after the response, so the spinner stays up for at least
				// that second.
				handler.sendEmptyMessageDelayed(0, 1000);

				JSONArray jsarr = json.getJSONArray("data");
				// An identical serialized array means the cached tabs are already current, so
				// nothing is rebuilt; a changed one is stored and shown.
				if (!jsarr.toJSONString().equals(
						SPUtils.getPrefString(this, "high_title", ""))) {

					list = (ArrayList<HighReturnGrid>) JSON.parseArray(
							jsarr.toJSONString(), HighReturnGrid.class);
					SPUtils.setPrefString(this, "high_title",
							jsarr.toJSONString());
					adapter = new HighAdapter(list, this);
					high_grid.setAdapter(adapter);
					DisplayMetrics dm = getResources().getDisplayMetrics();

					adapter2 = new MyAdapter(getSupportFragmentManager(), list);
					viewPager.setAdapter(adapter2);
					tab.setViewPager(viewPager);
					tab.setUnderlineColor(getResources()
							.getColor(R.color.white));
					tab.setTextSize((int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 15, dm));
					adapter.notifyDataSetChanged();
					viewPager.setCurrentItem(item);

				}
			}

			// Unlike "title", an update always rebuilds and does not touch the cache.
			if (flag.equals("update")) {
				JSONArray jsarr = json.getJSONArray("data");
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						jsarr.toJSONString(), HighReturnGrid.class);
				
				adapter = new HighAdapter(list, this);
				high_grid.setAdapter(adapter);
				DisplayMetrics dm = getResources().getDisplayMetrics();

				adapter2 = new MyAdapter(getSupportFragmentManager(), list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getResources().getColor(R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				viewPager.setCurrentItem(lastPositon);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mdialog != null && mdialog.isShowing()) {
				mdialog.dismiss();
			}
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 2) {
			// Assumes the filter screen returned an Intent with these extras; a null data would
			// throw here.
			keyword = data.getStringExtra("keyword");
			low_price = data.getStringExtra("low_price");
			high_price = data.getStringExtra("high_price");
			sort = data.getStringExtra("sort");
			screen = "1";
			update();
		}
	}

	/**
	 * One AllFragment per category; page count and tab titles come from the list captured at
	 * construction.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		FragmentManager fm;
		List<HighReturnGrid> list;

		public MyAdapter(FragmentManager fm, List<HighReturnGrid> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return list.get(position).getCategory_name();

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Writes into the activity's bundle and fragment fields and reads the current filter
			// fields, so a page takes whatever filters are set at the moment it is created.
			bundle = new Bundle();
			fragment = new AllFragment();
			bundle.putString("arg", list.get(position).getId());
			// Pages use the "type_two" extra, while the category request uses "type_one".
			bundle.putString("type", getIntent().getStringExtra("type_two"));
			bundle.putString("keyword", keyword);
			bundle.putString("low_price", low_price);
			bundle.putString("high_price", high_price);
			bundle.putString("sort", sort);
			bundle.putString("screen", screen);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on a data change, so no
			// page keeps stale arguments.
			return POSITION_NONE; 
		}
	}

	// 任务栈底部Activity的类名
	private String getRunningActivityName() {
		// getRunningTasks(1) returns the top task, and baseActivity is the activity at its root.
		String runningActivity = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).baseActivity.getClassName();
		return runningActivity;
	}
}
