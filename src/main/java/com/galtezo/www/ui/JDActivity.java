/*
 * Shows a tabbed pager of categories, each page a JDFragment set up with the current filter
 * values, plus a popup grid of the same categories. Categories are first rebuilt from a JSON
 * string cached in preferences. They are then re-fetched with a POST tagged "title" while a
 * loading dialog shows, and onAccessComplete rebuilds the grid adapter, pager adapter and tab
 * strip only when the reply differs from the cache. A filter screen started for result returns
 * keyword, price range, sort, cid and position into fields that getItem copies into each new
 * fragment, and update() re-fetches with flag "update" to rebuild every page. lastPositon carries
 * the selected page across all rebuilds.
 */
package com.galtezo.www.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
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
import com.galtezo.www.fragment.newfragment.JDFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JDActivity extends BaseFramActivity implements View.OnClickListener,
		NetAccess.NetAccessListener {
	private View pop_line;
	private List<HighReturnGrid> list;
	private ImageView change_img;
	public static ViewPager viewPager;
	 private Dialog mdialog;
	private PagerSlidingTabStrip tab;

	private HighAdapter adapter;
	public static boolean can_refresh=true;
	public GridView high_grid;
	/**
	 * Static and replaced on every ShowPop call, so it always refers to the most recently built
	 * popup.
	 */
	public static PopupWindow popWindow;

	private MQuery mq;
	private int item;
	MyAdapter adapter2;
	Fragment fragment = null;
	Bundle bundle;

	/**
	 * Filter state copied into every fragment MyAdapter.getItem creates; screen stays "0" until a
	 * filter result arrives, then becomes "1".
	 */
	private String screen = "0";
	private String sort = "1";// 默认
	private String low_price = "";
	private String high_price = "";
	private String keyword = "";

	private String screen_cid="";

	/**
	 * Page to show: seeded from the "item" extra, then updated on each page selection and by the
	 * filter result, and reselected after every adapter rebuild.
	 */
	private int lastPositon = 0;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jd);
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
		mq.id(R.id.ll_shaixuan).clicked(this);
		mq.id(R.id.change_item).clicked(this);
		mq.id(R.id.back).clicked(this);
		// Anchor view under which ShowPop drops the category popup.
		pop_line = findViewById(R.id.line_high);
	}

	@Override
	public void initData() {
	}

	/**
	 * Builds the pager from cached categories before any network call, so pages can appear at
	 * once, then shows the loading dialog and requests fresh categories.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initView() {

		viewPager = (ViewPager) findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager.setOffscreenPageLimit(0);
		// Detached grid that is never displayed; it keeps high_grid non-null so the adapter
		// assignments here and in onAccessComplete work before ShowPop swaps in the popup's own
		// grid.
		View viewlay = LayoutInflater.from(JDActivity.this).inflate(
				R.layout.pop_high_return, null);
		high_grid = (GridView) viewlay
				.findViewById(R.id.high_return_popgrid);

		// The extra arrives as text; parsing happens outside the try, so a missing or non-numeric
		// value throws here.
		item = Integer.parseInt(getIntent().getStringExtra("item"));
		lastPositon =  item;
		// An empty preference means no cached categories, so the pager stays empty until the
		// "title" reply arrives.
		if (!SPUtils.getPrefString(this, "high_title", "").equals("")) {
			// Any exception while parsing or wiring the cache is ignored by the empty catch, and
			// the later "title" reply can still build the pages.
			try {
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						SPUtils.getPrefString(this, "high_title", ""),
						HighReturnGrid.class);

				adapter = new HighAdapter(list, JDActivity.this);
				high_grid.setAdapter(adapter);

				DisplayMetrics dm = getResources().getDisplayMetrics();
				adapter2 = new MyAdapter(getSupportFragmentManager(), list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getResources().getColor(R.color.white));
				// 15sp converted to pixels for this display's density, e.g. 30px at a density
				// scale of 2.
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				adapter.notifyDataSetChanged();
				// Must follow setAdapter, since the index only maps to a page once the adapter is
				// in place.
				viewPager.setCurrentItem(lastPositon);

			} catch (Exception e) {

			}

		}
		 // Created after the cache step so it shows whether or not the cache held anything; being
		 // non-cancelable, it closes only through the delayed handler in onAccessComplete.
		 mdialog = new Dialog(this, R.style.LoadingProgressBar);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
				Window window = mdialog.getWindow();
				WindowManager.LayoutParams localLayoutParams = window.getAttributes();
				// ORs in the translucent-status flag, keeping any flags already set.
				localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
				View decor = window.getDecorView();
				int ui = decor.getSystemUiVisibility();
				// light status bar
				ui |= 0x2000;
				decor.setSystemUiVisibility(ui);
			}
			mdialog.setContentView(R.layout.loading);
			mdialog.setCancelable(false);
			mdialog.show();
		getData();
	}
	/**
	 * The "title" flag routes the reply to the cache-comparing branch of onAccessComplete; the
	 * category type comes from the "type_one" extra.
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", getIntent().getStringExtra("type_one"));
		map.put("is_new_app", "1");
		mq.request().setParams3(map).setFlag("title").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getCates",
						this);
	}

	/**
	 * Same request as getData but flagged "update", so the reply rebuilds the pages
	 * unconditionally and new fragments pick up the changed filter fields.
	 */
	private void update() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", getIntent().getStringExtra("type_one"));
		map.put("is_new_app", "1");
		mq.request().setParams3(map).setFlag("update")
				.byPost("http://www.shop.example/?act=api&ctrl=getCates",
						this);

	}

	/**
	 * Compares the class name of the task's base activity with the packname string; when they
	 * differ, MainActivity is started before this activity finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String a = getRunningActivityName();
		if (a.equals(getResources().getString(R.string.packname))) {
			finish();
		} else {
			startActivity(new Intent(JDActivity.this, MainActivity.class));
			finish();
		}
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		// Request code 1 pairs with onActivityResult, which acts only on request 1 with result
		// code 2.
		case R.id.ll_shaixuan:

			Intent intent = new Intent(JDActivity.this,
					ScreenGoodsActivity.class);
			intent.putExtra("type", getIntent().getStringExtra("type_one"));
			intent.putExtra("lastPositon",lastPositon);
			startActivityForResult(intent, 1);
			break;

		case R.id.change_item:
			ShowPop();
			break;
		// Same base-activity check as onBackPressed, without the super call.
		case R.id.back:
			String a = getRunningActivityName();
			if (a.equals(getResources().getString(R.string.packname))) {
				finish();
			} else {
				startActivity(new Intent(JDActivity.this, MainActivity.class));
				finish();
			}
		}
	}


	/**
	 * Builds a fresh popup on each call, reassigning popWindow and high_grid and reusing the
	 * current category adapter, so the grid shows the latest list.
	 */
	private void ShowPop() {
		View pop_view = LayoutInflater.from(this).inflate(
				R.layout.pop_high_return, null);
		popWindow = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;

		high_grid.setAdapter(adapter);
		high_grid.setAlpha(0.85f);
		change_img = (ImageView) pop_view.findViewById(R.id.change_img);

		change_img.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setTouchInterceptor(new android.view.View.OnTouchListener() {

			// Returning false leaves every touch to the popup's normal handling.
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popWindow
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

					public void onDismiss() {
					}
				});
		// A non-null background lets the popup close on outside touches on older platform
		// versions.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(pop_line);

	}
	/**
	 * Both flags share one parse; the success and error arguments are not consulted, and any
	 * exception, including one from a null or non-JSON body, is printed while the current pages
	 * stay as they were.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error,
			String flag) {
		try{ JSONObject json = JSONObject.parseObject(object);
		if (flag.equals("title")) {
			// The Handler is created on the main thread, so one second after this reply the dialog
			// is dismissed there, but only if it is still showing.
			new Handler() {
				
		            @Override
		            public void handleMessage(Message msg) {
		                if (mdialog.isShowing()) {
		                    mdialog.dismiss();
		                }
		            }
		        }.sendEmptyMessageDelayed(0, 1000);
			JSONArray jsarr = json.getJSONArray("data");
			// Comparing the serialized array with the cached string skips the rebuild when nothing
			// changed, so pages built from the cache in initView stay put; on a difference the new
			// string replaces the cache.
			if (!jsarr.toJSONString().equals(
					SPUtils.getPrefString(this, "high_title", ""))) {
				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						jsarr.toJSONString(), HighReturnGrid.class);
				SPUtils.setPrefString(this, "high_title",
						jsarr.toJSONString());

				adapter = new HighAdapter(list, JDActivity.this);
				high_grid.setAdapter(adapter);

				DisplayMetrics dm = getResources().getDisplayMetrics();
				adapter2 = new MyAdapter(getSupportFragmentManager(), list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getResources().getColor(R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(lastPositon);

			}
		}

		// Rebuilds without any cache check, because onActivityResult changed filter fields that
		// getItem reads only when it creates fragments.
		if (flag.equals("update")) {
			JSONArray jsarr = json.getJSONArray("data");
			list = (ArrayList<HighReturnGrid>) JSON.parseArray(
					jsarr.toJSONString(), HighReturnGrid.class);
			adapter = new HighAdapter(list, JDActivity.this);
			high_grid.setAdapter(adapter);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			adapter2 = new MyAdapter(getSupportFragmentManager(), list);
			viewPager.setAdapter(adapter2);
			tab.setViewPager(viewPager);
			tab.setUnderlineColor(getResources().getColor(R.color.white));
			tab.setTextSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 15, dm));
			tab.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setCurrentItem(lastPositon);

		}
		}catch(Exception e){
			e.printStackTrace();
		}}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 2 marks an applied filter; the "position" extra is a string, e.g. "3"
		// selects the fourth tab.
		if (requestCode == 1 && resultCode == 2) {
			keyword = data.getStringExtra("keyword");
			low_price = data.getStringExtra("low_price");
			high_price = data.getStringExtra("high_price");
			sort = data.getStringExtra("sort");
			screen_cid=data.getStringExtra("cid");
			screen = "1";
			lastPositon=Integer.valueOf(data.getStringExtra("position"));

			// Selects the page on the current adapter right away; the rebuild from update()
			// selects it again on the new one.
			viewPager.setCurrentItem(lastPositon);
			update();
		}
	}
	/**
	 * Keeps lastPositon equal to the selected tab, so rebuilds and the filter screen use the
	 * current page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			lastPositon=position;

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}

	/**
	 * One JDFragment per category in the list passed at construction; each rebuild makes a new
	 * adapter instead of changing this one.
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
			 // bundle and fragment are outer-class fields overwritten on every call; each fragment
			 // gets the category id as "arg", the "type_two" extra, and the filter values current
			 // at its creation.
			 bundle = new Bundle();
			fragment = new JDFragment();
			bundle.putString("arg", list.get(position).getId());
			bundle.putString("type", getIntent().getStringExtra("type_two"));
			bundle.putString("keyword", keyword);
			bundle.putString("low_price", low_price);
			bundle.putString("high_price", high_price);
			bundle.putString("sort", sort);
			bundle.putString("screen", screen);
			bundle.putString("screen_cid", screen_cid);

			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes the pager treat every existing page as removed when the data set
			// changes, so pages are recreated with fresh arguments.
			return POSITION_NONE;
		}
	}


	private String getRunningActivityName() {
		ActivityManager am1 = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the first entry of the running-task list and its base activity; get(0) throws if
		// that list is empty.
		ComponentName cn = am1.getRunningTasks(1).get(0).baseActivity;
		String a = cn.getClassName();
		return a;
	}

}
