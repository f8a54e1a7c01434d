/*
 * Shows a paged vertical list of BrandNew entries for the id passed in the "arg" argument, fetched
 * by POST through MQuery. onCreateView inflates the layout, initData wires the RecyclerView and
 * pull-to-refresh, and lazyLoad fetches page 1 once the view exists and isVisible is true. Replies
 * arrive in onAccessComplete and are told apart by their flag: "get" replaces the list and
 * adapter, and "add" appends the next page to that same list. getData resets the shared page
 * counter to 1, and addData increments it; addData runs when scrolling stops on the footer.
 */
package com.galtezo.www.ui.newbrand;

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
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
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

public class BrandNewFragment extends LazyFragment implements NetAccess.NetAccessListener {
    private MQuery mq;
    private String id;
    private String type;
    /**
     * Set once the view has been inflated, so lazyLoad never reaches findViewById-dependent code
     * before onCreateView.
     */
    private boolean isPrepared;
    private View view;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Replaced on every "get" reply and appended to on every "add" reply; the adapter holds this
     * same list, so notifyDataSetChanged shows the appended rows.
     */
    public List<BrandNew> list;
    private BrandNewAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Page number sent as "p", starting at 1.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_brand_new, container, false);
        // Must be set before lazyLoad, and initData must run first, because getData reads mq, id
        // and the views that initData assigns.
        isPrepared = true;
        initData();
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
        mq = new MQuery(getActivity());
        // Expects an arguments bundle carrying an "arg" string; it is sent as "cid" on every
        // request.
        id = getArguments().getString("arg");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
        getData(true);

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            // Called before the success check, so the pull header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                Logger.d(object);
                // The reply must be a JSON object with a "data" array.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), BrandNew.class);
                Logger.d(object);
                adapter = new BrandNewAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 rows is treated as the last page; for example, 13 rows hides the
                // footer, so the scroll listener never calls addData.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                } else {
                    adapter.isShowFooter(true);
                }
                // Without this, every refresh would add another listener, and one scroll would
                // fire addData several times.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private int lastVisibleItem;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Loads more only when scrolling stops on the last adapter position while
                        // the footer is shown; for example, 20 rows plus a footer gives a count of
                        // 21, and a last visible position of 20 satisfies 20 + 1 == 21.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                            addData();

                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Recorded on every scroll so the idle check above has the final position.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                });
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

                // An empty page ends paging by hiding the footer; page stays at the value that
                // addData already incremented.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    } else {
                        adapter.isShowFooter(true);
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), BrandNew.class));
                    adapter.notifyDataSetChanged();
                }
            }
        }


    }

    /**
     * Resets paging to page 1 and posts sort, p, goodslist and cid with the flag "get". The
     * initial load passes true and pull-to-refresh passes false; only the true branch adds
     * showDialog(false) to the chain.
     */
    private void getData(boolean dialog) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("p", page + "");
        map.put("goodslist", "1");
        map.put("cid", id);
        if (dialog == false) {
            mq.request().setParams3(map).setFlag("get").byPost("http://www.shop.example/?act=api&ctrl=getDp", this);
        } else {
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("http://www.shop.example/?act=api&ctrl=getDp", this);
        }

    }

    /**
     * Increments page before the request, so the first call after a refresh asks for page 2.
     */
    private void addData() {
        page = page + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("p", page + "");
        map.put("goodslist", "1");
        map.put("cid", id);
        mq.request().setParams3(map).setFlag("add").byPost("http://www.shop.example/?act=api&ctrl=getDp", this);
    }


    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads from page 1 and rebuilds the adapter in onAccessComplete.
                getData(false);
            }
        });
    }
}
