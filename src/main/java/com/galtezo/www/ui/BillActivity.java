/*
 * Shows the user's bill in three swipeable tabs (all, income, spending), plus a checkbox that
 * turns a red-packet reminder on or off on the server. initData wires up the title, back button,
 * pager, tab strip and checkbox, and seeds the checkbox from the saved "zztx" preference. A
 * checkbox click stores the new state in TX_FLAG and posts it with flag "set", and
 * onAccessComplete reads TX_FLAG to choose the confirmation toast.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.fragment.BillFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：账单
 */
public class BillActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tab;
    private List<String> list;
    private List<Fragment> fragment_list; // 定义要装fragment的列表
    /**
     * MyAdapter.getItem reassigns this, bundle and fragment_list on every call, so they hold only
     * the page built most recently.
     */
    Fragment fragment = null;

    private CheckBox cb;


    Bundle bundle;

    /**
     * Set to 1 or 0 just before the request, so the response handler can tell whether the reminder
     * was turned on or off.
     */
    private int TX_FLAG;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("账单");
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        list = new ArrayList<String>();
        list.add("全部");
        list.add("收入");
        list.add("支出");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With three pages, a limit of 3 covers every other page, so once a page is built it is
        // kept while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), list));
        tab.setViewPager(viewPager);
        // Converts 15sp to pixels for this screen's density, e.g. 30px at a scaled density of 2.0.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        viewPager.setCurrentItem(0);

        mq.id(R.id.ll_txing).visibility(View.VISIBLE);
        cb = (CheckBox) findViewById(R.id.cb);
        cb.setOnClickListener(this);
        // Only a stored "0" unchecks the box, and the default "" or any other value leaves it
        // checked.
        if (SPUtils.getPrefString(this, "zztx", "").equals("0")) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cb:
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the state the user just chose.
                if (cb.isChecked()) {
                    TX_FLAG = 1;
                    getTsRedSet("1");
                } else {
                    TX_FLAG = 0;
                    getTsRedSet("0");
                }
                break;
        }
    }

    private void getTsRedSet(String ts) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        // "hbtx" is "1" to turn the reminder on or "0" to turn it off, and "type" is "2" on every
        // call.
        map.put("type", "2");
        map.put("hbtx", ts);

        mq.request()
                .setParams3(map)
                .setFlag("set")
                .byPost("https://www.shop.example/?mod=mlt&act=qhb&ctrl=hbtx", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("set")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                // A toast appears only when the body's "success" field is the string "1", and any
                // other value shows nothing.
                boolean result = JSONObject.parseObject(object).getString("success").equals("1");
                if (result) {
                    if (TX_FLAG == 1) {
                        Toast.makeText(this, "设置红包提醒成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "取消红包提醒成功！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        }
    }


    public class MyAdapter extends FragmentStatePagerAdapter {
        List<String> list;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<String> list) {
            super(fm);
            this.list = list;
            this.fm = fm;

        }

        @Override
        public Fragment getItem(int position) {
            // Builds list.size() fragments that all share one Bundle whose "type" is this
            // position, then returns the one at position, e.g. position 1 (the income tab) gets a
            // BillFragment with type "1".
            fragment_list = new ArrayList<>();
            bundle = new Bundle();
            for (int i = 0; i < list.size(); i++) {
                fragment = new BillFragment();
                bundle.putString("type", position + "");
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position);
        }

    }

}
