/*
 * Shows a ranking list that is fetched from the server one page at a time, in one of two modes
 * picked by two tabs. Tapping a tab or pulling to refresh resets to page 1 through getData.
 * Scrolling to the end asks for the next page through addData. Every response comes back to
 * onAccessComplete tagged "get" or "add". A "get" response replaces the list and builds a new
 * adapter, while an "add" response appends to that same list. The request in initView depends on
 * mq, recyclerView and mPtrFrame, so initData must run first.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HeroUpGradeAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Hero;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.OkhttpUtils;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HeroUpGradeAcrivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Finds views by id and styles them, and also builds every server request in this screen.
     */
    private MQuery mq;
    PtrClassicFrameLayout mPtrFrame;//下拉
    private RecyclerView recyclerView;
    /**
     * The adapter is built around this list in the "get" branch, and "add" appends to this same
     * instance. A page can only be appended after a "get" response has set it.
     */
    private List<Hero> list;
    private LinearLayoutManager linearLayoutManager;
    private HeroUpGradeAdapter adapter;
    /**
     * Updated on every scroll event and read only when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number sent as "p". getData resets it to 1 and addData increments it, with 20 items
     * requested per page.
     */
    private int p;
    /**
     * Starts false, so the first load passes showDialog(false). A pull sets it true and nothing
     * resets it, so every later getData, including tab taps, takes the other request path.
     */
    private boolean is_refresh = false;
    /**
     * Picks the endpoint and is also sent as the "type" parameter: "0" queries teamUserCount and
     * "1" queries teamUser. Any other value sends no request.
     */
    private String type = "0";
    private ImageView mIvHeroTopImg;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hero_upgrade);

    }

    @Override
    public void initData() {

        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("英雄榜");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_family).clicked(this);
        mq.id(R.id.ll_commission).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(HeroUpGradeAcrivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        mIvHeroTopImg = (ImageView) findViewById(R.id.img_hero_top);
        // The top banner is loaded only when the stored "hhr_top_img" preference holds a non-empty
        // value.
        if (!TextUtils.isEmpty(SPUtils.getPrefString(this, "hhr_top_img", ""))) {
            ImageUtils.setImage(this, SPUtils.getPrefString(this, "hhr_top_img", ""), mIvHeroTopImg);
        }

    }

    @Override
    public void initView() {
        // First load uses the default type "0", so the family tab is highlighted to match.
        getData();
        initFimilyCommission(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_family:
                // type must be assigned before getData, because getData reads it to choose the
                // endpoint.
                initFimilyCommission(0);
                type = "0";
                getData();
                break;
            case R.id.ll_commission:
                initFimilyCommission(1);
                type = "1";
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * postion 0 gives the family tab a white background with red text and the commission tab the
     * reverse, and 1 swaps them. The column label changes too. Any other value leaves the tabs
     * unchanged.
     */
    public void initFimilyCommission(int postion) {
        if (postion == 0) {
            mq.id(R.id.ll_family).backgroundColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.white));
            mq.id(R.id.tv_family_rank).textColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_famili_commission).text("家族成员(个)");
            mq.id(R.id.ll_commission).backgroundColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_commission_rank).textColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.white));
        } else if (postion == 1) {
            mq.id(R.id.ll_family).backgroundColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.bg_hero_choose_red));
            mq.id(R.id.tv_family_rank).textColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.white));
            mq.id(R.id.tv_famili_commission).text("获得佣金");
            mq.id(R.id.ll_commission).backgroundColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.white));
            mq.id(R.id.tv_commission_rank).textColor(ContextCompat.getColor(HeroUpGradeAcrivity.this, R.color.bg_hero_choose_red));
        }
    }

    //请求接口返回数据
    private void getData() {
        // Resetting to 1 means the next addData asks for page 2.
        p = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + p);
        map.put("num", "20");
        map.put("type", type);
        // The two branches send the same request and differ only in whether showDialog(false) is
        // passed.
        if (!is_refresh) {
            if (type.equals("0")) {
                mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUserCount", this);
            } else if (type.equals("1")) {
                mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUser", this);
            }
        } else {
            if (type.equals("0")) {
                mq.okRequest().setParams2(map).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUserCount", this);
            } else if (type.equals("1")) {
                mq.okRequest().setParams2(map).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUser", this);
            }
        }
    }

    //上拉加载
    private void addData() {
        // Incremented before the request is sent, so after the first page the first scroll load
        // asks for p=2.
        p++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + p);
        map.put("num", "20");
        map.put("type", type);
        if (type.equals("0")) {
            mq.okRequest().setParams2(map).setFlag("add").byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUserCount", this);
        } else if (type.equals("1")) {
            mq.okRequest().setParams2(map).setFlag("add").byPost("http://www.shop.example/?mod=appapi&act=appFamily&ctrl=teamUser", this);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when the scroll settles with the last adapter item visible and the footer
            // still shown. For example, with getItemCount() of 21 it fires when lastVisibleItem is
            // 20. Once the footer is hidden, scrolling no longer loads pages.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 下拉刷新的回调
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Marks that a pull has happened, which changes the request path getData takes
                // from now on.
                is_refresh = true;
                getData();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up, that is, when
                // it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
        // Resistance to the pull gesture, and how far the header must be pulled relative to its
        // height before a refresh triggers.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);//下拉刷新回弹的效果
        mPtrFrame.setDurationToCloseHeader(1000);

        // With false, the refresh starts on release instead of as soon as the trigger distance is
        // reached.
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get")) {
            // Runs before the success check, so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(this, success, object, error)) {
                Logger.wtf(object);
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), Hero.class);
                // A new adapter replaces the old one, which discards earlier pages and any scroll
                // position.
                adapter = new HeroUpGradeAdapter(HeroUpGradeAcrivity.this, list);
                recyclerView.setAdapter(adapter);

                // A page with fewer than 20 entries is treated as the last one. For example, 13
                // entries hide the footer, and the scroll listener stops calling addData.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps repeated "get" responses from registering the
                // listener more than once.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);//添加滚动监听事件
            }

        }
        if (flag.equals("add")) {

            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // Appends into the instance the adapter already holds, then notifyDataSetChanged
                // redraws it.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), Hero.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            }


        }

    }
}
