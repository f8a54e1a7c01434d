/*
 * Shows one category's coupon goods in a ListView, twenty at a time, loading the next page when
 * the list is scrolled to its end. initData reads the category id and installs the scroll
 * listener; initView then asks for page 1. getData posts the request tagged "data" for page 1 or
 * "add" for later pages. onAccessComplete either replaces the list with a new adapter or appends
 * to it. The fields page, has_more and loading are shared between the scroll listener and the
 * callback: loading blocks a second request while one is pending, and has_more stops paging after
 * a short page.
 */
package com.galtezo.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.QiangAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.Qiang;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 领券购：一个分类的优惠券商品列表，滑到底部加载下一页
 */
public class LingFragment extends BaseFragment implements NetAccess.NetAccessListener {
    private View view;
    private MQuery mq;
    private String cid;
    /**
     * Last page successfully shown. It advances only when a non-empty later page arrives, so a
     * failed or empty request is asked again on the next scroll.
     */
    private int page;
    private boolean has_more = true;
    /**
     * True from the moment a request is sent until its callback runs, whether the request
     * succeeded or not.
     */
    private boolean loading;
    private List<Qiang> list;
    private QiangAdapter adapter;
    private ListView listView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ling, container, false);
        mq = new MQuery(view);
        return view;
    }

    @Override
    public void initData() {
        // The category id is passed under the argument key "type".
        cid = getArguments().getString("type");
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && has_more && !loading && adapter != null
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The adapter check keeps paging from starting before the first page has
                    // arrived.
                    getData(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initView() {
        getData(1);
    }

    /**
     * 领券购频道（type 11）该分类的商品
     */
    private void getData(int p) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "11");
        map.put("cid", cid);
        map.put("p", "" + p);
        // The page size sent here must match the 20 that onAccessComplete compares against to
        // decide has_more.
        map.put("num", "20");
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        loading = true;
        // The flag tells the callback which case it is. Page 1 replaces the list, so a repeated
        // page-1 request works as a refresh.
        mq.request().setParams3(map).setFlag(p == 1 ? "data" : "add")
                .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Cleared before the success check, so a failed request does not block later scrolls.
        loading = false;
        if (!NetResult.isSuccess(getActivity(), success, object, error)) {
            return;
        }
        JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
        List<Qiang> more = JSON.parseArray(jsarr.toJSONString(), Qiang.class);
        // A full page of 20 means there may be more; 13 rows, for example, means this was the last
        // page. If the final page holds exactly 20 rows, one more request is made, returns empty
        // and shows the toast below.
        has_more = more.size() == 20;
        if (flag.equals("data")) {
            // A first page always starts over: page resets to 1 and a new adapter is built on the
            // new list.
            page = 1;
            list = more;
            adapter = new QiangAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            // An empty later page leaves page unchanged and has_more already false, so no further
            // requests are made.
            if (more.isEmpty()) {
                ToastUtil.showToast("亲，已经到底部了哦！");
                return;
            }
            page++;
            list.addAll(more);
            adapter.notifyDataSetChanged();
        }
    }
}
