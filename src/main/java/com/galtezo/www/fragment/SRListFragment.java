/*
 * Shows a paged list of stores fetched by POST, with pull-to-refresh and load-more when the user
 * scrolls to the bottom. onCreateView binds the views, then lazyLoad triggers the first-page
 * request once the fragment is prepared and visible. onAccessComplete sorts replies by flag: "get"
 * rebuilds the list and adapter, and "add" appends the next page. The page counter p, the list,
 * the adapter and the captured keyword are shared by the request methods and the reply handler.
 * The scroll listener is attached only after the first successful "get", so "add" always finds an
 * adapter.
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
import com.galtezo.www.adapter.SRListAdapter;
import com.galtezo.www.enty.SRStore;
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

public class SRListFragment extends LazyFragment implements View.OnClickListener,NetAccess.NetAccessListener{
    private View view;
    private MQuery mq;
    private String type;
    private SRListAdapter adapter;
    private List<SRStore> list;
    private String id;
    LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem; // 当前屏幕显示最后一个item position
    /**
     * Current page number, reset to 1 by getData and advanced by addData.
     */
    private int p;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private boolean isPrepared;//view初始化标记
    /**
     * Search keyword captured when page 1 is requested and reused by addData, so every later page
     * uses the same filter.
     */
    private String keyword = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sr_list,container,false);
        initData();
        isPrepared = true;
        // Returns without loading when the fragment is not visible yet, because isPrepared alone
        // is not enough.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // The adapter is created only by a successful "get" reply, so until one arrives each
        // visible lazyLoad call sends the first-page request again.
        if(adapter == null){
            initView();
        }
    }

    public void initData() {
        mq = new MQuery(view);
        // Requires arguments containing "id"; it is sent as the "type" request parameter.
        id = getArguments().getString("id");
        type = getArguments().getString("id");
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置 recyclerview 布局方式为竖直方向
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
       getData(true);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                // Called before the success check so the refresh header also closes when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject jsobj = JSONObject.parseObject(object);
                    JSONArray jsarr = jsobj.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), SRStore.class);
                    // A new adapter replaces the old one, so a refresh drops any pages appended
                    // earlier.
                    adapter = new SRListAdapter(getActivity(), list);
                    recyclerView.setAdapter(adapter);
                    // 20 is treated as the page size: a full page of 20 shows the footer and
                    // allows load-more, while a page of 13 hides it and marks the end of the list.
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }else{
                        adapter.isShowFooter(true);
                    }
                    // The shared keyword is cleared once a "get" succeeds, so the next refresh
                    // sends an empty keyword unless it is set again.
                    MallReturnFragment.keyword = "";

                    // Removing before adding keeps one listener after repeated refreshes, which
                    // would otherwise fire addData several times.
                    recyclerView.removeOnScrollListener(onScrollListener);
                    recyclerView.addOnScrollListener(onScrollListener);
                }
            }

            if(flag.equals("add")){
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject jsobj = JSONObject.parseObject(object);
                    JSONArray jsarr = jsobj.getJSONArray("data");
                    //更新上拉状态
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }else{
                        adapter.isShowFooter(true);
                    }
                    List<SRStore> ll = JSON.parseArray(jsarr.toJSONString(), SRStore.class);
                    // Appends to the same list given to the adapter, then tells the adapter to
                    // redraw.
                    list.addAll(ll);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取商家列表
    private void getData(boolean dialog) {
        p = 1;
        HashMap<String,String> map = new HashMap<>();
        map.put("type",id);
        map.put("p",p+"");
        map.put("token",Token.getToken(getActivity()));
        keyword = MallReturnFragment.keyword;
        map.put("keyword",keyword);
        // Pull-to-refresh passes false and skips the showDialog call; the first load passes true
        // and calls showDialog(false).
        if(!dialog){
            mq.request().setParams3(map).setFlag("get").byPost("https://www.shop.example/?act=api&ctrl=getmallalliance",this);
        }else{
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getmallalliance",this);
        }
    }

    //加载更多
    private void addData(){
        // Advanced before the request, so page 2 is asked for first after a refresh.
        p++;
        HashMap<String,String> map = new HashMap<>();
        map.put("type",id);
        map.put("p",p+"");
        map.put("token",Token.getToken(getActivity()));
        map.put("keyword",keyword);
        mq.request().setParams3(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getmallalliance",this);
    }

    /**
     * 设置下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows refreshing only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滑动停止且已到达底部时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // A hidden footer means the last reply had fewer than 20 items, so no more pages
                // are requested.
                if(adapter.isShowFooter()){
                    addData();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // 获取最后一个可见view的位置
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
    };
}
