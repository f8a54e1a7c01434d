/*
 * Shows the user's own promotion orders as three pages, one for each summary total fetched from
 * the server, with a horizontal tab strip kept in step with a ViewPager. initData binds the views,
 * initView sends one POST flagged "get", and onAccessComplete builds a three-item PartnerMeTeam
 * list that feeds both the pager adapter and the tab adapter. Each page is a MeTgOrderFragment
 * whose "type" argument is that item's id. Tab clicks and page swipes both reset the tab adapter's
 * isCheckMap so that only the current position is marked true.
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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerTGOrderTitleAdapter;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.PartnerMeTeam;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 合伙人 我的推广订单
 */

public class MeTgOrderActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Scratch holders reused by MyAdapter.getItem; each call overwrites them with a fresh fragment
     * and bundle.
     */
    Fragment fragment = null;
    Bundle bundle;
    private ViewPager viewPager;
    private List<PartnerMeTeam> list;
    private PartnerMeTeam pmt;
    private PartnerTGOrderTitleAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MQuery mq;
    /**
     * Page counter; this activity sets it to 1 and never advances it.
     */
    private int p;
    /**
     * Static copies of the three totals from the last successful response, so they outlive this
     * activity instance.
     */
    public static String fsxl, jjdz, ljjl;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.actiivty_me_tgorder);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("我的推广订单");
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal so the three summary tabs sit side by side in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", p + "");
        // Page size of 20, the same threshold the fragment uses to decide whether more pages
        // exist.
        map.put("num", "20");
        // The "get" flag is how onAccessComplete recognises this response; the activity itself is
        // the listener.
        mq.request().setParams2(map).setFlag("get").byPost("https://www.partner-shop.example/?mod=appapi&act=appHhr&ctrl=myOrder", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Responses with any other flag are ignored here.
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONObject jso = JSONObject.parseObject(object);
                // The totals are read from the nested "data" object; fastjson's getString returns
                // null for a missing key, and that null is passed into the item unchanged.
                jso = jso.getJSONObject("data");
                fsxl = jso.getString("fsxl");
                jjdz = jso.getString("jjdz");
                ljjl = jso.getString("ljjl");
                list = new ArrayList<>();
                // The third argument becomes the item id that MyAdapter passes as the fragment's
                // "type", so tab position, page position and type line up: position 0 gets "0",
                // position 2 gets "2".
                pmt = new PartnerMeTeam("粉丝销量(元)", fsxl, "0");
                list.add(pmt);
                pmt = new PartnerMeTeam("即将到帐(元)", jjdz, "1");
                list.add(pmt);
                pmt = new PartnerMeTeam("累计奖励(元)", ljjl, "2");
                list.add(pmt);
                MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), list);
                viewPager.setAdapter(myAdapter);
                // With only three pages, a limit of 3 keeps every page fragment attached instead
                // of destroying it when it goes off screen.
                viewPager.setOffscreenPageLimit(3);
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                adapter = new PartnerTGOrderTitleAdapter(this, list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new PartnerTGOrderTitleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Clearing every entry before setting the clicked one leaves a single true
                        // entry; clicking tab 2 while tab 0 is marked sets entry 0 false and entry
                        // 2 true.
                        Iterator<Map.Entry<Integer, Boolean>> iterator = adapter.isCheckMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, Boolean> map = iterator.next();
                            map.setValue(false);
                        }
                        adapter.isCheckMap.put(position, true);
                        // When the page actually changes, ViewPager also calls onPageSelected,
                        // which repeats the same reset for this position.
                        viewPager.setCurrentItem(position);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(position);
                    }
                });
            }
        }
    }

    /**
     * Creates a new MeTgOrderFragment for each position; a state pager adapter may destroy and
     * recreate these, so all page setup goes through the arguments bundle.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;

        List<PartnerMeTeam> list;

        public MyAdapter(FragmentManager fm, List<PartnerMeTeam> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Three pages, because the only list passed in is the one built in onAccessComplete.
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            bundle = new Bundle();
            fragment = new MeTgOrderFragment();
            // The fragment reads this in initData and sends it as the "type" request parameter,
            // which selects the order list it shows.
            bundle.putString("type", list.get(position).getId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title is the label and the amount on two lines.
            return list.get(position).getName() + "\n" + list.get(position).getNum();
        }
    }

    /**
     * Keeps the tab strip in step when the user swipes; the scroll callbacks are not needed and
     * stay empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            Iterator<Map.Entry<Integer, Boolean>> iterator = adapter.isCheckMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Boolean> map = iterator.next();
                map.setValue(false);
            }
            adapter.isCheckMap.put(position, true);
            // Redrawing every tab clears the old highlight, and scrolling brings the selected tab
            // into view.
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(position);


        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

}
