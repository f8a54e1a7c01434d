/*
 * Shows one shop's page from the "dp_id" passed in the launching Intent. initData reads that id
 * and binds the views, and initView then fires two POST requests that share this activity as
 * listener: one for the shop header and one for a page of its goods. onAccessComplete tells the
 * replies apart by their flag string, so they may arrive in either order; each fills its own
 * views. Tapping a goods cell opens that item's detail page by its fnuo_id. initData must run
 * before initView, since the requests use mq and dp_id.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtezo.www.R;
import com.galtezo.www.adapter.AllGoodsAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.AllGoods;
import com.galtezo.www.enty.ShopDetail;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家详情
 */

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener, BaseQuickAdapter.OnItemClickListener {

    private MQuery mq;
    private ImageView ivShopLogo;
    private TextView tvShopTitle;
    private ImageView ivShopDesc;
    private TextView tvDesc;
    private TextView tvSellerService;
    private TextView tvLogisticsService;
    private ImageView ivDesc;
    private ImageView ivSellerService;
    private ImageView ivLogisticsService;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Page number sent as "p" with the goods request; nothing shown here changes it from "1".
     */
    private String p = "1";
    /**
     * Stays null when the Intent has no "dp_id" extra, and that null is then put into both request
     * maps.
     */
    private String dp_id = null;
    private List<ShopDetail.DataBean.FsBean> mList;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by the parsed list on each goods reply; the adapter is built on this same list, so
     * onItemClick positions index it directly.
     */
    private List<AllGoods.DataBean> mAllGoodsList;
    private AllGoodsAdapter mAdapter;//Recycler

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // Only overwrites the null default when the extra is present.
        if (getIntent().getStringExtra("dp_id") != null) {
            dp_id = getIntent().getStringExtra("dp_id");
        }
        mList = new ArrayList<>();
        mAllGoodsList = new ArrayList<>();
        ivShopLogo = (ImageView) findViewById(R.id.iv_shop_logo);
        tvShopTitle = (TextView) findViewById(R.id.tv_shop_title);
        ivShopDesc = (ImageView) findViewById(R.id.iv_shop_des);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvSellerService = (TextView) findViewById(R.id.tv_seller_service);
        tvLogisticsService = (TextView) findViewById(R.id.tv_logistics_service);
        ivDesc = (ImageView) findViewById(R.id.iv_desc);
        ivSellerService = (ImageView) findViewById(R.id.iv_seller_service);
        ivLogisticsService = (ImageView) findViewById(R.id.iv_logistics_service);
        mq.id(R.id.tv_show_shop).visibility(View.GONE);
        mq.id(R.id.tv_title).text("商品详情");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_shop_details);
    }

    @Override
    public void initView() {
        getShopDetailData();
    }

    /**
     * 店铺详情
     */
    private void getShopDetailData() {
        HashMap<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("dp_id", dp_id);
        // The flag set here comes back in onAccessComplete and is the only thing that routes each
        // reply to its branch.
        mq.request().setParams3(stringStringMap).setFlag("shop_detail")
                .byPost("http://www.mall.example/?mod=appapi&act=newgoods_detail&ctrl=dp_index", this);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("p", p);
        map2.put("dp_id", dp_id);
        // Sent right after the shop request without waiting for it; the goods reply uses the "p"
        // and "dp_id" values held at this moment.
        mq.request().setParams2(map2).setFlag("shop_all_goods")
                .byPost("http://www.mall.example/?mod=appapi&act=newgoods_detail&ctrl=dp_goods", this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isOk, String data, VolleyError error, String flag) {
        // A flag matching neither branch is ignored.
        if (flag.equals("shop_detail")) {
            if (NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // Every header field below is read from this "data" object of the reply.
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                //设置标题
                tvShopTitle.setText(jsonObject1.getString("name"));
                //设置店铺logo
                Glide.with(this).load(jsonObject1.getString("logo")).into(ivShopLogo);
                //设置描述logo
                Glide.with(this).load(jsonObject1.getString("shop_type_img")).into(ivShopDesc);
                JSONArray array = jsonObject1.getJSONArray("fs");
                // Needs at least three entries: index 0 fills the description row, 1 the seller
                // service row and 2 the logistics row, each with a score text and an icon.
                mList = JSON.parseArray(array.toJSONString(), ShopDetail.DataBean.FsBean.class);
                //设置第一个信息
                tvDesc.setText(mList.get(0).getScore());
                Glide.with(this).load(mList.get(0).getImg()).into(ivDesc);
                //设置第二个信息
                tvSellerService.setText(mList.get(1).getScore());
                Glide.with(this).load(mList.get(1).getImg()).into(ivSellerService);
                //设置第三个信息
                tvLogisticsService.setText(mList.get(2).getScore());
                Glide.with(this).load(mList.get(2).getImg()).into(ivLogisticsService);
            }
        } else if (flag.equals("shop_all_goods")) {
            if (NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                JSONArray array = jsonObject.getJSONArray("data");
                // Each reply replaces the whole list rather than appending, so the grid shows only
                // the latest page.
                mAllGoodsList = JSON.parseArray(array.toJSONString(), AllGoods.DataBean.class);
                // A new adapter is made per reply; the listener is set on it at once so taps on
                // the new grid still reach onItemClick.
                mAdapter = new AllGoodsAdapter(this, R.layout.item_search_grid_two, mAllGoodsList);
                // Two-column grid layout.
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position comes from the adapter built over mAllGoodsList, so it indexes the same list;
        // for example position 3 opens the fourth item's fnuo_id.
        String fnuo_id = mAllGoodsList.get(position).getFnuo_id();
        ActivityJump.toGoodsDetail(this,fnuo_id);
    }
}
