/*
 * Shows a two-column grid of goods that are fetched by POST for the cid and type passed in the
 * fragment arguments. A row of sort tabs and a dropdown popup re-query the list. getData resets
 * the page to 1 and sends a request flagged "get", and its response builds a fresh list and
 * adapter. A scroll listener calls addData when scrolling stops on the last item, and its "add"
 * request appends the next page. Both responses arrive in onAccessComplete, which branches on the
 * flag; the fields sort, p and isAdd are shared by the click handlers, the scroll listener and
 * that callback.
 */
package com.galtezo.www.ui.newhomegrid;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtezo.www.R;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.OkhttpUtils;
import com.galtezo.www.widget.LazyFragment;
import com.galtezo.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGoodsFragment extends LazyFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private Dialog mdialog;
    private View view, view1;
    private MQuery mq, hq;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private AddGoodsAdapter adapter;
    private List<HomeGoods> list;
    /**
     * sort is the code sent by every paging request. p is the page number, set to 1 by getData and
     * incremented by addData. lastVisibleItem is refreshed on each scroll so the idle check can
     * compare it with the item count.
     */
    private int sort = 1, p, lastVisibleItem;
    /**
     * Flipped on each tap of the price tab; it chooses which arrow icon is shown.
     */
    private boolean price_down = true;
    private boolean isPrepared;
    private PopupWindow pop;
    /**
     * Set by the popup entries to 0, 1, 3 or 4 according to the entry chosen.
     */
    private int position = 0;
    /**
     * True while an "add" request is pending: the scroll listener sets it and the "add" response
     * clears it, so reaching the end again does not send a second page request.
     */
    private boolean isAdd = false;

    @Override
    protected void lazyLoad() {
        // Refreshes only after onCreateView has set isPrepared and the fragment is visible, since
        // getData needs mq and the recycler view.
        if (!(isPrepared && isVisible)) {
            return;
        } else {
            initView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container's context is read directly, so this inflation requires a non-null container.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_addgoods, container, false);
        isPrepared = true;
        // initData must come before initView, because getData sends its request through mq, which
        // initData creates.
        initData();
        initView();
        return view;
    }

    //初始化数据
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.ll_comprehensive).clicked(this);
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_new).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.add_recycler);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // The footer row spans both columns. For example, with 10 goods and the footer shown,
        // position 10 equals list.size() and gets span 2, while positions 0 to 9 get span 1.
        // adapter and list are read only when layout runs, after a response has set them.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.isShowFooter() && position == list.size()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    //初始化视图
    public void initView() {
        getData("1");
    }

    //获取商品
    private void getData(String sort) {
        // Resetting the page here makes the next addData ask for page 2 of the newly chosen sort.
        p = 1;
        Map<String, String> map = new HashMap<>();
        // The fragment's creator must supply cid and type in the arguments bundle; getArguments is
        // dereferenced without a check.
        map.put("cid", getArguments().getString("cid"));
        map.put("type", getArguments().getString("type"));
        map.put("sort", sort);
        map.put("p", p + "");
        // Flag "get" routes the response to the replace branch; a loading dialog is shown for the
        // first page only.
        mq.okRequest().setFlag("get").showDialog(true).setParams2(map).byPost("http://www.shop.example/?mod=appapi&act=getgoods&ctrl=getgoods", this);
    }

    //加载商品
    private void addData(String sort) {
        // Incremented before the request is built, so the first scroll-triggered request carries p
        // = 2.
        p++;
        Map<String, String> map = new HashMap<>();
        map.put("cid", getArguments().getString("cid"));
        map.put("type", getArguments().getString("type"));
        map.put("sort", sort);
        map.put("p", p + "");
        mq.okRequest().setFlag("add").setParams2(map).byPost("http://www.shop.example/?mod=appapi&act=getgoods&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            // Parsing happens before the success check. Any exception thrown in either branch is
            // caught and printed, and the grid keeps its current contents.
            JSONObject jsonObject = JSONObject.parseObject(object);
            if (flag.equals("get")) {
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    list = JSON.parseArray(data.toJSONString(), HomeGoods.class);
                    // A new adapter is built on every "get", so changing the sort replaces the
                    // whole grid rather than merging into it.
                    adapter = new AddGoodsAdapter(list, getActivity(), 0);
                    // A first page with fewer than 10 entries is treated as the last page. Hiding
                    // the footer stops the scroll listener from requesting more.
                    if (data.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    recyclerView.setAdapter(adapter);
                    // Removing before adding keeps the listener registered once, however many
                    // times the list is re-fetched.
                    recyclerView.removeOnScrollListener(onScrollListener);
                    recyclerView.addOnScrollListener(onScrollListener);
                }
            }
            if (flag.equals("add")) {
                // Cleared before the success check, so a failed page still lets the next scroll
                // retry.
                isAdd = false;
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // An empty page ends paging: the footer is hidden and the adapter is notified
                    // so the footer row is redrawn without it.
                    if (data.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (data.size() < 10) {
                            adapter.isShowFooter(false);
                        }
                        // The new goods are appended to list, which getSpanSize also reads, so the
                        // footer's position moves to the new list.size().
                        list.addAll(JSON.parseArray(data.toJSONString(), HomeGoods.class));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab first calls initColor to gray out every tab, then highlights itself and records
        // its sort code for later paging.
        switch (v.getId()) {
            case R.id.ll_comprehensive:
                //综合
                initColor();
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_open);
                sort = 1;
                // This tab sends no request itself; the popup's entries do the fetching.
                showPop();
                break;
            case R.id.ll_sales:
                //销量
                initColor();
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                sort = 2;
                getData("2");
                break;
            case R.id.ll_new:
                //新品
                initColor();
                mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                sort = 4;
                getData("4");
                break;
            case R.id.ll_price:
                //价格
                initColor();
                // Each tap flips price_down and swaps the arrow image. Both branches send sort
                // code 3.
                if (price_down) {
                    mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                    mq.id(R.id.img_price).image(R.drawable.high_price_down);
                    sort = 3;
                    price_down = false;
                    getData("3");
                } else {
                    mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
                    mq.id(R.id.img_price).image(R.drawable.high_price_up);
                    sort = 3;
                    price_down = true;
                    getData("3");
                }
                break;
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Recorded on every scroll step because onScrollStateChanged has no position of its
            // own.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Paging fires only when scrolling has stopped and the last visible position is the
            // final adapter item; for example, with getItemCount 21, it fires when position 20 is
            // the last one visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    //如果当前不是加载状态，避免在加载判断时误操作使得多次加载
                    if (!isAdd) {
                        isAdd = true;
                        addData(sort + "");
                    }
                }
            }
        }
    };


    //综合的pop
    private void initPop() {
        // Returns all four popup rows to a hidden check image and gray text before the chosen row
        // is highlighted.
        hq.id(R.id.img_1).visibility(View.GONE);
        hq.id(R.id.text_1).textColor(R.color.gray);
        hq.id(R.id.img_2).visibility(View.GONE);
        hq.id(R.id.text_2).textColor(R.color.gray);
        hq.id(R.id.img_3).visibility(View.GONE);
        hq.id(R.id.text_3).textColor(R.color.gray);
        hq.id(R.id.img_4).visibility(View.GONE);
        hq.id(R.id.text_4).textColor(R.color.gray);
    }

    private void showPop() {
        // The popup view is inflated again on every showPop and hq is rebound to it, so row
        // highlights do not carry over between openings.
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.pop_sort, null);
        hq = new MQuery(view1);
        pop = new PopupWindowUtils(getActivity(), view1);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        view1.findViewById(R.id.sort_zonghe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
                hq.id(R.id.img_1).visibility(View.VISIBLE);
                hq.id(R.id.text_1).textColor(R.color.red);
                mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_hides_on);
                // The request takes its sort from the argument; the sort field is updated right
                // after, before any later addData can read it.
                getData("1");
                sort = 1;
                position = 0;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_xiaoliang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(R.color.red);
                mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_hides_on);
                getData("2");
                sort = 2;
                position = 1;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_lingquanliang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(R.color.red);
                mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_hides_on);
                getData("6");
                sort = 6;
                position = 3;
                pop.dismiss();
            }
        });
        view1.findViewById(R.id.sort_yongjin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
                hq.id(R.id.img_2).visibility(View.VISIBLE);
                hq.id(R.id.text_2).textColor(R.color.red);
                mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_hides_on);
                getData("5");
                sort = 5;
                position = 4;
                pop.dismiss();
            }
        });
        // Drops the popup below the line1 view of the fragment layout.
        pop.showAsDropDown(view.findViewById(R.id.line1));
    }

    //初始颜色
    private void initColor() {
        // Puts all four tabs back to gray text and both icons into their off state, so only the
        // tab tapped next appears selected.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
        mq.id(R.id.tv_comprehensive_img).image(R.drawable.list_hides_off);
    }


}
