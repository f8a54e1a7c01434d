/*
 * Shows a four-tab order list: initData fills the tab titles, then initView hooks a ViewPager (fed
 * by MyAdapter) to a PagerSlidingTabStrip and picks the opening tab from the "index" argument. The
 * titles list must exist before initView runs, because MyAdapter takes its page count and tab
 * labels from it, and getItem maps the same positions 0 to 3 to one child fragment each.
 */
package com.galtezo.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TaobaoOrderFragment extends BaseFragment {
	private View view;
	private PagerSlidingTabStrip tab;
	public ViewPager viewPager;
	private ArrayList<String> titles;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_order, container,
				false);
		return view;
	}

	@Override
	public void initData() {

		// The order here must match the positions in MyAdapter.getItem and the "index" mapping in
		// initView, since position n is both the label and the page.
		titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("未结算");
		titles.add("已结算");
		titles.add("无效订单");

	}

	@Override
	public void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		// With four pages and a limit of two, from tab 0 only page 3 falls outside the kept range.
		viewPager.setOffscreenPageLimit(2);// 缓存页面数量
		// The child fragment manager makes the page fragments nested in this fragment, so they
		// follow its lifecycle.
		viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
		tab.setViewPager(viewPager);
		// Converts 15sp to pixels, e.g. a scaled density of 2.0 gives 30; the cast drops any
		// fraction.
		tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));// 设置Tab文本大小
		tab.setOnPageChangeListener(new MyOnPageChangeListener());

		// Tab 0 is the default; the argument below may move it.
		viewPager.setCurrentItem(0);
		// If the fragment has no arguments bundle, the exception is caught here and the pager
		// stays on tab 0; unknown values also leave it there.
		try {
			String index = getArguments().getString("index");
			Logger.d(index);
			if (!TextUtils.isEmpty(index)) {
				if (index.equals("cumulative")) {
					viewPager.setCurrentItem(0);
				} else if (index.equals("coming")) {
					viewPager.setCurrentItem(1);
				} else if (index.equals("already")) {
					viewPager.setCurrentItem(2);
				} else if (index.equals("invalid")) {
					viewPager.setCurrentItem(3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}

	/**
	 * Page count and titles both come from the list passed in, so they always agree.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		List<String> _titles;

		public MyAdapter(FragmentManager fm, List<String> titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles.get(position);
		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new TaoBaoAllFragment();
				break;
			case 1:
				fragment = new TaoBaoWaitgiveFragment();
				break;
			case 2:
				fragment = new TaoBaoGivedFragment();
				break;
			case 3:
				fragment = new TaoBaoInvalidOrderFragment();
				break;
			default:
				break;
			}
			return fragment;
		}
	}

}
