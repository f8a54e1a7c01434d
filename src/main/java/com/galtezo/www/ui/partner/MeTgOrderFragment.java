/*
 * Loads the orders for the type given in its arguments into a vertical list with pull-to-refresh
 * and paged loading. onCreateView inflates the layout, reads the arguments and sets up refresh,
 * then lazyLoad starts the first fetch only once the view exists and the fragment is visible.
 * Every request goes to one endpoint and is told apart by flag: "get" replaces the list and
 * adapter, while "add" appends the next page. The page counter p and the list are shared by both
 * paths, so an "add" response assumes an earlier "get" has set up the adapter.
 */
package com.galtezo.www.ui.partner;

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
import com.galtezo.www.adapter.PartnerMeTgOrderAdapter;
import com.galtezo.www.enty.PartnerMeTgOrder;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 合伙人 我的推广订单Fragment
 */

public class MeTgOrderFragment extends LazyFragment implements NetAccess.NetAccessListener {

    private View view;
    private String type;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;
    private PartnerMeTgOrderAdapter adapter;
    private View head_view;
    private MQuery mq;
    private List<PartnerMeTgOrder> list;
    /**
     * Set after the views are bound, so lazyLoad never reaches initView before onCreateView has
     * run.
     */
    private boolean isPrepared;
    private int p;
    private boolean is_refresh = false;
    PtrClassicFrameLayout mPtrFrame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_metgorder, container, false);
        mq = new MQuery(view);
        initData();
        isPrepared = true;
        // lazyLoad goes ahead only when both isPrepared and isVisible hold, so calling it here
        // starts loading if visibility was already set before the view existed.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData() {
        // Requires arguments containing "type", which MyAdapter.getItem always supplies.
        type = this.getArguments().getString("type");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
        getData();
    }

    private void getData() {
        // Every "get" starts again at page 1, so a refresh drops any pages loaded earlier.
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        // The first load passes showDialog(false); once a pull-to-refresh has set is_refresh,
        // requests leave out that call and keep MQuery's own setting.
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.partner-shop.example/?mod=appapi&act=appHhr&ctrl=myOrder", this);
        } else {
            mq.request().setParams2(map).setFlag("get").byPost("https://www.partner-shop.example/?mod=appapi&act=appHhr&ctrl=myOrder", this);

        }
    }

    //滚动加载
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll so the idle check below knows whether the final row is on
            // screen.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the last adapter row visible and the footer
            // still enabled; once a short or empty page turns the footer off, no more pages are
            // requested.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };

    private void addData() {
        // The counter is advanced before the request goes out; a failed response steps it back so
        // the same page is asked for next time.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.request().setParams2(map).setFlag("add").byPost("https://www.partner-shop.example/?mod=appapi&act=appHhr&ctrl=myOrder", this);
    }


    private void initPullToRefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // False means the refresh starts when the user releases the pull, not as soon as the pull
        // passes the threshold.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            // Called before the success check so the refresh header also closes after a failed
            // request.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject jso = JSONObject.parseObject(object);
                jso = jso.getJSONObject("data");
                JSONArray jsa = jso.getJSONArray("order");
                list = JSON.parseArray(jsa.toJSONString(), PartnerMeTgOrder.class);
                // A new adapter on each "get" also resets the footer flag and the scroll position.
                adapter = new PartnerMeTgOrderAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 rows is taken as the last page: with 7 orders the footer is hidden
                // and the scroll listener never calls addData.
                if (jsa.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // An empty first page swaps the list container for the empty placeholder.
                if (jsa.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // avoid registering the listener again on every refresh
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject jso = JSONObject.parseObject(object);
                jso = jso.getJSONObject("data");
                JSONArray jsa = jso.getJSONArray("order");
                // An empty follow-up page only turns off the footer; the list is left as it was.
                if (jsa.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsa.toJSONString(), PartnerMeTgOrder.class));
                    if (jsa.size() < 20) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The inserted range starts at the old size: after a first page of 20, a
                        // second page of 20 makes the list 40 long, so rows 20 to 39 are inserted.
                        adapter.notifyItemRangeInserted(list.size() - jsa.size(), jsa.size());
                    }
                }
            } else {
                // Undoes the increment from addData so the failed page is reloaded on the next
                // scroll to the end.
                p = p - 1;
            }
        }
    }
}
