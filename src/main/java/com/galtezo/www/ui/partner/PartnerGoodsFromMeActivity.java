/*
 * Shows a paged goods list fetched by POST, with a search box, pull-to-refresh and three drop-down
 * popups for category, sort order and source/price filtering. The filter fields (keyword, cid,
 * sort, source, start_price, end_price) are shared state that every goods request reads. getData
 * restarts at page 1 and rebuilds the adapter, while addData advances p and appends. All responses
 * return through onAccessComplete, which branches on the flags "cate", "get" and "add". The
 * requests that initView sends use mq, which initData creates, so initData has to run first.
 */
package com.galtezo.www.ui.partner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerGoodsFromMeAdapter;
import com.galtezo.www.adapter.PopPartnerClassifyAdapter;
import com.galtezo.www.adapter.PopPartnerScreenAdapter;
import com.galtezo.www.adapter.PopPartnerTodayAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.ClassifyOne;
import com.galtezo.www.enty.ClassifyToday;
import com.galtezo.www.enty.PartnerGoods;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.InputPriceUtis;
import com.galtezo.www.utils.T;
import com.galtezo.www.widget.EditTextWithDel;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that lists goods and lets the user narrow them; it receives its own network callbacks and
 * all clicks on the header views.
 */
public class PartnerGoodsFromMeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Query helper used both for finding and styling views by id and for building and sending the
     * POST requests.
     */
    private MQuery mq;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set to true by the first pull-to-refresh and never cleared here, so every later getData call
     * uses the branch that skips showDialog(false).
     */
    private boolean is_refresh = false;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PartnerGoodsFromMeAdapter adapter;
    private PopupWindow popWindow;
    private PopPartnerClassifyAdapter classifyAdapter;
    private PopPartnerTodayAdapter todayAdapter ;
    private PopPartnerScreenAdapter screenAdapter ;
    private View pop_view ;
    /**
     * Reassigned each time a popup opens, so it always points at the grid of the popup shown last;
     * the reset handler depends on that.
     */
    public GridView pop_grid ;
    private List<ClassifyOne> list_classify ;
    /**
     * Replaced by each "get" response and extended in place by each "add" response.
     */
    private List<PartnerGoods> list ;
    private List<ClassifyToday> list_today ;
    private List<ClassifyToday> list_screen ;
    private EditTextWithDel search_tv ;
    /**
     * Used only as temporaries while initToday builds its list; classifyscreen does the same job
     * for initScreen.
     */
    private ClassifyToday classifytoday ;
    private ClassifyToday classifyscreen ;
    /**
     * Sent as the keyword parameter in every goods request; the TextWatcher keeps it equal to the
     * search box text.
     */
    private String keyword = "" ;
    /**
     * Category id sent with every goods request; it stays "0" until the user picks a category in
     * the popup.
     */
    private String cid = "0" ;
    private String start_price  = "" ;
    private String end_price  = "" ;
    private String source = "" ;
    private String sort = "" ;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide whether the list has
     * reached its end.
     */
    private int lastVisibleItem;
    /**
     * Page number. getData resets it to 1 and addData adds 1 before sending, so after a reload and
     * two page loads it is 3.
     */
    private int p ;
    /**
     * These three flags record whether a category, a sort or a filter has ever been applied, and
     * each decides whether its tab keeps the red colour and up arrow after its popup closes; none
     * of them is reset here.
     */
    private boolean is_classify = false;
    private boolean is_today = false;
    private boolean is_screen = false;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_partner_goods);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // The title text comes from the "title" extra of the launching intent.
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.ll_classify).clicked(this);
        mq.id(R.id.ll_today).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The layout manager is kept in a field because the scroll listener asks it for the last
        // visible position.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);

        // Must come after mPtrFrame is looked up, since it configures that view.
        initPullToRefresh();
        search_tv = (EditTextWithDel) findViewById(R.id.search_tv);
        // The Enter key is handled by onKey below; typing is tracked by the watcher that follows.
        search_tv.setOnKeyListener(onKey);
        search_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box empties keyword at once, so the next reload, whether by pull,
                // by a popup choice or by page load, is sent without the old keyword.
                if(s.toString().equals("")){
                    keyword = "";
                }else{
                    keyword = search_tv.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        // The sort and filter adapters are built locally before any popup can open, whereas the
        // category adapter only exists once the asynchronous "cate" response has succeeded.
        initToday();
        initScreen();
        getCate();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Each tab case turns its own label red with an up arrow and resets the other two to gray
        // with a down arrow before opening its popup.
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.search://搜索商品
                // An empty box only shows a prompt and sends nothing; otherwise the text becomes
                // the keyword and the list reloads from page 1.
                if(search_tv.getText().toString().equals("")){
                    T.showMessage(PartnerGoodsFromMeActivity.this, "请输入您要查询的商品标题");
                }else{
                    keyword = search_tv.getText().toString();
                    getData();
                }
                break;
            case R.id.ll_classify://分类
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.img_classify).image(R.drawable.partner_up);

                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_today).image(R.drawable.partner_down);

                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_screen).image(R.drawable.partner_down);

                showPopClassify();
                break;
            case R.id.ll_today://综合排序
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_classify).image(R.drawable.partner_down);

                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.img_today).image(R.drawable.partner_up);

                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_screen).image(R.drawable.partner_down);

                showPopToday();
                break;
            case R.id.ll_screen://筛选
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_classify).image(R.drawable.partner_down);

                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_today).image(R.drawable.partner_down);

                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.img_screen).image(R.drawable.partner_up);
                showPopScreen();
                break;
        }
    }


    /**
     * 搜索监听
     *
     * */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter is handled, so a single press triggers one search
            // rather than two.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                // The check reads keyword, which the watcher keeps in step with the box text. The
                // event is consumed only when the input method is active; otherwise false lets
                // Enter pass on.
                if (imm.isActive()) {
                    if(TextUtils.isEmpty(keyword)){
                        T.showMessage(PartnerGoodsFromMeActivity.this, "请输入您要查询的商品标题!");
                    }else{
                        keyword = search_tv.getText().toString();
                        getData();
                    }
                    // The keyboard is hidden whether or not a search was sent.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * 初始化综合排序的列表数据
     * */
    private void initToday(){
        // The position of each option in this list is the position tapped in the sort popup, and
        // its id ("1" to "4") becomes the sort parameter.
        list_today = new ArrayList<>();
        classifytoday = new ClassifyToday("1","人气");
        list_today.add(classifytoday);
        classifytoday = new ClassifyToday("2","价格低到高");
        list_today.add(classifytoday);
        classifytoday = new ClassifyToday("3","最新");
        list_today.add(classifytoday);
        classifytoday = new ClassifyToday("4","销量");
        list_today.add(classifytoday);

        todayAdapter = new PopPartnerTodayAdapter(PartnerGoodsFromMeActivity.this,list_today);
    }
    /**
     * 初始化筛选的列表数据
     * */
    private void initScreen(){
        // The id ("1" to "3") of the tapped option becomes the source parameter, but only once the
        // filter popup is confirmed.
        list_screen = new ArrayList<>();
        classifyscreen = new ClassifyToday("1","淘宝");
        list_screen.add(classifyscreen);
        classifyscreen = new ClassifyToday("2","天猫");
        list_screen.add(classifyscreen);
        classifyscreen = new ClassifyToday("3","京东");
        list_screen.add(classifyscreen);

        screenAdapter = new PopPartnerScreenAdapter(PartnerGoodsFromMeActivity.this,list_screen);
    }
    /**
     * 获取商品的分类
     * */
    public void getCate(){
        HashMap<String,String> map = new HashMap<>();
        // The "cate" flag routes the reply to the branch that fills list_classify and builds
        // classifyAdapter.
        mq.request().setParams3(map).setFlag("cate").byPost("http://www.partner-mall.example/?mod=appapi&act=appHhr&ctrl=getCate", this);
    }
    /**
     * 获取商品
     * */
    private void getData(){
        // The page is reset to 1 so any change of query starts from the first page; num fixes the
        // page size at 20.
        p = 1 ;
        HashMap<String,String> map = new HashMap<>();
        map.put("p",""+p);
        map.put("num","20");
        map.put("keyword",keyword);
        map.put("start_price",start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        map.put("cid",cid);
        // Before any pull-to-refresh the request is sent with showDialog(false); after one, that
        // call is left out.
        if(!is_refresh) {
            mq.request().setParams2(map).setFlag("get").showDialog(false).byPost("http://www.partner-mall.example/?mod=appapi&act=appHhr&ctrl=getGoods", this);
        }else{
            mq.request().setParams2(map).setFlag("get").byPost("http://www.partner-mall.example/?mod=appapi&act=appHhr&ctrl=getGoods", this);
        }

    }
    /**
     * 加载下一页商品
     * */
    private void addData(){
        // p is raised before the request, so the parameters ask for the next page after the last
        // one requested.
        p += 1 ;
        HashMap<String,String> map = new HashMap<>();
        map.put("p",""+p);
        map.put("num","20");
        map.put("keyword",keyword);
        map.put("start_price",start_price);
        map.put("end_price",end_price);
        map.put("source",source);
        map.put("sort",sort);
        map.put("cid",cid);
        // The "add" flag makes the reply append to list instead of replacing it.
        mq.request().setParams2(map).setFlag("add").byPost("http://www.partner-mall.example/?mod=appapi&act=appHhr&ctrl=getGoods", this);
    }
    /**
     * 下拉刷新相关信息以及监听
     *
     * */
    private void initPullToRefresh(){
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list content can still be pulled down,
                // that is, when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 配置一些参数
        mPtrFrame.setResistance(1.7f);
        // 下拉超过头部高度的1.2倍后触发刷新
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 弹回时间
        mPtrFrame.setDurationToClose(200);
        // 头部弹回时间
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than while still pulling.
        mPtrFrame.setPullToRefresh(false);
        // Keeps the header visible for the whole refresh until refreshComplete is called.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 接口联调后的回调
     * */
    @Override
    public void onAccessComplete(boolean isSucceed, String result, VolleyError error, String flag) {
        // The flag set on each request decides which branch parses the reply; each branch checks
        // success through NetResult before touching the body.
        if(flag.equals("cate")){//获取商品分类
            if (NetResult.isSuccess(this, isSucceed, result, error)) {
                JSONArray jsarr;
                JSONObject obj = JSONObject.parseObject(result);
                jsarr = obj.getJSONArray("data");

                // On success both the category list and its adapter are replaced; on failure the
                // previous classifyAdapter, possibly null, stays.
                list_classify = JSON.parseArray(jsarr.toJSONString(),ClassifyOne.class);
                classifyAdapter = new PopPartnerClassifyAdapter(PartnerGoodsFromMeActivity.this, list_classify);
            }
        }
        if(flag.equals("get")){//获取商品
            // Called before the success check so the refresh header closes even when the request
            // fails.
            mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, isSucceed, result, error)) {
                    JSONArray jsarr;
                    JSONObject obj = JSONObject.parseObject(result);
                    jsarr = obj.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(),PartnerGoods.class);
                    // A fresh adapter is set on every reload, which also returns the list to its
                    // top.
                    adapter = new PartnerGoodsFromMeAdapter(PartnerGoodsFromMeActivity.this,list);
                    recyclerView.setAdapter(adapter);
                    // Fewer than 5 items hides the footer, which stops further page loads. With 3
                    // items there are no more loads; with 12 the footer stays, one more page is
                    // requested and an empty reply then hides it.
                    if(jsarr.size()<5){
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps the listener registered once, although every
                    // successful reload runs this branch.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if(flag.equals("add")){//加载更多
            if (NetResult.isSuccess(this, isSucceed, result, error)) {
                JSONArray jsarr;
                JSONObject obj = JSONObject.parseObject(result);
                jsarr = obj.getJSONArray("data");
                // An empty page hides the footer so the scroll listener stops calling addData.
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else{
                    // The new items are appended to list, the list passed to the adapter's
                    // constructor, and the adapter is then notified to redraw.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),PartnerGoods.class));
                    if (jsarr.size() < 5) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 商品分类的弹窗
     * */
    private void showPopClassify() {
        // Each popup inflates a fresh view and a new PopupWindow, overwriting pop_view and
        // popWindow, so the listeners below always refer to the popup just shown.
        pop_view = LayoutInflater.from(PartnerGoodsFromMeActivity.this).inflate(R.layout.pop_partner_grid, null);
        popWindow = new PopupWindow(pop_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        pop_grid = (GridView) pop_view.findViewById(R.id.gridview);
        LinearLayout ll_alpha = (LinearLayout) pop_view.findViewById(R.id.ll_alpha);
        // Sets the activity window's alpha attribute to fully opaque.
        getWindow().getAttributes().alpha = 1.0f;
        pop_grid.setAdapter(classifyAdapter);
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the area outside the grid restores the tab style that matches
                // is_classify and closes the popup.
                if(is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_classify).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_classify).image(R.drawable.partner_down);
                }
                popWindow.dismiss();
            }
        });
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is marked and every other index below the map's size is
                // cleared, leaving one checked category.
                classifyAdapter.isCheckMap.put(position,true);
                is_classify = true;
                // The chosen category id replaces cid and the list reloads from page 1; the tab
                // then shows the category name.
                cid = list_classify.get(position).getId();
                getData();
                mq.id(R.id.tv_classify).text(list_classify.get(position).getCatename());
                mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                mq.id(R.id.img_classify).image(R.drawable.partner_up);

                for(int i= 0 ;i<classifyAdapter.isCheckMap.size();i++) {
                    if (i != position) {
                        classifyAdapter.isCheckMap.put(i,false);
                    }
                }

                classifyAdapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });

        // Reapplies the tab style on every touch and returns false so the popup still handles the
        // touch normally.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_classify).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_classify).image(R.drawable.partner_down);
                }
                return false;
            }});
        // Runs however the popup closes, including the back key, so the tab style always ends up
        // matching is_classify.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(is_classify){
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_classify).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_classify).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_classify).image(R.drawable.partner_down);
                }
            }
        });
        // A non-null background lets the popup close on an outside touch or the back key on older
        // platform versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup opens below the view with id line.
        popWindow.showAsDropDown(findViewById(R.id.line));
    }
    /**
     * 综合排序的弹窗
     * */
    private void showPopToday() {
        pop_view = LayoutInflater.from(PartnerGoodsFromMeActivity.this).inflate(R.layout.pop_partner_grid, null);
        popWindow = new PopupWindow(pop_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        pop_grid = (GridView) pop_view.findViewById(R.id.gridview);
        LinearLayout ll_alpha = (LinearLayout) pop_view.findViewById(R.id.ll_alpha);
        getWindow().getAttributes().alpha = 1.0f;
        pop_grid.setAdapter(todayAdapter);
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_today).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_today).image(R.drawable.partner_down);
                }
                popWindow.dismiss();
            }
        });
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection pattern as the category grid, but the chosen id becomes
                // sort and the tab shows the sort label.
                todayAdapter.isCheckMap.put(position,true);
                is_today = true;
                sort = list_today.get(position).getId();
                getData();
                mq.id(R.id.tv_today).text(list_today.get(position).getCatename());
                mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                mq.id(R.id.img_today).image(R.drawable.partner_up);

                for(int i= 0 ;i<todayAdapter.isCheckMap.size();i++) {
                    if (i != position) {
                        todayAdapter.isCheckMap.put(i,false);
                    }
                }
                todayAdapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_today).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_today).image(R.drawable.partner_down);
                }
                return false;
            }});
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(is_today){
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_today).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_today).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_today).image(R.drawable.partner_down);
                }
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(findViewById(R.id.line));
    }
    /**
     * 筛选的弹窗
     * */
    private void showPopScreen() {
        // The filter popup uses its own layout, which holds two price fields and reset and confirm
        // buttons next to the source grid.
        pop_view = LayoutInflater.from(PartnerGoodsFromMeActivity.this).inflate(R.layout.pop_partner_screen, null);
        popWindow = new PopupWindow(pop_view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        pop_grid = (GridView) pop_view.findViewById(R.id.gridview);
        final EditText ed_start_price = (EditText) pop_view.findViewById(R.id.start_price);
        final EditText ed_end_price = (EditText) pop_view.findViewById(R.id.end_price);
        // Both price fields get the same InputPriceUtis filter, applied to every edit.
        ed_start_price.setFilters(new InputFilter[]{ new InputPriceUtis() });
        ed_end_price.setFilters(new InputFilter[]{ new InputPriceUtis() });
        final Button reset = (Button) pop_view.findViewById(R.id.reset);
        final Button ok = (Button) pop_view.findViewById(R.id.btn_commit);
        LinearLayout ll_alpha = (LinearLayout) pop_view.findViewById(R.id.ll_alpha);
        getWindow().getAttributes().alpha = 1.0f;
        pop_grid.setAdapter(screenAdapter);
        ll_alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_screen).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_screen).image(R.drawable.partner_down);
                }
                popWindow.dismiss();
            }
        });
        // Reset clears the fields and source and swaps in a new screenAdapter so no source is
        // checked. start_price and end_price keep their values until confirm reads the now empty
        // fields, and is_screen is left as it was.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_start_price.setText("");
                ed_end_price.setText("");
                source = "";
                screenAdapter = new PopPartnerScreenAdapter(PartnerGoodsFromMeActivity.this,list_screen);
                pop_grid.setAdapter(screenAdapter);
                screenAdapter.notifyDataSetChanged();
            }
        });
        // Confirm copies both price fields into the request fields, keeps the source chosen by the
        // last grid tap, reloads from page 1 and closes the popup.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_screen = true;
                mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                mq.id(R.id.img_screen).image(R.drawable.partner_up);

                start_price = ed_start_price.getText().toString();
                end_price = ed_end_price.getText().toString();
                getData();
                popWindow.dismiss();
            }
        });
        // A grid tap here only records source and moves the check mark; no request is sent until
        // confirm.
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                screenAdapter.isCheckMap.put(position,true);
                source = list_screen.get(position).getId();
                for(int i= 0 ;i<screenAdapter.isCheckMap.size();i++) {
                    if (i != position) {
                        screenAdapter.isCheckMap.put(i,false);
                    }
                }
                screenAdapter.notifyDataSetChanged();
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_screen).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_screen).image(R.drawable.partner_down);
                }
                return false;
            }});
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(is_screen){
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.red));
                    mq.id(R.id.img_screen).image(R.drawable.partner_up);
                }else{
                    mq.id(R.id.tv_screen).textColor(ContextCompat.getColor(PartnerGoodsFromMeActivity.this, R.color.gray1));
                    mq.id(R.id.img_screen).image(R.drawable.partner_down);
                }
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(findViewById(R.id.line));

    }

    /**
     * RecyclerView滚动监听
     * 判断是否已经滚动到了底部
     *
     * */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Tracks the last visible adapter position so the idle check below can compare it to
            // the item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling stops with the last adapter item in view and the
            // footer still shown. If getItemCount returns 21 and lastVisibleItem is 20, the
            // condition holds.
            if (newState == RecyclerView.SCROLL_STATE_IDLE&& (lastVisibleItem + 1) == adapter.getItemCount()) {
                if(adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share flows it starts get their results
        // back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
