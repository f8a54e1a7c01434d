/*
 * Shows the user's partner team as a paged list loaded by POST, with a header holding the totals,
 * two filter tabs and time/commission sort toggles, plus a pinned copy of that bar in the activity
 * layout. getData, getDataTwo and addData all send the shared sort, is_hhr and page fields and
 * differ only in the flag and page, and onAccessComplete routes each response by that flag. The
 * flags "get" and "gettwo" rebuild every adapter from page 1, while "add" appends the next page. A
 * scroll listener shows the pinned bar once the header scrolls away and requests the next page
 * when the footer comes into view.
 */
package com.galtezo.www.ui.partner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerMeTeamAdapter;
import com.galtezo.www.adapter.PartnerMeTeamHeadAdapter;
import com.galtezo.www.adapter.PartnerMeTeamListAdapter;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.enty.PartnerMeTeam;
import com.galtezo.www.enty.PartnerMeTeamList;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
* 我的推广团队
* */
public class MeTeamActivity extends BaseFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * mq is built over the activity's layout and hq over head_view, so the pinned bar and the
     * header bar are updated through separate queries.
     */
    private MQuery mq, hq;
    private View head_view;
    private LinearLayout scrollLinearLayout,returnLayout;
    private LinearLayout layout_top,head_returnLayout;
    /**
     * Bottom edge of the header's top block in pixels, refreshed on every layout pass, used as the
     * scroll threshold for showing the pinned bar.
     */
    private int layoutTop;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView,recycler_classify,head_recycler_classify;
    /**
     * Index of the selected filter tab, reapplied to both tab adapters after each "gettwo" reload.
     * It is static, so it lives as long as the class, not the activity instance.
     */
    public static int lastposition=0;

    private LinearLayoutManager linearLayoutManager;
    private PartnerMeTeamListAdapter adapter;

    /**
     * Current page number: reset to 1 by getData and getDataTwo and raised by one in addData
     * before each request.
     */
    private int p;
    private int lastVisibleItem;
    private boolean is_refresh = false;

    private LinearLayoutManager linearLayoutManagerclassify;
    private PartnerMeTeamAdapter classifyAdapter;
    private PartnerMeTeamHeadAdapter classifyAdapter_head;
    private List<PartnerMeTeamList> list;
    private List<PartnerMeTeam> list_classify,list_classify_head;
    private PartnerMeTeam pmt,pmt_head;
    /**
     * Member counts for the two filter tabs, taken from the "count" and "count_right" fields of
     * the last full response.
     */
    private String count,count_right;
    /**
     * Filter sent as is_hhr; it takes the id of the chosen tab, "0" or "1".
     */
    private String is_hhr = "0";
    private boolean  is_time=false;
    private boolean  is_commis=false;
    /**
     * Sort code for the request: "1"/"2" are the two time directions and "3"/"4" the two
     * commission directions, as set by the toggle methods.
     */
    private String sort="1";
    /**
     * Pixel height of the pinned bar, used as the offset when jumping back to the first member
     * row.
     */
    private int offset;
    /**
     * Set when a control on the pinned bar starts a reload, so the next full response scrolls the
     * list to row 1 under the pinned bar and then clears it.
     */
    private boolean isCheck=false;

    private LinearLayoutManager linearLayoutManagerclassifyhead;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_team);
        // Inflated without a parent because the list adapter attaches it as its header row;
        // initData needs it, so it must exist before initData runs.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_me_team, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);
        mq.id(R.id.tv_title).text("我的推广团队");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_time).clicked(this);
        mq.id(R.id.ll_commis).clicked(this);

        hq.id(R.id.head_ll_time).clicked(this);
        hq.id(R.id.head_ll_commis).clicked(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);

        layout_top= (LinearLayout) head_view.findViewById(R.id.layout_top);
        returnLayout= (LinearLayout) findViewById(R.id.return_title);
        head_returnLayout=(LinearLayout)head_view.findViewById(R.id.head_return_title);
        // Both return bars are forced to full width and 118 dp high, so the pinned copy and the
        // header copy line up when the view switches between them.
        ViewGroup.LayoutParams params1=returnLayout.getLayoutParams();
        params1.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params1.height= DensityUtil.dip2px(this,118);
        returnLayout.setLayoutParams(params1);
        offset=params1.height;
        ViewGroup.LayoutParams params2=head_returnLayout.getLayoutParams();
        params2.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params2.height= DensityUtil.dip2px(this,118);
        head_returnLayout.setLayoutParams(params2);
        // Both assignments store the same converted 118 dp value, so offset equals the height of
        // either bar.
        offset=params2.height;

        initPullToRefresh();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recycler_classify= (RecyclerView) findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(this);
        linearLayoutManagerclassify.setOrientation(OrientationHelper.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify= (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(this);
        linearLayoutManagerclassifyhead.setOrientation(OrientationHelper.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);

    }

    @Override
    public void initView() {
       // Starts the first load with flag "get", which is the only branch that attaches the tab
       // click listeners.
       getData();
        ViewTreeObserver vto = layout_top.getViewTreeObserver();
        // The listener fires on every layout pass, so layoutTop tracks the header's current size
        // and not just its first measurement.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                layoutTop = layout_top.getBottom();
            }
        });
    }

    /**
     * Configures the pull-to-refresh frame; a completed pull sets is_refresh and reloads page 1
     * through getDataTwo.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh=true;
                getDataTwo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list content is already at its top, so a pull
                // does not steal normal upward scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh fires on release after pulling past 1.2 times the
        // header height, not during the drag.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Pinned bar controls set isCheck so the reloaded list jumps back under the pinned
            // bar; the header controls below leave the scroll position alone.
            case R.id.ll_time:
                // The pinned-bar toggle runs first and flips the state; the header toggle then
                // mirrors that new state rather than flipping it again.
                init_ll_time();
                init_head_ll_time();
                isCheck=true;
                getDataTwo();
                break;
            case R.id.ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                isCheck=true;
                getDataTwo();
                break;
            case R.id.head_ll_time:
                init_ll_time();
                init_head_ll_time();

                getDataTwo();
                break;
            case R.id.head_ll_commis:
                init_ll_commis();
                init_head_ll_commis();

                getDataTwo();
                break;
            default:
                break;
        }
    }
    /**
     * Resets the commission toggle, then flips the time direction. Starting from is_time false: it
     * turns red with the up arrow, is_time becomes true and sort becomes "1". A second tap shows
     * the down arrow, sets is_time false and sort "2".
     */
    private void init_ll_time(){
        mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this,R.color.black));
        mq.id(R.id.img_commis).image(R.drawable.screen_off);
        if(!is_time){
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_time).image(R.drawable.screen_up);
            is_time=true;
            sort="1";
        }else{
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_time).image(R.drawable.screen_down);
            is_time=false;
            sort="2";
        }
    }
    /**
     * Copies the time state set just before by init_ll_time onto the header bar. With is_time now
     * true it shows the up arrow and keeps sort "1"; with it false it shows the down arrow and
     * keeps "2".
     */
    private void init_head_ll_time(){
        hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this,R.color.black));
        hq.id(R.id.head_img_commis).image(R.drawable.screen_off);
        if(!is_time){
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_time).image(R.drawable.screen_down);
            is_time=false;
            sort="2";
        }else{
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_time).image(R.drawable.screen_up);
            is_time=true;
            sort="1";
        }
    }
    /**
     * Same toggle for commission on the pinned bar: first tap gives the up arrow and sort "3", the
     * next gives the down arrow and sort "4", and the time toggle is reset to the off icon.
     */
    private void init_ll_commis(){
        mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this,R.color.black));
        mq.id(R.id.img_time).image(R.drawable.screen_off);
        if(!is_commis){
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_commis).image(R.drawable.screen_up);
            is_commis=true;
            sort="3";
        }else{
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_commis).image(R.drawable.screen_down);
            is_commis=false;
            sort="4";
        }
    }
    /**
     * Mirrors the commission state just set by init_ll_commis onto the header bar, keeping sort at
     * "3" when is_commis is true and "4" when false.
     */
    private void init_head_ll_commis(){
        hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this,R.color.black));
        hq.id(R.id.head_img_time).image(R.drawable.screen_off);
        if(!is_commis){
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_commis).image(R.drawable.screen_down);
            is_commis=false;
            sort="4";
        }else{
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_commis).image(R.drawable.screen_up);
            is_commis=true;
            sort="3";
        }
    }


    /**
     * Requests page 1 with 20 rows under the current sort and filter; the response is handled by
     * the "get" branch.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("p", p + "");
        map.put("is_hhr", is_hhr);
        map.put("num", 20 + "");
        // While is_refresh is false the request sets showDialog(false); once a pull has set it,
        // the request is sent without that setting.
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("get").showDialog(false)
                    .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=myHhr", this);
        } else {
            mq.request().setParams2(map).setFlag("get")
                    .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=myHhr", this);
        }
    }
    /**
     * Same page-1 request as getData, but tagged "gettwo", so the response rebuilds the lists and
     * restores the tab selection without adding new tab click listeners.
     */
    private void getDataTwo() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("p", p + "");
        map.put("is_hhr", is_hhr);
        map.put("num", 20 + "");
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("gettwo").showDialog(false)
                    .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=myHhr", this);
        } else {
            mq.request().setParams2(map).setFlag("gettwo")
                    .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=myHhr", this);
        }
    }
    /**
     * Asks for the next page with the same sort and filter; its "add" response appends rows to the
     * existing list and adapter.
     */
    private void addData() {
        p = p + 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("p", p + "");
        map.put("is_hhr", is_hhr);
        map.put("num", 20 + "");
        mq.request().setParams2(map).setFlag("add")
                .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=myHhr", this);
    }

    @Override
    public void onAccessComplete(boolean isSucceed, String result, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                // The pull header is closed before the success check, so a failed response still
                // ends the refresh animation.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, isSucceed, result, error)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("all_count") + "人");
                    hq.id(R.id.tv_goods_discount_price).text(data.getString("sum"));
                    count=data.getString("count");
                    count_right=data.getString("count_right");
                    // The "fan" array holds one page of members; a new adapter is built over it,
                    // and head_view is set as its header row at position 0.
                    final JSONArray jsarr = data.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    adapter = new PartnerMeTeamListAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // A page shorter than 20 rows means there is no next page, so the footer is
                    // hidden and the scroll listener will not call addData.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    if(isCheck){
                        isCheck=false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    // Removing the listener before adding it keeps a single registration, since
                    // this branch runs on every full reload.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    list_classify=new ArrayList<>();
                    // Each tab carries its label, its member count and the is_hhr id it applies
                    // when tapped.
                    pmt=new PartnerMeTeam("我邀请的合伙人",count,"0");
                    list_classify.add(pmt);
                    pmt=new PartnerMeTeam("成员邀请的合伙人",count_right,"1");
                    list_classify.add(pmt);

                    classifyAdapter=new PartnerMeTeamAdapter(this,list_classify);
                    recycler_classify.setAdapter(classifyAdapter);

                    classifyAdapter.setOnItemClickListener(new PartnerMeTeamAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition=position;
                            classifyAdapter.notifyDataSetChanged();
                            classifyAdapter.isCheckMap.put(position,true);
                            Iterator<Map.Entry<Integer, Boolean>> iter = classifyAdapter.isCheckMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = iter.next();
                                entry.setValue(false);
                            }

                            // A tap on the pinned tabs sets isCheck so the reload scrolls under
                            // the pinned bar; the header tab handler below does not.
                            isCheck=true;
                            is_hhr=list_classify.get(position).getId();
                            getDataTwo();
                        }
                    });

                    list_classify_head=new ArrayList<>();
                    pmt_head=new PartnerMeTeam("我邀请的合伙人",count,"0");
                    list_classify_head.add(pmt_head);
                    pmt_head=new PartnerMeTeam("成员邀请的合伙人",count_right,"1");
                    list_classify_head.add(pmt_head);

                    classifyAdapter_head=new PartnerMeTeamHeadAdapter(this,list_classify_head);
                    head_recycler_classify.setAdapter(classifyAdapter_head);

                    classifyAdapter_head.setOnItemClickListener(new PartnerMeTeamHeadAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastposition=position;
                            classifyAdapter_head.notifyDataSetChanged();
                            classifyAdapter_head.isCheckMap.put(position,true);
                            Iterator<Map.Entry<Integer, Boolean>> iter = classifyAdapter_head.isCheckMap.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, Boolean> entry = iter.next();
                                entry.setValue(false);
                            }

                            // The tab's id becomes the is_hhr filter; "0" and "1" are the ids
                            // given to the two tabs above.
                            is_hhr=list_classify_head.get(position).getId();
                            getDataTwo();
                        }
                    });

                }
            }
            if (flag.equals("gettwo")) {
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, isSucceed, result, error)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("all_count") + "人");
                    hq.id(R.id.tv_goods_discount_price).text(data.getString("sum"));
                    count=data.getString("count");
                    count_right=data.getString("count_right");
                    final JSONArray jsarr = data.getJSONArray("fan");
                    list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    adapter = new PartnerMeTeamListAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);

                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Same scroll-under-the-bar step as in the "get" branch, consumed once by
                    // clearing isCheck.
                    if(isCheck){
                        isCheck=false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    list_classify=new ArrayList<>();
                    pmt=new PartnerMeTeam("我邀请的合伙人",count,"0");
                    list_classify.add(pmt);
                    pmt=new PartnerMeTeam("成员邀请的合伙人",count_right,"1");
                    list_classify.add(pmt);

                    classifyAdapter=new PartnerMeTeamAdapter(this,list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    // After the adapters are rebuilt, the tab at lastposition is scrolled into
                    // view and its flag is set last, after the loop clears every flag, so only
                    // that tab is checked. The header tabs below get the same treatment.
                    recycler_classify.scrollToPosition(lastposition);
                    Iterator<Map.Entry<Integer, Boolean>> iter = classifyAdapter.isCheckMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = iter.next();
                        entry.setValue(false);
                    }

                    classifyAdapter.isCheckMap.put(lastposition,true);
                    list_classify_head=new ArrayList<>();
                    pmt_head=new PartnerMeTeam("我邀请的合伙人",count,"0");
                    list_classify_head.add(pmt_head);
                    pmt_head=new PartnerMeTeam("成员邀请的合伙人",count_right,"1");
                    list_classify_head.add(pmt_head);

                    classifyAdapter_head=new PartnerMeTeamHeadAdapter(this,list_classify_head);
                    head_recycler_classify.setAdapter(classifyAdapter_head);
                    classifyAdapter_head.notifyDataSetChanged();
                    head_recycler_classify.scrollToPosition(lastposition);
                    Iterator<Map.Entry<Integer, Boolean>> iter_head = classifyAdapter_head.isCheckMap.entrySet().iterator();
                    while (iter_head.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = iter_head.next();
                        entry.setValue(false);
                    }

                    classifyAdapter_head.isCheckMap.put(lastposition,true);
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, isSucceed, result, error)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    final JSONArray jsarr = data.getJSONArray("fan");
                    // An empty page ends paging: the footer is hidden and the whole adapter is
                    // redrawn.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Adapter positions are shifted by one for the header row. With 20 rows
                        // loaded and 20 more arriving, start is 21 and the inserted count is 41 -
                        // 21 = 20, which covers positions 21 to 40.
                        int start = list.size() + 1;
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));
                        adapter.notifyItemRangeInserted(start, list.size() + 1 - start);

                        // A short page is the last one. With 27 rows after appending 7, the footer
                        // is hidden and position 28, just after the last row, is reported removed.
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                            adapter.notifyItemRemoved(list.size() + 1);
                        }
                    }


                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing "data" object, is only printed, so the screen
            // keeps its previous contents.
            e.printStackTrace();
        }

    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stored for onScrollStateChanged, which only learns the new scroll state and not
            // which rows are visible.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Show the pinned filter bar once the header's top part has scrolled away
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition()>0) {
                returnLayout.setVisibility(View.VISIBLE);
            } else {
                returnLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Loads more only when scrolling has stopped with the adapter's last position visible
            // and the footer still shown, so a finished list stops paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };

    /**
     * Estimates how far the list has scrolled, treating every row above as the height of the first
     * visible child. With first visible position 2, child height 300 and child top -50, it returns
     * 50 + 2 * 300 = 650. An empty list returns 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight() ;
    }
}
