/*
 * Lists the agent's orders page by page, with pull-to-refresh and loading more at the bottom.
 * getData reloads page 1 and rebuilds the adapter; addData asks for the next page and appends to
 * the same list. Both send their response to onAccessComplete, which tells them apart by the "get"
 * and "add" flags. A page shorter than 20 rows turns the adapter footer off, and the scroll
 * listener only loads more while that footer is on, so paging stops at the last page.
 */
package com.galtezo.www.ui.agent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.AgentOrderDetailsAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.AgentOrderDetails;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 订单明细
 */

public class AgentOrderDetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Request counter: getData resets it to 1 and addData increments it before each request.
     */
    private int page;
    private boolean is_remove = false;
    private List<AgentOrderDetails> list;
    private AgentOrderDetailsAdapter adapter;
    /**
     * Last visible adapter position, updated on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agent_order_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("订单明细");
        mq.id(R.id.back).clicked(this);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame=(PtrClassicFrameLayout)findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    private void initPullToRefresh(){
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新
                if (is_remove){
                    is_remove=false;
                }
                // A refresh restarts from page 1 and replaces the list rather than merging it.
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });


        // Resistance makes the header move slower than the finger; a higher value needs a longer
        // pull.
        mPtrFrame.setResistance(  1.7f  );
        // A refresh triggers only once the header is pulled to 1.2 times its own height.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(  1.2f );
        mPtrFrame.setDurationToClose(   200  );
        mPtrFrame.setDurationToCloseHeader(  1000  );
        // With pull-to-refresh off, the refresh starts on release past that height, not while
        // still dragging.
        mPtrFrame.setPullToRefresh(false  );
        // The header stays in view until refreshComplete is called.
        mPtrFrame.setKeepHeaderWhenRefresh(  true  );
    }



    @Override
    public void initView() {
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

    private void getData(){
        page=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("token", Token.getNewToken());
        // The page number is sent as a decimal string under "p".
        map.put("p",""+page);
        mq.request().setParams3(map).setFlag("get")
            .byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=dl_order",this);
    }

    private void addData(){
        // Incremented before sending, so with page 1 loaded the first call asks for "p" = 2.
        page++;
        HashMap<String,String> map=new HashMap<>();
        map.put("token",Token.getNewToken());
        map.put("p",""+page);
        mq.request().setParams3(map).setFlag("add")
                .byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=dl_order",this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")){
            // Called before the success check, so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
                list=JSON.parseArray(jsarr.toJSONString(),AgentOrderDetails.class);
                // A new adapter over a new list replaces the old one, discarding pages loaded
                // earlier.
                adapter=new AgentOrderDetailsAdapter(this,list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 rows marks the last page, and hiding the footer blocks further
                // loads from the scroll listener.
                if (jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                // 刷新时避免重复注册，否则一次滑到底会加载多页
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
        }
        if (flag.equals("add")){
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
                // Appends in place to the list the current adapter was built with, so the adapter
                // sees the new rows.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), AgentOrderDetails.class));
                if (jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                // A full rebind refreshes every row, including the footer state.
                adapter.notifyDataSetChanged();

            }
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
            //在newState为滑到底部时
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount() &&
                    adapter.isShowFooter()) {
                addData();
            }
        }
    };
}
