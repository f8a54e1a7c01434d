/*
 * Shows a tabbed pager with one LingFragment per category, fetched by a single POST with type
 * "10". initData sets the title, back handler and pager views before initView sends the request,
 * so the reply handler can rely on them. A successful "title" reply turns the data array into the
 * tab list, attaches a new adapter and selects the first tab.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.fragment.LingFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LingQuanGouActivity extends BaseFramActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	FragmentManager fragmentManager;
	private MQuery mq;
	private PagerSlidingTabStrip tab;
	public ViewPager viewPager;
	private List<HighReturnGrid> list;
	Fragment fragment = null;
	Bundle bundle;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lingquangou);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("优惠卷列表");
		mq.id(R.id.back).clicked(this);
		fragmentManager = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Keeps up to 20 pages on each side of the current one attached, so swiping back to them
		// does not rebuild their views.
		viewPager.setOffscreenPageLimit(20);
	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "10");
		map.put("is_new_app", "1");
		mq.request().setParams3(map).setFlag("title").showDialog(false)
				.byPost("http://www.shop.example/?act=api&ctrl=getCates",
						this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error,
			String flag) {
		if (flag.equals("title")) {
			// The reply is parsed only when NetResult.isSuccess accepts it; otherwise the pager is
			// left as it was.
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONArray jsarr = JSONObject.parseObject(object).getJSONArray(
						"data");

				list = (ArrayList<HighReturnGrid>) JSON.parseArray(
						jsarr.toJSONString(), HighReturnGrid.class);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				MyAdapter adapter = new MyAdapter(fragmentManager,
						list);

				viewPager.setAdapter(adapter);
				tab.setViewPager(viewPager);
				tab.setTextSize((int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 15, dm));
				
				// Opens on the first tab regardless of any earlier selection.
				viewPager.setCurrentItem(0);
			}
		}
	}

	/**
	 * FragmentPagerAdapter keeps each created fragment in the manager and only detaches its view,
	 * so getItem runs once per position unless that fragment is gone.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		List<HighReturnGrid> _titles;

		public MyAdapter(FragmentManager fm,
				List<HighReturnGrid> titles) {
			super(fm);
			this._titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles.get(position).getCategory_name();

		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			bundle = new Bundle();
			fragment = new LingFragment();
			// The category id travels under the key "type"; bundle and fragment are outer fields
			// reused as temporaries on each call.
			bundle.putString("type", _titles.get(position).getId());
			fragment.setArguments(bundle);
			return fragment;
		}

	}
}
