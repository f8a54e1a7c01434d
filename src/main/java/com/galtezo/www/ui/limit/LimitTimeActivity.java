/*
 * Builds the time-limited sale screen, with a horizontal strip of slot titles above a pager that
 * holds one fragment per time slot. initView sends a single request, and the response supplies a
 * header title plus an array that fastjson turns into LimitTime entries shared by the pager
 * adapter and the title strip. The pager opens on the slot whose str is "疯抢中". Each page change
 * resets the strip's check map so that only the current position is marked, then scrolls the strip
 * to it.
 */
package com.galtezo.www.ui.limit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LimitTimeActivity extends BaseFramActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    public ViewPager viewPager;
    FragmentManager fragmentManager;
    private RecyclerView recyclerView;
    Fragment fragment = null;
    private String miaosha_title;
    private PagerTitleAdapter adapter2;
    Bundle bundle;
    /**
     * This is the index the pager starts on. It stays 0 when no entry matches, and otherwise keeps
     * the value from the latest match.
     */
    private int lastPositon = 0;
    private List<LimitTime> list;
    private MyAdapter adapter;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_limit_time);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("今日必抢");
        mq.id(R.id.back).clicked(this);
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        recyclerView = (RecyclerView) findViewById(R.id.hos);

        // The horizontal layout makes the title strip scroll sideways, and its adapter is only
        // attached once data arrives.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }
    private void getData(){
        HashMap<String,String> params = new HashMap<>();
        params.put("t","0");
        // showDialog(false) sends the request without a loading dialog, and the reply comes back
        // through onAccessComplete on this activity.
        mq.request().setParams3(params).showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=dgmiaosha&ctrl=index",this);
    }

    @Override
    public void initView() {
        // This depends on initData having run first, because mq is created there.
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

    @Override
    public void onAccessComplete(boolean b, String s, VolleyError volleyError, String flag) {
        if (NetResult.isSuccess(this, b, s, volleyError)) {
            // The code expects the reply to hold a data object containing app_miaosha_title2 and
            // the app_miaosha_time array.
            JSONObject object = JSONObject.parseObject(s).getJSONObject("data");
            miaosha_title = object.getString("app_miaosha_title2");
            JSONArray jsarr = object.getJSONArray("app_miaosha_time");
            list = (ArrayList<LimitTime>) JSON.parseArray(jsarr.toJSONString(), LimitTime.class);
            // When the array is empty, neither adapter is attached and the pager and strip stay
            // blank.
            if(jsarr.size() != 0){
                adapter = new MyAdapter(getSupportFragmentManager(),list);
                viewPager.setAdapter(adapter);
                //设置预加载
                viewPager.setOffscreenPageLimit(5);
                //设置监听
                viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                adapter2 = new PagerTitleAdapter(list,this);
                recyclerView.setAdapter(adapter2);
                try {
                    // If several entries read "疯抢中", the last one wins. For example, with matches
                    // at positions 1 and 2, lastPositon ends at 2.
                    for(int i = 0 ; i < list.size(); i++){
                        if (list.get(i).getStr().equals("疯抢中")){
                            lastPositon = i;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                viewPager.setCurrentItem(lastPositon);
            }
        }
    }
    /**
     * This adapter builds a new fragment for each position on demand. Being a state adapter, it
     * can destroy off-screen fragments and call getItem again later.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;
        List<LimitTime> list;
        public MyAdapter(FragmentManager fm , List<LimitTime> list) {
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
            // Each call stores a fresh Bundle and fragment in the activity's shared fields before
            // returning the fragment, so those fields always point at the page built most
            // recently.
            bundle = new Bundle();
            fragment = new LimitTimeFragment();
            bundle.putString("time",list.get(position).getTime());
            bundle.putString("end_time",list.get(position).getEnd_time());
            bundle.putString("str",list.get(position).getStr());
            // miaosha_title is set from the same response before this adapter is created, so every
            // page gets the same header text.
            bundle.putString("miaosha",miaosha_title);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTime();
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every existing mark is cleared before the new position is set, so only one title
            // stays checked. A position that is not yet in the map is simply added.
            Iterator iter = adapter2.isCheckMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                entry.setValue(false);
            }
            adapter2.isCheckMap.put(position,true);
            adapter2.notifyDataSetChanged();
            // This brings the selected title into view when it lies outside the visible part of
            // the strip.
            recyclerView.scrollToPosition(position);
        }
    }
}
