/*
 * Shows a grid of goods fetched from one POST endpoint in pages of 20, loading the first page
 * either by category and type (when screen is "0") or by keyword, price range and sort. Scrolling
 * to the bottom loads the next page, and pull-to-refresh reloads page 1. Every response comes back
 * to onAccessComplete, which picks its branch by the flag set on the request ("data", "screen" or
 * "add"). Those branches share page, list, adapter and the two footer-removal flags. initView's
 * scroll listener uses all_grid, which is only assigned in initData, so initData has to run first.
 */
package com.galtezo.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HighReturnAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.HighReturn;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFragment extends BaseFragment implements NetAccess.NetAccessListener{
    private View view;
    private String cid;
    /**
     * Static, so every instance shares one value, and each initData overwrites it; screen_goods
     * and the other requests read it from here.
     */
    public  static String type;
    /**
     * Page of the last request; getDetail and screen_goods reset it to 1, and AddDetail raises it
     * before each load-more request.
     */
    private int page;
    private MQuery mq;
    private List<HighReturn> list;
    private HighReturnAdapter adapter;
    private GridViewWithHeaderAndFooter all_grid;
    private View loadMoreView;
    /**
     * "0" selects the category load; any other value selects the filtered load. It must be
     * non-null, since equals is called on it.
     */
    public String screen;
    public String sort;
    public String low_price;
    public String high_price;
    public String keyword;
    PtrClassicFrameLayout mPtrFrame;
    /*加载更多的底部视图是否已被移除*/
    private boolean is_remove = false;
    /**
     * Set when the first page was already short and the footer was dropped, so later "add"
     * responses do not remove it again or set is_remove.
     */
    private boolean is_remove_root = false;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_list, container, false);
        // mq wraps the root view and is used both to find views by id and to send the requests.
        mq = new MQuery(view);
        return view;
    }

    @Override
    public void initData() {
        all_grid = (GridViewWithHeaderAndFooter) view.findViewById(R.id.high_grid);
        type=getArguments().getString("type");
        cid=getArguments().getString("arg");
        screen=getArguments().getString("screen");
        sort = getArguments().getString("sort");
        low_price = getArguments().getString("low_price");
        high_price = getArguments().getString("high_price");
        keyword = getArguments().getString("keyword");
        loadMoreView =LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test,null);
        all_grid.addFooterView(loadMoreView);
        // Same choice as the pull-to-refresh handler, so the first load and a refresh fetch the
        // same kind of list.
        if(screen.equals("0")){
            getDetail(cid,type);
        }else {
            screen_goods(keyword, low_price, high_price, sort);
        }
    }

    @Override
    public void initView() {
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        all_grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            AddDetail(cid, type);

                        }
                        break;

                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A load-more that reached the end removed the footer. It is detached from any
                // parent and added back so that later pages can load after the refresh.
                if (is_remove) {
                    is_remove=false;
                    removeInParent(loadMoreView);
                    all_grid.addFooterView(loadMoreView);
                }
                if(screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the grid cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        // With ratio 1.2, the header must be pulled to 1.2 times its height to trigger a refresh.
        // setPullToRefresh(false) makes the refresh start on release rather than while pulling.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }
    /**
     * Sort is fixed at "1" here. Each string passed to Sign.getSign is a key joined to its value
     * in request order, for example "p1" for page 1. is_new_app is sent but is not part of the
     * signature.
     */
    private void getDetail(String cid, String type){
        page=1;
        HashMap<String ,String> map = new HashMap<>();
        map.put("sort","1");
        map.put("type",type);
        map.put("p",""+page);
        map.put("num","20");
        map.put("cid",cid);
        map.put("token", Token.getToken(getActivity()));
        map.put("sign", Sign.getSign("sort1","type"+type,"p"+page,"num20","cid"+cid,"token"+Token.getToken(getActivity())));
        map.put("is_new_app","1");
        mq.request().setParams(map).setFlag("data").byPost("https://www.mall.example/?act=api&ctrl=getgoods",this);
    }
    private void AddDetail(String cid, String type) {
        page=page+1;
        // In category mode the sort stays "1" to match getDetail; otherwise the filter sort is
        // used, so page 2 onward keeps the first page's ordering.
        String sortValue = screen.equals("0") ? "1" : sort;
        HashMap<String ,String> map = new HashMap<>();
        map.put("sort",sortValue);
        map.put("type",type);
        map.put("p",""+page);
        map.put("num","20");
        map.put("cid",cid);
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("token", Token.getToken(getActivity()));
        // The signature covers all nine signed keys in the same order as the map entries above,
        // with the page after the increment, for example "p2" on the first load-more.
        map.put("sign", Sign.getSign("sort"+sortValue,"type"+type,"p"+page,"num20","cid"+cid,"keyword"+keyword,"price1"+low_price,"price2"+high_price,"token"+Token.getToken(getActivity())));
        map.put("is_new_app","1");
        mq.request().setParams(map).setFlag("add").byPost("https://www.mall.example/?act=api&ctrl=getgoods",this);
    }

    @Override
    public void onAccessComplete(boolean is_success, String content, VolleyError error, String flag) {
        try {
            // Content is parsed before any branch runs. A parse failure, a missing "data" array,
            // or a null list in the "add" branch ends in the catch block, which only prints the
            // trace.
            JSONObject json = JSONObject.parseObject(content);
            if (flag.equals("data")) {
                // Called before the success check, so the refresh header closes even when the
                // request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), is_success, content, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = (ArrayList<HighReturn>) JSON.parseArray(jsarr.toJSONString(), HighReturn.class);
                    adapter = new HighReturnAdapter(list, getActivity());
                    mq.id(R.id.high_grid).adapter(adapter);
                    // A first page with fewer than 10 items is treated as the end. For example, 7
                    // items drops the footer at once and sets is_remove_root.
                    if(jsarr.size()<10){
                        is_remove_root=true;
                        all_grid.removeFooterView(loadMoreView);
                    }
                }
            }
            // This branch does not go through NetResult.isSuccess; it reads "data" directly.
            if (flag.equals("add")) {
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page means nothing more to load. is_remove is set so that the next
                // pull-to-refresh puts the footer back.
                if(jsarr.size()==0){
                    if(!is_remove_root)
                    {
                        all_grid.removeFooterView(loadMoreView);
                        is_remove=true;
                    }
                }
                else {
                    // Appends to the same list the adapter holds, so notifyDataSetChanged below
                    // shows the new rows. A short page, for example 4 items, also removes the
                    // footer.
                    list.addAll((ArrayList<HighReturn>) JSON.parseArray(jsarr.toJSONString(), HighReturn.class));
                    if(jsarr.size()<10&&!is_remove_root)
                    {
                        all_grid.removeFooterView(loadMoreView);
                        is_remove=true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Replaces the list and adapter like "data" does, but it never removes the footer or
            // sets is_remove_root for a short result.
            if(flag.equals("screen")) {
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), is_success, content, error)) {
                    JSONArray jsarr = json.getJSONArray("data");
                    list = (ArrayList<HighReturn>) JSON.parseArray(jsarr.toJSONString(), HighReturn.class);
                    adapter = new HighReturnAdapter(list, getActivity());
                    mq.id(R.id.high_grid).adapter(adapter);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The arguments are used for this request only. AddDetail later reads the fields, so callers
     * in this class pass the fields themselves; type and cid always come from the fields.
     */
    public void screen_goods(String keyword,String low_price,String high_price,String sort){
        page=1;
        HashMap<String ,String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("type",type);
        map.put("p",""+page);
        map.put("num","20");
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("cid",cid);
        map.put("token", Token.getToken(getActivity()));
        map.put("sign", Sign.getSign("sort"+sort,"type"+type,"p"+page,"num20","keyword"+keyword,"price1"+low_price,"price2"+high_price,"cid"+cid,"token"+Token.getToken(getActivity())));
        map.put("is_new_app","1");
        mq.request().setParams(map).setFlag("screen").byPost("https://www.mall.example/?act=api&ctrl=getgoods",this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Detaches the view from its current parent, if there is one, so it can be added again as a
     * footer.
     */
    private void removeInParent(View child) {
        if (child.getParent() != null) {
            ViewGroup parent = (ViewGroup) child.getParent();
            parent.removeView(child);
        }

    }
}
