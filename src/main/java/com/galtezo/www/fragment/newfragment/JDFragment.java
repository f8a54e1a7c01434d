/*
 * Shows a two-column grid of goods loaded page by page from one POST endpoint, as either a plain
 * category list or a filtered search, chosen by the "screen" argument. Arguments and the grid are
 * set up as soon as the view is inflated, but the first request waits until the fragment is both
 * prepared and visible. Each request carries a flag ("data", "screen" or "add"), and
 * onAccessComplete uses it to decide whether to replace the list and adapter or to append a page.
 * A scroll listener, attached after each first page, asks for the next page when the last row is
 * on screen. Pull-to-refresh reruns the first-page request.
 */
package com.galtezo.www.fragment.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.JDAdapter;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JDFragment  extends LazyFragment implements NetAccess.NetAccessListener{
    private View view;
    private MQuery mq;
    /**
     * Static, so every instance of this fragment shares one value, and the most recent initData
     * call sets it for all of them.
     */
    public static String type;
    public String screen;
    public String sort,low_price,high_price,keyword;
    private String cid;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private List<HomeGoods> list;
    /**
     * page holds the page number last requested; first-page requests reset it to 1 and AddDetail
     * raises it by one.
     */
    private int lastVisibleItem,page;
    private JDAdapter adapter;
    private boolean is_remove = false,is_remove_root=false;
    /**
     * Set only after the view is inflated, so a lazyLoad call made before onCreateView returns
     * without doing anything.
     */
    private boolean isPrepared;
    PtrClassicFrameLayout mPtrFrame;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jd, container, false);
        mq=new MQuery(view);
        isPrepared = true;
        // Must run after inflation because it looks up the RecyclerView inside view; lazyLoad
        // follows so a fragment that is already visible starts loading at once.
        initData();
        lazyLoad();
        return view;
    }
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Runs on every lazyLoad call that passes the check, so each one reinstalls the refresh
        // handler and requests the first page again.
        initView();
    }
    public void initData() {
        type=getArguments().getString("type");
        screen=getArguments().getString("screen");
        sort=getArguments().getString("sort");
        low_price=getArguments().getString("low_price");
        high_price=getArguments().getString("high_price");
        keyword=getArguments().getString("keyword");
        cid=getArguments().getString("arg");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position list.size() is the slot just after the last goods item, which is taken
                // to be the footer and spans both columns; with 20 items, positions 0–19 take one
                // column each and position 20 takes two.
                return position == list.size() ? gridLayoutManager.getSpanCount() : 1;
            }
        });
       recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void initView() {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // "0" selects the category listing; any other value sends the keyword, price and sort
        // filters instead.
        if(screen.equals("0")){
            getDetail(cid,type);
        }else{
            screen_goods(keyword,low_price,high_price,sort);
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove)
                {
                    is_remove = false;
                }
                // A refresh repeats the same first-page request as the initial load, so page
                // resets to 1 and the response replaces the adapter.
                if(screen.equals("0")){
                    getDetail(cid,type);
                }else{
                    screen_goods(keyword,low_price,high_price,sort);
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The header must be dragged to 1.2 times its height before a refresh triggers. With
        // pull-to-refresh off, the refresh starts on release, and the header stays shown until
        // refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    private void getDetail(String id, String type){
        // Resetting to 1 means the next AddDetail asks for page 2. This mode always sends sort "1"
        // and no keyword or price.
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", "1");
        params.put("type", type);
        params.put("p", page + "");
        params.put("num", "20");
        params.put("cid", id);
        params.put("token", Token.getToken(getActivity()));
        params.put("is_new_app", "1");
        mq.request().setParams3(params).setFlag("data").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);

    }
    private void AddDetail(String id, String type){
        // Raised before the request is sent, so the page number sent is one past the last page
        // loaded.
        page +=1;
        HashMap<String, String> params = new HashMap<>();
        // In category mode, sort is forced to "1" to match getDetail; the filter fields are sent
        // in both modes.
        params.put("sort", screen.equals("0") ? "1" : sort);
        params.put("type", type);
        params.put("p", page + "");
        params.put("num", "20");
        params.put("cid", id);
        params.put("keyword", keyword);
        params.put("price1", low_price);
        params.put("price2", high_price);
        params.put("token", Token.getToken(getActivity()));
        params.put("is_new_app", "1");
        mq.request().setParams3(params).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);

    }
    @Override
    public void onAccessComplete(boolean success, String url, VolleyError error, String flag) {
        try {
            // The argument named url holds the response body, which is parsed before any flag is
            // checked.
            JSONObject json = JSONObject.parseObject(url);
            if(flag.equals("data")){
                // Called before the success check, so the refresh header closes even when the
                // request failed.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, url, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new JDAdapter(getActivity(), list);
                    recyclerView.setAdapter(adapter);
                    // A page shorter than the requested 20 means no more pages; for example, 12
                    // items hide the footer and the scroll listener then never asks for more.
                    if (jsarr.size() < 20 ) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps exactly one copy of the listener, however many
                    // times a first page is reloaded.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
            if (flag.equals("add")) {
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page only hides the footer, and the full notify makes the footer row
                // disappear.
                if(jsarr.size() ==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else{
                    // For example, with 20 items held and 20 received, start is 20 and rows 20–39
                    // are reported as inserted.
                    int start = list.size();
                    list.addAll((ArrayList)JSON.parseArray(jsarr.toJSONString(),HomeGoods.class));
                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyItemRangeInserted(start, list.size() - start);
                    if (!adapter.isShowFooter()) {
                        // After the insert, the old footer row has moved to index list.size(), 40
                        // in the example above, so that is the row reported as removed.
                        adapter.notifyItemRemoved(list.size());
                    }
                }
            }
            // Handled like "data" except for its flag, so filtered results also replace the whole
            // list and adapter.
            if (flag.equals("screen")) {
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, url, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = (ArrayList) JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new JDAdapter(getActivity(), list);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20 ) {
                        adapter.isShowFooter(false);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);

                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the list already shown stays as it was.
            e.printStackTrace();
        }
    }
    /**
     * The parameters shadow the fields of the same names. The values passed here are sent only in
     * this request, while refresh and AddDetail keep using the fields.
     */
    public void screen_goods(String keyword,String low_price,String high_price,String sort){
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("type", type);
        params.put("p", page + "");
        params.put("num", "20");
        params.put("keyword", keyword);
        params.put("price1", low_price);
        params.put("price2", high_price);
        params.put("cid", cid);
        params.put("token", Token.getToken(getActivity()));
        params.put("is_new_app", "1");
        mq.request().setParams3(params).setFlag("screen").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Records the last visible position on every scroll, so onScrollStateChanged can check
            // it once scrolling stops.
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has stopped with the final adapter row visible, and loads
            // more only while the footer is still shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    AddDetail(cid,type);
                }
            }
        }
    };

    /**
     * Detaches the given view from its parent when it has one, and does nothing otherwise.
     */
    private void removeInParent(View view) {
        if (view.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

}
