/*
 * Loads the current user's team order counts and shows them as four tabs: a horizontal title strip
 * above a ViewPager of TeamTgOrderFragment pages. initView posts a request for page 1 with 20
 * items. The "get" response fills four static count fields and builds four PartnerMeTeam entries.
 * That one list feeds both the pager adapter and the title adapter. Tapping a title and swiping a
 * page both rewrite the title adapter's isCheckMap, which keeps the strip highlight and the shown
 * page in step.
 */
package com.galtezo.www.ui.partner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerTGOrderTitleTwoAdapter;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.PartnerMeTeam;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//团队推广订单
public class TeamTgOrderActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
	/**
	 * Counts from the latest successful response; being static, they are shared by every instance
	 * and overwritten on each load.
	 */
	public static String all;//全部订单数量
	public static String yfk;//已付款订单数量
	public static String ysx;//已失效订单数量
	public static String yjs;//已结算订单数量
	private MQuery mq;
	Bundle bundle;
	private RecyclerView recyclerView;//导航栏列表
	private LinearLayoutManager linearLayoutManager;
	private PartnerTGOrderTitleTwoAdapter adapter;
	private List<PartnerMeTeam> list;
	private PartnerMeTeam pmt;
	private ViewPager viewPager;
	Fragment fragment = null;
	/**
	 * Page number sent with the request; getData resets it to 1 before each call.
	 */
	private int p;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.actiivty_me_tgorder);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("团队推广订单");
		mq.id(R.id.back).clicked(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// Forces the title strip to full width and a 50dp height, converted to pixels for the
		// screen density.
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = DensityUtil.dip2px(this, 50);
		recyclerView.setLayoutParams(layoutParams);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initView() {
		getData();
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

	private void getData() {
		p = 1;
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("p", p + "");
		parameters.put("num", "20");
		mq.request().setParams2(parameters).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myteamOrder",this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Only responses tagged "get" are handled, matching the flag set in getData.
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
				all = data.getString("all");
				yfk = data.getString("yfk");
				ysx = data.getString("ysx");
				yjs = data.getString("yjs");
				// Entry order fixes tab positions: positions 0 to 3 carry ids "0" to "3", which
				// the pager hands to each fragment as its "type" argument.
				list = new ArrayList<>();
				pmt = new PartnerMeTeam("全部", all, "0");
				list.add(pmt);
				pmt = new PartnerMeTeam("已付款", yfk, "1");
				list.add(pmt);
				pmt = new PartnerMeTeam("已失效", ysx, "2");
				list.add(pmt);
				pmt = new PartnerMeTeam("已结算", yjs, "3");
				list.add(pmt);
				viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
				// With four pages and a limit of 4 on each side, every page is kept alive once
				// created instead of being destroyed on swipes.
				viewPager.setOffscreenPageLimit(4);
				viewPager.addOnPageChangeListener(new MyOnPageChangeListener());//翻页时同步标题栏选中状态
				adapter = new PartnerTGOrderTitleTwoAdapter(this, list);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemClickListener(new PartnerTGOrderTitleTwoAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Clearing every stored flag before marking the tapped position leaves
						// only that title marked true.
						Iterator<Map.Entry<Integer, Boolean>> i = adapter.isCheckMap.entrySet().iterator();
						while (i.hasNext()) {
							Map.Entry<Integer, Boolean> e = i.next();
							e.setValue(false);
						}
						adapter.isCheckMap.put(position, true);
						// Changing the current item triggers onPageSelected when the page differs,
						// which repeats this marking harmlessly.
						viewPager.setCurrentItem(position);
						adapter.notifyDataSetChanged();
						recyclerView.scrollToPosition(position);//标题栏滚动到选中位置
					}
				});
			}
		}
	}

	public class MyAdapter extends FragmentStatePagerAdapter {
		List<PartnerMeTeam> list;
		FragmentManager fm;

		public MyAdapter(FragmentManager fm,List<PartnerMeTeam> list) {
			super(fm);
			this.fm = fm;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a fresh fragment per position, so position 2 gets type "2"; the outer bundle
			// and fragment fields are overwritten on each call.
			bundle = new Bundle();
			fragment = new TeamTgOrderFragment();
			bundle.putString("type", list.get(position).getId());
			fragment.setArguments(bundle);
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// A title is the entry name followed by its count in parentheses, so an entry with
			// count "5" ends in "(5)".
			return list.get(position).getName() + "(" + list.get(position).getNum() + ")";
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Mirrors the click handler so a swipe moves the highlight and scrolls the strip to
			// the new page.
			Iterator<Map.Entry<Integer, Boolean>> i = adapter.isCheckMap.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<Integer, Boolean> e = i.next();
				e.setValue(false);
			}
			adapter.isCheckMap.put(position, true);
			adapter.notifyDataSetChanged();
			recyclerView.scrollToPosition(position);//标题栏滚动到选中位置
		}
	}
}
