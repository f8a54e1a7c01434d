/*
 * Shows a paged, pull-to-refresh list of goods fetched by POST requests: either a plain category
 * list or a filtered search, chosen by the "screen" argument. onCreateView reads the arguments and
 * sets up the RecyclerView, then lazyLoad sends the first request only once the view exists and
 * the fragment is visible. Every response arrives in onAccessComplete, which branches on the
 * request flag: "data" and "screen" replace the list and adapter, while "add" appends the next
 * page. The scroll listener is attached after each first-page load; it shows or hides the top
 * button and asks for the next page when the last row is reached while the footer is shown.
 */
package com.galtezo.www.fragment.newfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HighReturnNewAdapter;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighQuanDetailsFragment extends LazyFragment implements NetAccess.NetAccessListener,View.OnClickListener {
    private View view;
    private HighReturnNewAdapter adapter;
    private List<HomeGoods> list;
    private MQuery mq;
    /**
     * page is the 1-based number of the last requested page; lastVisibleItem is updated on every
     * scroll and read when scrolling stops.
     */
    private int page,lastVisibleItem;
    /**
     * Being static, type is shared by every instance of this fragment, and each call to initData
     * overwrites it.
     */
    public static String type;
    private String cid;
    /**
     * Set only after the layout is inflated, so lazyLoad never touches views before they exist.
     */
    private boolean isPrepared;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * screen "0" selects the plain category request; any other value selects the filtered request
     * with keyword and price bounds.
     */
    public String screen,sort,low_price,high_price,keyword;
    private boolean is_remove = false,is_remove_root=false;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private TextView top_btn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_high_list,container,false);
        mq = new MQuery(view);
        // Set before the lazyLoad call below, so the first load can run right away if the fragment
        // is already visible.
        isPrepared = true;
        initData();
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible is not declared here, so it comes from LazyFragment; both flags must be true
        // before any request is sent.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData(){
        // getArguments must be non-null and should hold "screen", because initView calls
        // screen.equals; "arg" carries the category id.
        type=getArguments().getString("type");
        screen=getArguments().getString("screen");
        sort=getArguments().getString("sort");
        low_price=getArguments().getString("low_price");
        high_price=getArguments().getString("high_price");
        keyword=getArguments().getString("keyword");
        cid=getArguments().getString("arg");
        top_btn=(TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        recyclerView =(RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void initView() {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // Every first-page load and every refresh takes this same branch, so the mode stays fixed
        // for the fragment's life.
        if(screen.equals("0")){
            getDetail(cid,type);
        }else{
            screen_goods(keyword,low_price,high_price,sort);
        }
    }

    private void initPullToRefresh() {
        // Ties the header's last-update time to this fragment instance.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(is_remove){
                    is_remove=false;
                }
                if(screen.equals("0")){
                    getDetail(cid,type);
                }else{
                    screen_goods(keyword,low_price,high_price,sort);
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The pull feels 1.7 times heavier, triggers at 1.2 times the header height and starts on
        // release because pull-to-refresh is off.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 获取数据
     */
    private void getDetail(String cid, String type) {
        // Resets to page 1 so that the next AddDetail call asks for page 2.
        page=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page+"");
        // Page size is 20; the response handler treats any shorter page as the last one.
        map.put("num","20");
        map.put("cid",cid);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        // The "data" flag routes the reply to the first branch of onAccessComplete.
        mq.request().setParams3(map).setFlag("data").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    private void AddDetail(String cid, String type) {
        // Incremented before the request; if it fails, onAccessComplete decrements page so a retry
        // asks for the same page again.
        page++;
        HashMap<String,String> map=new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p", page+"");
        map.put("num","20");
        map.put("cid", cid);
        // Unlike getDetail, the filter values are also sent here, so one method serves both modes.
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    // 返回列表的大致滚动距离
    public int getScrollY() {
        int i = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            i = -top + c.getHeight() * firstVisiblePosition;
        }
        return i;
    }

    // 滚动时控制回到顶部按钮，滑到底部时加载更多
    private RecyclerView.OnScrollListener mOnScrollListener2=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any nonzero dy counts, so the button only changes on real vertical movement.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem= linearLayoutManager.findLastVisibleItemPosition();
            // Past 470 px, or once the first row is off screen, scrolling down hides the button
            // and scrolling up shows it.
            if (getScrollY() > 470 || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                top_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling stops with the final adapter position on screen and
            // the footer still shown.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()){
                AddDetail(cid,type);
            }
        }
    };

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // Parsing happens before the flag check; any exception in any branch is caught below
            // and only printed.
            JSONObject json = JSONObject.parseObject(object);
            //初始化数据
            if (flag.equals("data")) {
                // Called before the success check, so the refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HighReturnNewAdapter(getActivity(),list);
                    recyclerView.setAdapter(adapter);
                    // A short first page means there are no further pages, so the footer is hidden
                    // and the scroll listener will not ask for more.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps exactly one copy of the listener across
                    // repeated refreshes.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
            //加载更多数据
            if (flag.equals("add")) {
                if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Undoes the increment made in AddDetail.
                    page--;
                    return;
                }
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer and shows an end-of-list toast without changing
                // the list.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("亲，已经到底部了哦！");
                    return;
                }
                // The old size is taken before appending, e.g. 20 rows plus 20 new ones gives an
                // insert at positions 20 to 39.
                int start = list.size();
                list.addAll((ArrayList<HomeGoods>) JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                // A short page needs a full refresh so that the hidden footer is also redrawn.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(start, jsarr.size());
                }
            }
            //筛选请求
            if (flag.equals("screen")){
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(),success, object, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    // Handled the same way as "data": the list and adapter are replaced, not
                    // appended to.
                    list = (ArrayList<HomeGoods>) JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HighReturnNewAdapter(getActivity(),list);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 筛选请求
     */
    public void screen_goods(String keyword,String low_price,String high_price,String sort){
        // Public, so a caller can rerun the filter; it resets page to 1 and uses the "screen"
        // flag.
        page=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("sort", sort);
        map.put("type", type);
        map.put("p",page+"");
        map.put("num","20");
        map.put("keyword", keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("cid",cid);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("screen").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void removeInParent(View view) {
        // A view without a parent is left alone; otherwise it is detached from its parent group.
        if (view.getParent() != null) {
            ViewGroup view1 = (ViewGroup) view.getParent();
            view1.removeView(view);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn:
                // Jumps to the first row without animation.
                recyclerView.scrollToPosition(0);
                break;
        }
    }
}
