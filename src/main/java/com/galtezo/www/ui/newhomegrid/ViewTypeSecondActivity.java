/*
 * Loads the flash-sale sessions for the intent's type, then builds one swipeable goods page per
 * session and a horizontal title strip kept in step with the pager. The session request is tagged
 * "time". On success the pager gets a SlotAdapter, the strip gets a DdqTitleAdapter, and the pager
 * jumps to the session flagged "1". Each SlotPage owns its own RecyclerView, requests its first
 * goods batch with flag "get" as soon as it is built, and appends later batches with flag "add".
 * The activity's MQuery is shared by the session request and every page.
 */
package com.galtezo.www.ui.newhomegrid;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页图标第三级页面（view_type 2）：咚咚抢，按场次显示商品
 */
public class ViewTypeSecondActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    public ViewPager viewPager;
    private RecyclerView recyclerView;
    private DdqTitleAdapter titleAdapter;
    /**
     * Set by the session response and read by both the pager adapter and every page, so it must be
     * filled before the pager adapter is attached.
     */
    private List<DongDongQiang> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_limit_time);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        recyclerView = (RecyclerView) findViewById(R.id.hos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getIntent().getStringExtra("type"));
        mq.request().setParams3(params).setFlag("time").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=ddq&ctrl=index", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only the session request reports to this listener; goods requests report to their own
        // SlotPage.
        if (flag.equals("time") && NetResult.isSuccess(this, success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), DongDongQiang.class);
            // With no sessions nothing is attached, so the pager and the strip stay empty.
            if (list.size() == 0) {
                return;
            }
            viewPager.setAdapter(new SlotAdapter());
            // Keeps one page alive on each side of the current one. A neighbour's list survives a
            // single swipe, while farther pages are destroyed and reload from page 1 when rebuilt.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // A swipe mirrors the strip's tap handling: clear every flag, mark the new
                    // position, redraw, and scroll the strip to it.
                    Iterator<Map.Entry<Integer, Boolean>> iter = titleAdapter.isCheckMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        iter.next().setValue(false);
                    }
                    titleAdapter.isCheckMap.put(position, true);
                    titleAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);
                }
            });
            // The adapter is created after the listener is registered but before setCurrentItem
            // below, so the listener finds it non-null when the jump fires a page change.
            titleAdapter = new DdqTitleAdapter(list, this);
            recyclerView.setAdapter(titleAdapter);
            // If several sessions carry "1", the last one wins; if none does, the pager stays on
            // the first session.
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).getCheck())) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    //每个场次一页商品
    private class SlotAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new SlotPage, and so a new first-batch request, is made each time the pager
            // instantiates this position.
            SlotPage page = new SlotPage(list.get(position).getDate());
            container.addView(page.recycler);
            // The RecyclerView itself is the page key, which is why isViewFromObject compares by
            // identity.
            return page.recycler;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class SlotPage implements NetAccess.NetAccessListener {
        RecyclerView recycler;
        LinearLayoutManager layoutManager;
        DdqAdapter adapter;
        List<HomeGoods> goods;
        String time;
        /**
         * Goods page number, starting at 1 and raised before each "add" request so that load sends
         * the next page.
         */
        int p = 1;
        /**
         * Set when a request starts and cleared when any response arrives, success or not. This
         * stops the scroll listener from starting a second request while one is pending.
         */
        boolean loading;

        SlotPage(String time) {
            this.time = time;
            recycler = new RecyclerView(ViewTypeSecondActivity.this);
            layoutManager = new LinearLayoutManager(ViewTypeSecondActivity.this);
            recycler.setLayoutManager(layoutManager);
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Loads more only when scrolling stops, the footer is shown, no request is
                    // pending, and the last visible item is the adapter's last item. For example,
                    // with getItemCount 11 the last visible position must be 10.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.isShowFooter()
                            && !loading && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        p++;
                        load("add");
                    }
                }
            });
            load("get");
        }

        void load(String flag) {
            loading = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("type", getIntent().getStringExtra("type"));
            params.put("time", time);
            params.put("p", p + "");
            mq.request().setParams3(params).setFlag(flag).showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=getgoods&ctrl=getgoods", this);
        }

        @Override
        public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
            // Cleared before the success check, so a failed request does not block further
            // loading.
            loading = false;
            if (!NetResult.isSuccess(ViewTypeSecondActivity.this, success, object, error)) {
                return;
            }
            JSONArray data = JSONObject.parseObject(object).getJSONArray("data");
            // A "get" response builds the list and the adapter. An "add" response appends to the
            // list that was handed to the adapter, and the notify below redraws it.
            if (flag.equals("get")) {
                goods = JSON.parseArray(data.toJSONString(), HomeGoods.class);
                adapter = new DdqAdapter(goods, ViewTypeSecondActivity.this);
                recycler.setAdapter(adapter);
            } else {
                goods.addAll(JSON.parseArray(data.toJSONString(), HomeGoods.class));
            }
            // A batch of 10 or more keeps the footer on, so another load can follow. A shorter
            // batch, such as 7 items, turns the footer off and the scroll listener stops loading.
            adapter.isShowFooter(data.size() >= 10);
            adapter.notifyDataSetChanged();
        }
    }
}
