/*
 * Loads a paged vertical list of Bill records from the szDetail endpoint, but only once the
 * fragment is both prepared and visible. onCreateView builds the views and pull-to-refresh through
 * initData, sets isPrepared and calls lazyLoad. lazyLoad sends the first request only while
 * adapter is still null. A "get" response replaces the list and adapter and attaches a scroll
 * listener; when scrolling settles on the last row with the footer shown, addData fetches the next
 * page under "add" and appends it.
 */
package com.galtezo.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.BillListAdapter;
import com.galtezo.www.enty.Bill;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class BillFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private View view;
    private String type;
    private MQuery mq;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every onScrolled call and read when scrolling goes idle to decide whether the
     * bottom was reached.
     */
    private int lastVisibleItem;
    private List<Bill> list;
    private BillListAdapter adapter;
    /**
     * One-based page number. getData resets it to 1, and addData increments it before each
     * request.
     */
    private int p;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set only after the views exist, so a lazyLoad call made before then returns without
     * requesting anything.
     */
    private boolean isPrepared;
    private String id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_bill,container,false);
        initData();
        // isPrepared is set after initData, so lazyLoad can use the views and mPtrFrame that
        // initData created.
        isPrepared=true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
        {
            return;
        }
        // The adapter is created only by a successful "get" response. Becoming visible again
        // therefore does not reload, while a failed first load leaves the adapter null, so the
        // next lazyLoad retries.
        if(adapter==null) {
            initView();
        }
    }
    public void initData(){
        mq=new MQuery(view);
        type=getArguments().getString("type");
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }
    public void initView(){
        // The first load passes true. Only that path sets showDialog(false); refresh passes false
        // and keeps MQuery's default.
        getData(true);
    }

    @Override
    public void onAccessComplete(boolean is_success, String content, VolleyError error, String flag) {
        try {
            if(flag.equals("get")){
                // The refresh header is closed before the success check, so it also closes on
                // failure.
                mPtrFrame.refreshComplete();
                if(NetResult.isSuccess(getActivity(),is_success,content,error)){
                    JSONObject json = JSONObject.parseObject(content);
                    JSONArray jsarr=json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), Bill.class);
                    adapter=new BillListAdapter(getActivity(),list);
                    recyclerView.setAdapter(adapter);
                    // The footer, and with it loading more, is shown only when a page is full at
                    // 20 or more items. For example, 12 items hide it.
                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    else {
                        adapter.isShowFooter(true);
                    }
                    // Clearing first stops repeated refreshes from stacking listeners, each of
                    // which would call addData on the same scroll.
                    recyclerView.clearOnScrollListeners();
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // Loading more needs both an idle scroll and the last adapter position
                            // visible, and only while the footer is shown.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                                if (adapter.isShowFooter()) {
                                    addData();
                                }
                            }
                        }
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        }
                    });
                }
            }
            if(flag.equals("add")){
                    if (NetResult.isSuccess(getActivity(), is_success, content, error)) {
                        JSONObject json = JSONObject.parseObject(content);
                        JSONArray jsarr = json.getJSONArray("data");
                        // The footer state is set from this page's size before appending. For
                        // example, a page of 20 keeps the footer, while 8 hides it and stops
                        // further loads.
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        } else {
                            adapter.isShowFooter(true);
                        }
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), Bill.class));
                        adapter.notifyDataSetChanged();
                    }
                }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    private void getData(boolean dialog){
        p=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("p",""+p);
        map.put("token", Token.getToken(getActivity()));
        if(!dialog) {
            mq.request().setParams3(map).setFlag("get").byPost("http://www.mall.example/?mod=gh&act=ghdy&ctrl=szDetail", this);
        }
        else {
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("http://www.mall.example/?mod=gh&act=ghdy&ctrl=szDetail", this);
        }
    }
    /**
     * Nothing resets p on failure, so the next scroll to the bottom asks for the page after this
     * one.
     */
    private void addData(){
        p++;
        HashMap<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("p",""+p);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("add").byPost("http://www.mall.example/?mod=gh&act=ghdy&ctrl=szDetail", this);
    }
    private void initPullToRefresh() {
        // A pull runs getData(false), which reloads from page 1 and replaces the list through the
        // "get" branch.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(false);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }
}
