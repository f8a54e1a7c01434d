/*
 * Lists brands from the getDp endpoint, 20 per page with sort 2, in a ListView with a load-more
 * footer and pull-to-refresh. Tapping a row opens BrandDetailActivity. getData loads page 1 under
 * "get" and replaces the list and adapter; scrolling to the bottom calls AddData, which requests
 * the next page under "add" and appends it to the same list. is_remove records that an empty "add"
 * page removed the footer, and is_refresh records that a pull has happened, which changes how
 * getData sends its request.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HotBrandAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.HotBrand;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.BrandDetailActivity;
import com.galtezo.www.utils.Sign;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComingBrandFragment extends BaseFragment implements NetAccess.NetAccessListener{
    private View view;
    private MQuery mq;
    private ListView all_list;
    private HotBrandAdapter adapter;
    private List<HotBrand> list;
    private int page;
    private View loadMoreView;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Stays false until the first pull and is never reset. From then on, every getData call takes
     * the branch without showDialog(false).
     */
    private boolean is_refresh = false;
    /*加载更多的底部视图是否已被移除*/
    private boolean is_remove = false;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_coming,container,false);
        return view;
    }

    @Override
    public void initData() {
        mq=new MQuery(view);
        all_list=(ListView)view.findViewById(R.id.hot_brand_list);
        loadMoreView =LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test,null);
        // The footer is attached before any adapter is set. A short first page may remove it in
        // onAccessComplete.
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // When scrolling stops with the last position visible (count minus one, which
                // counts the footer while attached), the next page is requested.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            AddData();
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only a footer removed by the "add" branch is re-added, because is_remove is set
                // nowhere else.
                if (is_remove) {
                    is_remove=false;
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void initView() {
        getData();
        mq.id(R.id.hot_brand_list).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the footer attached, its position equals list.size(). For example, with 20
                // brands a tap at position 20 is ignored, as is any tap before the list is loaded.
                if (list == null || position >= list.size()) return;
                Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                intent.putExtra("title",list.get(position).getName());
                intent.putExtra("img",list.get(position).getBanner());
                intent.putExtra("dp_id",list.get(position).getDp_id());
                intent.putExtra("type","2");
                // For example, a returnbili of "8" gives the label "最高返8%".
                intent.putExtra("percent","最高返"+list.get(position).getReturnbili()+"%");
                startActivity(intent);
            }
        });
    }
    private void getData(){
        page=1;
        HashMap<String ,String> map = new HashMap<>();
        map.put("sort","2");
        map.put("p",""+page);
        map.put("num","20");
        // The signature covers only the p, sort and num pairs; no token is sent to this endpoint.
        map.put("sign", Sign.getSign("p"+page,"sort2","num20"));
        // Before any pull, showDialog(false) is applied. After a pull, the request uses MQuery's
        // default.
        if(is_refresh)
            mq.request().setParams(map).setFlag("get").byPost("http://www.mall.example/?act=api&ctrl=getDp",this);
        else
            mq.request().setParams(map).setFlag("get").showDialog(false).byPost("http://www.mall.example/?act=api&ctrl=getDp",this);
    }
    private void AddData(){
        page=page+1;
        HashMap<String ,String> map = new HashMap<>();
        map.put("p",""+page);
        map.put("sort","2");
        map.put("num","20");
        map.put("sign", Sign.getSign("p"+page,"sort2","num20"));
        mq.request().setParams(map).setFlag("add").byPost("http://www.mall.example/?act=api&ctrl=getDp",this);
    }
    @Override
    public void onAccessComplete(boolean is_success, String content, VolleyError error, String flag) {
        // All exceptions here are swallowed with no logging, so a bad response leaves the list
        // unchanged without any trace.
        try {
            if(flag.equals("get")){
                // The refresh header is closed before the success check, so it also closes on
                // failure.
                mPtrFrame.refreshComplete();
                if(NetResult.isSuccess(getActivity(),is_success,content,error)){
                    JSONObject json = JSONObject.parseObject(content);
                    JSONArray jsarr=json.getJSONArray("data");
                    // A first page shorter than 10 items removes the footer, for example 6 items.
                    // This path does not set is_remove.
                    if(jsarr.size()<10){
                        all_list.removeFooterView(loadMoreView);
                    }
                    list = (ArrayList<HotBrand>) JSON.parseArray(jsarr.toJSONString(), HotBrand.class);
                    adapter=new HotBrandAdapter(list,getActivity());
                    mq.id(R.id.hot_brand_list).adapter(adapter);
                }
            }
            if(flag.equals("add")){
                if(NetResult.isSuccess(getActivity(),is_success,content,error)){
                    JSONObject json = JSONObject.parseObject(content);
                    JSONArray jsarr=json.getJSONArray("data");
                    // A null or empty next page removes the footer and sets is_remove, so the next
                    // pull-to-refresh restores it.
                    if(jsarr==null||jsarr.size()==0){
                        is_remove=true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    else {
                        // New rows are appended to the existing list, and notifyDataSetChanged
                        // redraws it without replacing the adapter.
                        list.addAll((ArrayList<HotBrand>) JSON.parseArray(jsarr.toJSONString(), HotBrand.class));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        catch (Exception e){}
    }
}
