/*
 * Shows a paged list of the user's fans fetched from a remote endpoint. A header view holds the
 * totals and two sort toggles (time and commission), and a matching bar floats over the list.
 * initData wires views and clicks, and initView sends the first request. Every response returns
 * through onAccessComplete, whose flag either rebuilds the adapter with page 1 or appends the next
 * page. The sort, is_time and is_commis fields are shared by both bars' click handlers.
 * Pull-to-refresh and bar clicks reload page 1, while the scroll listener loads further pages and
 * toggles the floating bar.
 */
package com.galtezo.www.ui.partner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerMeTeamListAdapter;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.PartnerMeTeamList;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class MeFansActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Inflated in createActivity and reused as the adapter's header on every reload, so the same
     * instance keeps its sort-bar state across reloads.
     */
    private View head_view;
    /**
     * mq queries the activity layout and hq queries head_view, so each sort control exists twice
     * and must be updated through both.
     */
    private MQuery mq, hq;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * is_refresh becomes true on the first pull and is never reset. is_time and is_commis hold
     * each toggle's current direction.
     */
    private boolean is_refresh = false, is_time = false, is_commis = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<PartnerMeTeamList> list;
    private PartnerMeTeamListAdapter adapter;
    private LinearLayout layout_top, returnLayout, head_returnLayout, scrollLinearLayout;
    /**
     * page is the last requested page number. layoutTop is the bottom of layout_top in pixels, and
     * offset is the floating bar height used when scrolling after a top-bar click.
     */
    private int page, lastVisibleItem, layoutTop, offset;
    /**
     * "1" is sent before any click. It matches the time toggle's up icon, as set by init_ll_time.
     */
    private String sort = "1";
    /**
     * Set only by the top bar's clicks, so only those reloads scroll the list just below the
     * floating bar.
     */
    private boolean isCheck = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_fans);
        // Inflated without a parent. initData builds hq from it, so this must run first.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_me_fans, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);

        mq.id(R.id.tv_title).text("我的粉丝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_time).clicked(this);
        mq.id(R.id.ll_commis).clicked(this);

        hq.id(R.id.head_ll_time).clicked(this);
        hq.id(R.id.head_ll_commis).clicked(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        layout_top = (LinearLayout) head_view.findViewById(R.id.layout_top);

        returnLayout = (LinearLayout) findViewById(R.id.return_title);
        head_returnLayout = (LinearLayout) head_view.findViewById(R.id.head_return_title);

        // Both bars get the same 48dp height, converted to pixels. Offset therefore ends as that
        // height whichever assignment runs last.
        ViewGroup.LayoutParams para = returnLayout.getLayoutParams();
        para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        para.height = DensityUtil.dip2px(this, 48);

        returnLayout.setLayoutParams(para);
        offset = para.height;

        ViewGroup.LayoutParams para2 = head_returnLayout.getLayoutParams();
        para2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        para2.height = DensityUtil.dip2px(this, 48);

        head_returnLayout.setLayoutParams(para2);
        offset = para2.height;


        initPullToRefresh();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initView() {
        getData();

        // The listener fires on every layout pass, so layoutTop tracks layout_top's current bottom
        // rather than a single measurement.
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = layout_top.getBottom();
            }
        });
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After this, requests are built without showDialog(false).
                is_refresh = true;
                getDataTwo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the content is at its top, so pulling down mid-list
                // scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release past 1.2 times the header
        // height, not while dragging.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_time:
                // The order matters: init_ll_time flips is_time first, and init_head_ll_time's
                // inverted branches then read the flipped value. Starting from false, the first
                // call sets true and sort "1", and the second takes its else branch and keeps true
                // and "1". Both bars show the up icon.
                init_ll_time();
                init_head_ll_time();
                isCheck = true;
                getDataTwo();
                break;
            case R.id.ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                isCheck = true;
                getDataTwo();
                break;
            // Header clicks leave isCheck unchanged, so the list stays where it is after
            // reloading.
            case R.id.head_ll_time:
                init_ll_time();
                init_head_ll_time();
                getDataTwo();
                break;
            case R.id.head_ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                getDataTwo();
                break;
        }
    }

    /**
     * Greys out the commission toggle, then flips the time direction. Starting from false, it sets
     * the up icon and sort "1". From true, it sets the down icon and sort "2". is_commis is not
     * reset here.
     */
    private void init_ll_time() {
        mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_commis).image(R.drawable.screen_off);
        if (!is_time) {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_time).image(R.drawable.screen_up);
            is_time = true;
            sort = "1";
        } else {
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_time).image(R.drawable.screen_down);
            is_time = false;
            sort = "2";
        }
    }

    /**
     * Branches are mirrored relative to init_ll_time because this runs after it. If is_time is now
     * false, the time was just switched to down, so it shows down and keeps sort "2".
     */
    private void init_head_ll_time() {
        hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_commis).image(R.drawable.screen_off);
        if (!is_time) {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_time).image(R.drawable.screen_down);
            is_time = false;
            sort = "2";
        } else {
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_time).image(R.drawable.screen_up);
            is_time = true;
            sort = "1";
        }
    }

    /**
     * Same pattern as init_ll_time for commission. From false, it sets up and sort "3". From true,
     * it sets down and sort "4".
     */
    private void init_ll_commis() {
        mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_time).image(R.drawable.screen_off);
        if (!is_commis) {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_commis).image(R.drawable.screen_up);
            is_commis = true;
            sort = "3";
        } else {
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            mq.id(R.id.img_commis).image(R.drawable.screen_down);
            is_commis = false;
            sort = "4";
        }
    }

    /**
     * Mirrors init_head_ll_commis to follow init_ll_commis, which has already flipped is_commis.
     * This yields the same icon and sort value on both bars.
     */
    private void init_head_ll_commis() {
        hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_time).image(R.drawable.screen_off);
        if (!is_commis) {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.drawable.screen_down);
            is_commis = false;
            sort = "4";
        } else {
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.red));
            hq.id(R.id.head_img_commis).image(R.drawable.screen_up);
            is_commis = true;
            sort = "3";
        }
    }

    /**
     * Requests page 1 with 20 rows under the current sort. Its flag "get" is handled the same way
     * as "gettwo" in onAccessComplete.
     */
    private void getData() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "20");
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myFan", this);
        } else {
            mq.request().setParams2(map).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myFan", this);
        }
    }

    /**
     * Sends the same page-1 request as getData but tagged "gettwo". Pull-to-refresh and every sort
     * click use it.
     */
    private void getDataTwo() {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "20");
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("gettwo").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myFan", this);
        } else {
            mq.request().setParams2(map).setFlag("gettwo").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myFan", this);
        }
    }

    /**
     * page is incremented before the request is sent.
     */
    private void addData() {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "20");
        mq.request().setParams2(map).setFlag("add").byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=myFan", this);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                // Called before checking success, so the pull header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();// 刷新完成
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("count") + "人");
                    hq.id(R.id.tv_goods_discount_price).text(data.getString("sum"));
                    JSONArray jsarr = data.getJSONArray("fan");
                    // Replaces list and builds a fresh adapter, dropping any pages appended
                    // earlier.
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);

                    adapter = new PartnerMeTeamListAdapter(this, list);
                    adapter.setHeaderView(head_view);

                    recyclerView.setAdapter(adapter);

                    // A short first page means nothing follows. Hiding the footer stops the scroll
                    // listener from calling addData.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }

                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    // Each reload re-adds the listener. Removing it first keeps exactly one
                    // registration.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }

            if (flag.equals("gettwo")) {
                // Duplicates the "get" branch step for step. Any change to response handling needs
                // to be made in both.
                mPtrFrame.refreshComplete();// 刷新完成
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("count") + "人");
                    hq.id(R.id.tv_goods_discount_price).text(data.getString("sum"));
                    JSONArray jsarr = data.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);

                    adapter = new PartnerMeTeamListAdapter(this, list);
                    adapter.setHeaderView(head_view);

                    recyclerView.setAdapter(adapter);

                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }

                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }

            // Appends to the same list the adapter holds, so only notifyDataSetChanged is needed.
            // For example, with 45 fans, pages return 20, 20 and 5, and the last one hides the
            // footer.
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONObject("data").getJSONArray("fan");
                    // An empty page can occur when the total is an exact multiple of 20. Hiding
                    // the footer ends further loading.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));

                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stored so onScrollStateChanged can tell whether the last row is on screen when
            // scrolling stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The floating bar stays hidden while the header's own sort bar is still visible, that
            // is, while the scroll is within layoutTop and the first visible position is 0 or -1
            // for an empty list.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                returnLayout.setVisibility(View.GONE);
            } else {
                returnLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only after scrolling stops with the adapter's final position
            // visible and the footer still shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    /**
     * Estimates the list's scroll distance by treating every row above the first visible one as
     * that child's height. Example: position 2, height 100, top -30 gives 30 + 200 = 230.
     */
    public int getScrollY() {
        int scollY = 0;
        View view = recyclerView.getChildAt(0);
        // With no children (an empty list), this returns 0.
        if (view != null) {
            int top = view.getTop();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            scollY = -top + position * view.getHeight();
        }
        return scollY;
    }
}
