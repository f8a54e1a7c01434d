/*
 * Shows one brand's sale page: a header with banner, logo, countdown and a rebate or coupon panel,
 * above a vertical list of goods loaded page by page. createActivity inflates the header that
 * initData binds through the aq query, so createActivity must run first; initView then starts the
 * first load. getData and AddData post the same endpoint with flags "get" and "add", and
 * onAccessComplete uses the flag to choose between rebuilding the adapter and header and appending
 * to the shared list. The scroll listener triggers AddData, and pull-to-refresh re-runs getData.
 */
package com.galtezo.www.ui.newbrand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SystemTime;
import com.galtezo.www.widget.RushBuyCountDownTimerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class BrandNewDetailActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Inflated with no parent; it is attached only when each "get" response passes it to the
     * adapter as its header.
     */
    private View head_view;
    /**
     * mq looks up views in the activity layout and aq in head_view, so header widgets are bound
     * even before the header is in the list.
     */
    private MQuery mq, aq;
    PtrClassicFrameLayout mPtrFrame;
    private String dp_id;
    private LinearLayoutManager linearLayoutManager;
    private List<HomeGoods> list;
    private boolean is_refresh = false;
    private BrandNewDetailAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Difference between the shop's end_time and SystemTime.getTime(); a result of zero or less
     * sets the countdown to zero without starting it.
     */
    public int time;
    private RushBuyCountDownTimerView downTimerView;
    /**
     * Updated on every scroll event and compared with the adapter's item count once scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Read from the intent and sent as dp_type, but only by the "get" request.
     */
    public static String type;
    /**
     * Reset to 1 by getData and raised before each AddData request, so the first extra page
     * requested is 2.
     */
    private int page;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_new_detail);
        head_view = LayoutInflater.from(BrandNewDetailActivity.this).inflate(R.layout.header_brand_new_detail, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mq.id(R.id.tv_title).text("品牌特卖");
        mq.id(R.id.back).clicked(this);
        aq.id(R.id.yhq_one).clicked(this);
        aq.id(R.id.yhq_two).clicked(this);
        downTimerView = (RushBuyCountDownTimerView) head_view.findViewById(R.id.time);
        dp_id = getIntent().getStringExtra("dp_id");
        type = getIntent().getStringExtra("type");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }


    @Override
    public void initView() {
        // First load; is_refresh is still false here, so this request takes the branch that calls
        // showDialog(false).
        getData(dp_id);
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

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Loads more only when the last visible position is the final item, e.g. position
                // 21 with an item count of 22.
                if (lastVisibleItem + 1 == adapter.getItemCount()) {
                    // The footer is turned off once a response brings fewer than 20 items, which
                    // stops further paging.
                    if (adapter.isShowFooter()) {
                        //加载更多
                        AddData();
                    }
                }
            }
        }
    };

    private void getData(String dp_id) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        map.put("dp_type", type);
        map.put("is_new_app", "1");
        // is_refresh is never reset, so after the first pull every later getData skips the
        // showDialog(false) call.
        if (is_refresh) {
            mq.request().setParams3(map).setFlag("get").
                    byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("get").showDialog(false).
                    byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    private void AddData() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        map.put("p", ""+page);
        map.put("is_new_app", "1");
        // Flag "add" sends the response to the append branch of onAccessComplete rather than
        // rebuilding the adapter.
        mq.request().setParams3(map).setFlag("add").
                byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Both branches share one try, so a missing key or null value is printed and dropped, and
        // the screen keeps what it already showed.
        JSONObject json = null;
        JSONArray jsarr = null;
        try {
            if (flag.equals("get")) {
                // Runs before the success check so the pull-to-refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(BrandNewDetailActivity.this, success, object, error)) {
                    Logger.d(object);
                    json = JSONObject.parseObject(object);
                    jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    // Each "get" builds a fresh adapter on a fresh list, so a refresh drops
                    // appended pages, matching page being reset to 1.
                    adapter = new BrandNewDetailAdapter(this, list);
                    // 20 is used as the page size: a first page of 15 items hides the footer at
                    // once, and AddData is never reached.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Removing before adding keeps one listener after repeated refreshes;
                    // otherwise one idle scroll would call AddData once per registered copy.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                    // Read after the list is set, so a missing "shop" object still leaves the
                    // goods shown and is caught by the outer catch.
                    JSONObject j = json.getJSONObject("shop");
                    JSONArray yhq = j.getJSONArray("shop_yhq");
                    try {
                        // A NumberFormatException from either value skips only the countdown; the
                        // panel code below still runs.
                        time = Integer.parseInt(j.getString("end_time")) - Integer.parseInt(SystemTime.getTime());
                        if (time <= 0) {
                            downTimerView.addTime(0);
                        } else {
                            downTimerView.addTime(time);
                            downTimerView.start();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    try {
                        // "0" shows the rebate panel and any other value the coupon panel; each
                        // branch hides the other layout.
                        if (j.getString("is_yhq").equals("0")) {
                            //全额返
                            aq.id(R.id.ll_quan).visibility(View.GONE);
                            aq.id(R.id.ll_fan).visibility(View.VISIBLE);
                            aq.id(R.id.img).image(j.getString("banner"));
                            aq.id(R.id.iv_logo).image(j.getString("logo"));
                            aq.id(R.id.title1).text(j.getString("name"));
                            aq.id(R.id.title_details).text(j.getString("info"));
                            aq.id(R.id.fan_price).text("最高");
                            aq.id(R.id.fan_price2).text("返利" + j.getString("returnbili") + "%");

                        } else {//优惠券
                            aq.id(R.id.ll_quan).visibility(View.VISIBLE);
                            aq.id(R.id.ll_fan).visibility(View.GONE);
                            aq.id(R.id.img).image(j.getString("banner"));
                            aq.id(R.id.img_logo_quan).image(j.getString("logo"));
                            aq.id(R.id.title1_quan).text(j.getString("name"));
                            aq.id(R.id.title_details_quan).text(j.getString("info"));
                            aq.id(R.id.quan_price).text("全场满减");
                            // Zero coupons hide both coupon views; one coupon fills both views
                            // with its yhq_span; two coupons fill one view each; larger sizes
                            // match no branch and leave both views as they were.
                            if (yhq.size() == 0) {
                                aq.id(R.id.yhq_one).visibility(View.GONE);
                                aq.id(R.id.yhq_two).visibility(View.GONE);
                            } else if (yhq.size() == 1) {
                                aq.id(R.id.yhq_one).visibility(View.VISIBLE);
                                aq.id(R.id.yhq_two).visibility(View.VISIBLE);
                                JSONObject one = yhq.getJSONObject(0);
                                aq.id(R.id.man_price1).text(one.getString("yhq_span"));
                                aq.id(R.id.man_price2).text(one.getString("yhq_span"));
                            } else if (yhq.size() == 2) {
                                aq.id(R.id.yhq_one).visibility(View.VISIBLE);
                                aq.id(R.id.yhq_two).visibility(View.VISIBLE);
                                JSONObject one = yhq.getJSONObject(0);
                                aq.id(R.id.man_price1).text(one.getString("yhq_span"));
                                JSONObject two = yhq.getJSONObject(1);
                                aq.id(R.id.man_price2).text(two.getString("yhq_span"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A separate if rather than else; the flags differ, so at most one branch runs.
            if (flag.equals("add")) {
                if (NetResult.isSuccess(BrandNewDetailActivity.this, success, object, error)) {
                    JSONObject json1 = JSONObject.parseObject(object);
                    JSONArray jsarr1 = json1.getJSONArray("data");
                    // Appends to the list that was passed to the adapter's constructor, then
                    // notifyDataSetChanged asks the list to redraw.
                    list.addAll(JSON.parseArray(jsarr1.toJSONString(), HomeGoods.class));
                    // Same 20-item rule as the first page: a short page means no further pages are
                    // requested.
                    if (jsarr1.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPullToRefresh() {
        // Keys the stored last-update time shown in the pull header to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(BrandNewDetailActivity.this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before getData so the refresh request takes the branch without
                // showDialog(false).
                is_refresh = true;
                getData(dp_id);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so normal upward
                // scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
}
