/*
 * Builds and drives the shop home screen: a header with a banner, a paged icon grid, an advert
 * image, four feature tiles with a countdown and a strip of category tabs, above a vertically
 * scrolling list of goods that loads more pages. createView inflates the main layout and the
 * header, initData binds views and listeners, and initView starts the first batch of POST requests
 * and a version check, so the three must run in that order. Every reply comes back to
 * onAccessComplete, which branches on the request's flag string to fill the header, rebuild or
 * extend the goods list, or open a popup. The scroll listener fades the title bar in as the list
 * moves and asks for the next page at the bottom. page, add_id, isAdd, is_refresh and type_pop
 * carry paging and refresh state between requests and replies.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HomeGridAdapter;
import com.galtezo.www.adapter.HomeRecyAdapter;
import com.galtezo.www.adapter.HomeViewPagerAdapter;
import com.galtezo.www.adapter.HotBrandGridAdapter;
import com.galtezo.www.adapter.UpdateAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.Banner;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.enty.HomeGrid;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.enty.Update;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.HighReturnNewActivity;
import com.galtezo.www.ui.MessageActivity;
import com.galtezo.www.ui.MipcaCaptureActivity;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.ui.newbrand.BrandNewActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeFristActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeSecondActivity;
import com.galtezo.www.ui.newhomegrid.ViewTypeZeroActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.SystemTime;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.HomeDownTimerView;
import com.galtezo.www.widget.PopupWindowUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener and its own network listener, so all request replies
 * arrive on the single onAccessComplete method and are told apart only by the flag set on each
 * request.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,NetAccess.NetAccessListener {

    private View view;
    /**
     * Query helper bound to the main layout; every request in this class is sent through it.
     */
    private MQuery mq;
    /**
     * Query helper bound to the header view, used to fill header widgets from the tile, goods and
     * image replies.
     */
    private MQuery aq;
    private RelativeLayout home_title;
    private LinearLayout ly;
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;
    private LinearLayout ll_today_rob, ll_today_new, ll_foot, ll_brand_to;
    private FrameLayout fl_tuwen, fl_fast_track;
    private ImageView img_ksrk_bg, img_tw_bg;
    PtrClassicFrameLayout mPtrFrame;
    private View head_view;
    private LinearLayout returnLayout;
    private RecyclerView recyclerView;
    /**
     * Current page number of the goods list; getHighReturn resets it to 1 and addHighReturn
     * increments it before each request for more.
     */
    private int page;
    /**
     * Number of icons per page of the icon grid pager; also the divisor when pageCount is worked
     * out.
     */
    private int pageSize = 10;
    /**
     * Index of the dot currently drawn as the selected page; onPageSelected reads it to reset the
     * old dot, then overwrites it.
     */
    private int curIndex = 0;
    private int pageCount;
    private List<HomeGrid> list1;
    private List<View> mPagerList;
    private HomeGridAdapter adapter1;
    private ViewPager mPager;
    private LinearLayout mLlDot;
    private LayoutInflater inflater;
    private LinearLayout scrollLinearLayout;
    /**
     * Bottom edge of the header's scroll_layout, refreshed on every layout pass; the scroll
     * listener compares the list offset against it to show or hide the return bar.
     */
    private int layoutTop;
    private List<HomeGoods> list;
    private HomeRecyAdapter adapter;
    /**
     * Holds the last category tab created; while it is null the next "title" reply builds the
     * tabs, and once set, later "title" replies take the refresh branch instead.
     */
    private RadioButton tempButton;
    private HorizontalScrollView hScrollView;
    private TextView top_btn;
    private RadioGroup group;
    /**
     * Set when the user picks a category; the next "high" reply then scrolls the list so the first
     * goods row sits just under the header, and clears it.
     */
    private boolean isCheck = false;
    /**
     * Count of categories from the last "title" reply; loops over the radio group visit only this
     * many children.
     */
    private int radio_size;
    /**
     * False for the first load, true once a pull-to-refresh starts; the request builders use it to
     * decide whether to call showDialog(false).
     */
    private boolean is_refresh=false;
    private String fnuo_url;
    private String fnuo_id;
    private RelativeLayout ry;
    private HomeDownTimerView homeDownTimerView;
    private String time;
    private TextView goods_title, goods_price, goods_fanli;
    private ImageView goods_img;
    private LinearLayout ll_close, ll_goods;
    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;
    private PopupWindow popWindow;
    private View pop_main;
    private HotBrandGridAdapter high_adapter;
    private List<HighReturnGrid> high_list;
    private ImageView change_img;
    private GridView high_grid;
    private PopupWindow up_popPopupWindow;
    private TextView u_title;
    private Button ok, cancel;
    private ListView update_list;
    private List<Update> u_list;
    private UpdateAdapter u_adapter;
    /**
     * Scroll distance in pixels over which the title bar's background goes from transparent to
     * opaque.
     */
    private int lHeight = 221;
    private ImageView home_adv;
    private String home_adv_url,home_adv_webType;
    /**
     * Category id used when the next page of goods is requested; kept in step with whichever tab
     * is highlighted.
     */
    private int add_id;
    /**
     * "0" until the first pull-to-refresh sets it to "1"; the featured-goods popup is only shown
     * while it is still "0".
     */
    private String type_pop="0";
    private String pop_good_img,pop_goods_title,pop_goods_price,pop_goods_fanli;
    View pop_home_goods;
    private PopupWindowUtils popupWindowUtils;
    private String ico,ico_two;
    private String app_fanli_off_str;
    /**
     * The header is inflated with attachToRoot false so it has no parent yet; the "high" reply
     * later hands it to the list adapter as the header row.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        head_view = inflater.inflate(R.layout.home_header, container, false);
        return view;
    }

    /**
     * Must run after createView, since it reads view and head_view; it creates mq and aq, which
     * every request and header update depends on.
     */
    public void initData() {
        ly = (LinearLayout) view.findViewById(R.id.title_ly);
        // On API 19 and up the title row is padded down by the status-bar height so its content
        // begins below the status bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        // Reads the current system UI flags and ORs one more bit in, so flags already set on the
        // decor view are kept.
        int ui = decor.getSystemUiVisibility();
        ui |= 0x00002000;
        decor.setSystemUiVisibility(ui);
        mq=new MQuery(view);
        aq = new MQuery(head_view);
        mq.id(R.id.message_icon).clicked(this);
        mq.id(R.id.search_ly).clicked(this);
        // Uses the search hint saved in preferences under "app_seach_str" when it is non-empty,
        // otherwise a built-in default hint.
        String search_tv=SPUtils.getPrefString(getActivity(),"app_seach_str","");
        if (!search_tv.equals("")){
            mq.id(R.id.high_fy_search).text(search_tv);
        }else {
            mq.id(R.id.high_fy_search).text("搜淘宝/天猫宝贝，最高返80%");
        }
        ll_today_rob = (LinearLayout) head_view.findViewById(R.id.ll_today_rob);
        ll_today_new = (LinearLayout) head_view.findViewById(R.id.ll_today_new);
        ll_foot = (LinearLayout) head_view.findViewById(R.id.ll_foot);
        ll_brand_to = (LinearLayout) head_view.findViewById(R.id.ll_brand_to);
        fl_tuwen = (FrameLayout) head_view.findViewById(R.id.fl_tuwen);
        fl_fast_track = (FrameLayout) head_view.findViewById(R.id.fl_fast_track);
        ll_today_rob.setOnClickListener(this);
        ll_today_new.setOnClickListener(this);
        ll_foot.setOnClickListener(this);
        ll_brand_to.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        // The banner is sized to the full screen width with a height of 52% of it; for a
        // 1080-pixel-wide screen the height is 561.6, truncated to 561.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double height = layoutParams.width * 0.52;
        int in = (int) height;
        layoutParams.height = in;
        convenientBanner.setLayoutParams(layoutParams);
        // Starts automatic page turning every 5000 milliseconds.
        convenientBanner.startTurning(5000);
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        home_title = (RelativeLayout) view.findViewById(R.id.pop_main);
        // mutate() gives this view its own drawable state so the alpha change does not alter other
        // views sharing the same background; both bars start fully transparent and the scroll
        // listener raises the alpha.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
        /**
         * 总布局LinearLayout
         */
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        img_ksrk_bg= (ImageView) head_view.findViewById(R.id.img_ksrk_bg);
        img_tw_bg= (ImageView) head_view.findViewById(R.id.img_tw_bg);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Same view as home_title, kept under a second name as the anchor the category popup drops
        // down from.
        pop_main = (View) view.findViewById(R.id.pop_main);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.h_scrollview);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        home_adv= (ImageView) head_view.findViewById(R.id.home_adv);
        homeDownTimerView = (HomeDownTimerView) head_view.findViewById(R.id.rob_red_time);
        // Called only after mPtrFrame and home_title are bound, since the handlers it installs use
        // both.
        initPullToRefresh();
        group = (RadioGroup) view.findViewById(R.id.hot_radio);
        // Whenever a tab is checked, the first radio_size children are restyled: the checked one
        // grows to 16 and turns red, all others go back to 14 and the title colour, and page 1 of
        // goods for the checked tab's id is requested.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radio_size; i++) {
                    if (group.getChildAt(i) instanceof RadioButton) {
                        RadioButton re = (RadioButton) group.getChildAt(i);
                        if (re.getId() == checkedId) {
                            re.setTextSize(16);
                            re.setTextColor(getActivity().getResources().getColor(R.color.red));
                            // Marks the coming "high" reply as the result of a user choice so it
                            // scrolls the list to the first goods row.
                            isCheck=true;
                            getHighReturn(re.getId());
                            add_id=re.getId();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                        }
                    }
                }
            }
        });
        //初始化商品热卖pop
        initPopHomeGoods();
    }

    public void initView() {
        // Fires the header and category requests; the goods list itself appears only when the
        // "high" reply arrives.
        getData();
        // list was created in initData, so this always sets the adapter; adapter stays null until
        // the first "high" reply builds it.
        if (list != null) {
            recyclerView.setAdapter(adapter);
        }
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // The listener stays registered, so layoutTop follows the header whenever it is laid out
        // again, for example after images load and change its height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
        // Looks up this app's own package to read its version code, which is stored in version and
        // sent to the version check; the reply comes back with flag "update".
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionCode;
        version("" + version);
    }

    /**
     * 商品热卖pop
     */
    private void initPopHomeGoods() {
    }

    /**
     * Wires the pull-to-refresh frame; a refresh ends only when the "high" reply calls
     * refreshComplete, so the spinner stays until goods are reloaded.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting is_refresh before getData makes every request in this batch skip the
                // showDialog(false) call.
                is_refresh=true;
                // On refresh the "title" reply finds the tabs already built and requests goods for
                // id 0, whose "high" reply then ends the refresh.
                getData();
                // Stops the featured-goods popup from opening again for replies to refreshes.
                type_pop="1";
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Library default: a pull starts a refresh only when the content cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The title bar is hidden while the pull header is prepared and shown again once
                // the frame resets, so it does not overlap the pull header.
                home_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    /**
     * Estimates how far the list has scrolled by assuming every row is as tall as the first
     * visible child, which is not exact when rows differ in height. Example: first visible
     * position 3, child height 400 and child top -120 give 120 + 3 × 400 = 1320. Returns 0 when
     * the list has no children.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 数据
     */
    private void getData() {
        // Six independent requests; each reply is handled by its flag in onAccessComplete, so
        // nothing here relies on the order in which they come back.
        getBanner();
        getHomeGrid();
        getTitle();
        getHomePic();
        getHomeTuWen();
        getPopHomeGoods();
    }

    private void getBanner() {
        HashMap<String, String> map = new HashMap<>();
        // The two branches differ only in the showDialog(false) call; on a refresh the request
        // builder's default dialog setting applies. The same pattern repeats in getHomeGrid,
        // getTitle and getHighReturn.
        if (!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("banner")
                    .showDialog(false)
                    .byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
        }else {
            mq.request().setParams3(map)
                    .setFlag("banner")
                    .byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
        }
    }

    private void getHomeGrid() {
        HashMap<String, String> map = new HashMap<>();
        // is_new_app is sent with the grid, category and goods requests.
        map.put("is_new_app","1");
        if (!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("home_grid")
                    .showDialog(false)
                    .byPost("http://www.shop.example/?act=api&ctrl=getIcon", this);
        }else {
            mq.request().setParams3(map)
                    .setFlag("home_grid")
                    .byPost("http://www.shop.example/?act=api&ctrl=getIcon", this);
        }
    }

    private void getTitle() {
        HashMap<String, String> map = new HashMap<>();
        // "type" asks for the home-page category set; the reply builds the category tabs and the
        // change popup's grid.
        map.put("type", "shouye");
        map.put("is_new_app","1");
        if (!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("title")
                    .showDialog(false)
                    .byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
        }else {
            mq.request().setParams3(map)
                    .setFlag("title")
                    .byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
        }
    }

    /**
     * Always sent the same way, with no dialog setting, whether or not it is a refresh; the reply
     * fills the single advert image below the icon grid.
     */
    private void getHomePic() {
        HashMap<String, String> map = new HashMap<>();
        mq.request()
                .setParams3(map)
                .setFlag("home_pic")
                .byPost("http://www.shop.example/?act=api&ctrl=getpic", this);
    }

    /**
     * Reply fills the four feature tiles and starts the countdown on the first one.
     */
    private void getHomeTuWen() {
        HashMap<String, String> map = new HashMap<>();
        mq.request()
                .setParams3(map)
                .setFlag("home_tuwen")
                .byPost("http://www.shop.example/?act=api&ctrl=gettuwen", this);
    }
    /**
     * Reply supplies the one featured product shown in the popup on first load.
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        mq.request()
                .setParams3(map)
                .setFlag("pophome")
                .byPost("http://www.shop.example/?act=api&ctrl=getkuang", this);
    }

    /**
     * Starts a category's goods afresh: the page goes back to 1 and the "high" reply replaces the
     * whole list and adapter rather than appending.
     */
    private void getHighReturn(int id) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "10");
        // The category id; the refresh path in the "title" branch sends 0 here.
        map.put("cid", "" + id);
        // The user's token goes with each goods request.
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app","1");
        if (!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("high")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }else {
            mq.request().setParams3(map)
                    .setFlag("high")
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }
    /**
     * True while a next-page request is outstanding, so reaching the bottom again does not send a
     * duplicate; the "add" reply clears it whether or not the request succeeded.
     */
    private boolean isAdd = false;
    /**
     * Asks for the next page of the given category; page is incremented before sending, so after
     * pages 1 and 2 this sends p=3. The "add" reply appends to list instead of replacing it.
     */
    private void addHighReturn(int id) {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("cid", "" + id);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app","1");
        mq.request().setParams3(map)
                .setFlag("add")
                .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onClick(View v) {
        // Only handles views registered with this; ll_today_rob, ll_today_new and ll_foot are
        // registered in initData but have no case below.
        switch (v.getId()) {
            case R.id.top_btn:
                // Position 0 is the header row, so this jumps back to the top of the whole screen.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item://更换
                shouPop();
                break;
            case R.id.scan_img://扫一扫
                Intent intent3 = new Intent(getActivity(), MipcaCaptureActivity.class);
                startActivity(intent3);
                break;
            case R.id.message_icon://消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.search_ly://搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen is opened with fixed extras: temp "0", type "2", and empty
                // title and cid.
                intent.putExtra("temp", "0");
                intent.putExtra("title", "");
                intent.putExtra("type", "2");
                intent.putExtra("cid", "");
                startActivity(intent);
                break;
            case R.id.ll_brand_to://品牌汇
                Intent intent1=new Intent(getActivity(),BrandNewActivity.class);
                getActivity().startActivity(intent1);
                break;
        }

    }

    //首页滑动监听
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any nonzero movement counts, so the top button reacts to even a one-pixel scroll.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            // Saved for onScrollStateChanged, which checks it once scrolling stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (getScrollY() < lHeight) {
                // Alpha grows linearly with the scroll offset up to lHeight. Example: an offset of
                // 110 gives 110 / 221 × 255 = 126.9, truncated to 126; any offset of 221 or more
                // is fully opaque.
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
            }
            // The return bar and top button stay hidden while the offset is still within the
            // header's scroll_layout and the first visible position is 0 or none.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                returnLayout.setVisibility(View.GONE);
                top_btn.setVisibility(View.GONE);
            } else {
                returnLayout.setVisibility(View.VISIBLE);
                // Scrolling down hides the top button and scrolling up shows it; a zero dy leaves
                // it as it was.
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has stopped with the last adapter position on screen;
            // lastVisibleItem comes from the most recent onScrolled call.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // The footer is switched off once a page returns fewer than 10 goods, which ends
                // further paging for this category until getHighReturn rebuilds the adapter.
                if (adapter.isShowFooter() == true) {
                    if (isAdd == false) {
                        isAdd = true;
                        addHighReturn(add_id);
                    }
                }
            }
        }
    };

    //快速入口分页网格
    private void initViewPager() {
        // Builds the icon grid pager from list1; the background is the image URL saved under
        // "ksrk", or plain white when none is saved.
        ry = (RelativeLayout) head_view.findViewById(R.id.ry);
        if (SPUtils.getPrefString(getActivity(),"ksrk","").equals("")){
            img_ksrk_bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }else {
            Glide.with(getActivity()).load(SPUtils.getPrefString(getActivity(), "ksrk", "")).into(img_ksrk_bg);
        }
        // Container height depends on icon count: 1 to 5 icons get 80 dp, 6 to 10 get 160 dp, more
        // than 10 get 170 dp, and none hides it.
        if (list1.size() > 5 && list1.size() <= 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 160);
            ry.setVisibility(View.VISIBLE);
        } else if (list1.size() > 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 170);
            ry.setVisibility(View.VISIBLE);
        }else if (list1.size()<=0){
            ry.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(getActivity(), 80);
            ry.setVisibility(View.VISIBLE);
        }

        mPager = (ViewPager) head_view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) head_view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(getActivity());
        // Rounds up so a partial last page still gets its own page; 23 icons give ceil(2.3) = 3
        // pages.
        pageCount = (int)Math.ceil(list1.size() * 1.0 / pageSize);// 计算页数（即总数/每页个数，并向上取整）
        mPagerList = new ArrayList<View>(); // 存放每页的网格
        for(int i = 0; i < pageCount; i++){
            // Each page needs its own GridView instance, since one view cannot sit in the pager
            // twice.
            GridView gridView = (GridView) inflater.inflate(R.layout.header_home_grid,mPager,false);// 每个页面都是inflate出一个新实例
            // Every page's adapter receives the full list together with its page index and the
            // page size.
            adapter1 = new HomeGridAdapter(list1,getActivity(), i, pageSize);
            gridView.setAdapter( adapter1);
            adapter1.notifyDataSetChanged();
            mPagerList.add(gridView);
        }
        // 设置ViewPager适配器
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        // Must follow the pager setup, since the dots read pageCount and attach a listener to
        // mPager.
        setOvalLayout();
    }

    // 设置圆点
    public void setOvalLayout() {
        // Cleared first so a second grid reply does not leave dots from the earlier build.
        mLlDot.removeAllViews();// 移除全部的View
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));//addView添加布局,inflate将xml布局转化成View
        }
        // With a single page there is nothing to switch to, so the dot row is hidden.
        if (pageCount==1){
            mLlDot.setVisibility(View.GONE);
        }
        // 默认显示第一页
        mLlDot.getChildAt(0)
                .findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Restores the previously current dot using curIndex before marking the new one, then
            // records the new position.
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.page_indicator_focused);
                // 圆点选中
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
                curIndex = position;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * This app's version code, read in initView; ShowUpdate also uses it to work out the version
     * number to skip.
     */
    private int version;
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError e, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            JSONArray jsarr;
            // banner
            if (flag.equals("banner")
                    && NetResult.isSuccess(getActivity(), success, object, e)) {
                jsarr = json.getJSONArray("data");
                // An empty slide list hides the banner instead of showing an empty carousel.
                if (jsarr.size() == 0) {
                    convenientBanner.setVisibility(View.GONE);
                } else {
                    // The parsed list is kept so the click handler can read the slide at the
                    // clicked position, which matches the order of img_list.
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<String>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                    }
                    convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, img_list)
                            //设置两个点图片做为翻页指示器，不设置则没有指示器
                            .setPageIndicator(new int[]{R.drawable.page_indicator_focused,R.drawable.page_indicator_unfocused})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Slides marked "pub_wailian" pass their url to the jump, all
                                    // others their title; when is_need_login is "1" and the user
                                    // is not logged in, the login screen opens instead.
                                    if (banner.get(position).getSkipUIIdentifier().equals("pub_wailian")){
                                        if (!TextUtils.isEmpty(banner.get(position).getIs_need_login())){
                                            if (banner.get(position).getIs_need_login().equals("1")){
                                                if (Token.isLogin()){
                                                    Jump2Activity.jumpMethod(getActivity(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            new String []{banner.get(position).getUrl()});
                                                }else {
                                                    ActivityJump.toLogin(getActivity());
                                                }
                                            }else {
                                                Jump2Activity.jumpMethod(getActivity(),
                                                        banner.get(position).getSkipUIIdentifier(),
                                                        new String []{banner.get(position).getUrl()});
                                            }
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),
                                                    banner.get(position).getSkipUIIdentifier(),
                                                    new String []{banner.get(position).getUrl()});
                                        }
                                    }else {
                                        if (!TextUtils.isEmpty(banner.get(position).getIs_need_login())){
                                            if (banner.get(position).getIs_need_login().equals("1")){
                                                if (Token.isLogin()){
                                                    Jump2Activity.jumpMethod(getActivity(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            new String []{banner.get(position).getTitle()});
                                                }else {
                                                    ActivityJump.toLogin(getActivity());
                                                }
                                            }else {
                                                Jump2Activity.jumpMethod(getActivity(),
                                                        banner.get(position).getSkipUIIdentifier(),
                                                        new String []{banner.get(position).getTitle()});
                                            }
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),
                                                    banner.get(position).getSkipUIIdentifier(),
                                                    new String []{banner.get(position).getTitle()});
                                        }
                                    }
                                    // Checked separately from the jump above, so one click on a
                                    // slide with a view_type can start both a jump and a view-type
                                    // screen.
                                    String viewType=banner.get(position).getView_type();
                                    if (!TextUtils.isEmpty(viewType)){
                                        if (banner.get(position).getView_type().equals("0")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                                    new String []{banner.get(position).getName(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            banner.get(position).getGoodslist_img(),
                                                            banner.get(position).getGoodslist_str()});
                                        }else if (banner.get(position).getView_type().equals("1")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                                    new String []{banner.get(position).getName(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            banner.get(position).getGoodslist_img(),
                                                            banner.get(position).getGoodslist_str()});
                                        }else if (banner.get(position).getView_type().equals("2")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                                    new String []{banner.get(position).getName(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            banner.get(position).getGoodslist_img(),
                                                            banner.get(position).getGoodslist_str()});
                                        }else if (banner.get(position).getView_type().equals("3")){
                                            // Type "3" passes SkipUIIdentifier twice and a literal
                                            // "0" instead of the image and text fields the other
                                            // types send.
                                            Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                                    new String []{banner.get(position).getName(),
                                                            banner.get(position).getSkipUIIdentifier(),
                                                            banner.get(position).getSkipUIIdentifier(),"0"
                                                            });
                                        }
                                    }
                                }
                            });
                }
            }
            // list1 is stored even when empty; only a non-empty list builds the pager, and an
            // empty one hides the fast-track block.
            if (flag.equals("home_grid")
                    && NetResult.isSuccess(getActivity(), success, object, e)) {
                JSONArray jsarr1 = json.getJSONArray("data");
                list1 = JSON.parseArray(jsarr1.toJSONString(),HomeGrid.class);
                if (jsarr1.size() == 0) {
                    fl_fast_track.setVisibility(View.GONE);
                } else {
                    initViewPager();
                }
            }

            if (flag.equals("home_pic")
                    && NetResult.isSuccess(getActivity(), success, object, e)) {
                JSONArray jsarr1 = json.getJSONArray("data");
                // Only the first element is used; an empty array leaves the advert image
                // untouched.
                if (jsarr1.size()>0){
                    final JSONObject object1=jsarr1.getJSONObject(0);
                    home_adv_url=object1.getString("url");
                    home_adv_webType=object1.getString("webType");
                    final String viewType=object1.getString("view_type");
                    final String skipUIIdentifier=object1.getString("SkipUIIdentifier");
                    ViewGroup.LayoutParams lp = home_adv.getLayoutParams();
                    lp.width = ScreenUtil.getScreenWidth(getActivity());
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    home_adv.setLayoutParams(lp);
                    home_adv.setPadding(0,0,0,0);
                    ImageUtils.setImage(getActivity(), object1.getString("img"), home_adv);
                    if (jsarr1.size() == 0 || object1.getString("img").equals("")) {
                        // Hidden when the first entry's img is an empty string, so no blank advert
                        // box is left in the header.
                        home_adv.setVisibility(View.GONE);
                    } else {
                        home_adv.setVisibility(View.VISIBLE);
                    }
                    home_adv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A plain jump happens only when view_type is empty and
                            // SkipUIIdentifier is set; "pub_wailian" sends the url, any other
                            // identifier the title.
                            if (TextUtils.isEmpty(viewType)&&!TextUtils.isEmpty(skipUIIdentifier)){
                                if (skipUIIdentifier.equals("pub_wailian")){
                                    Jump2Activity.jumpMethod(getActivity(),
                                            skipUIIdentifier,
                                            new String []{object1.getString("url")});
                                }else {
                                    Jump2Activity.jumpMethod(getActivity(),
                                            skipUIIdentifier,
                                            new String []{object1.getString("title")});
                                }
                            }
                            if (!TextUtils.isEmpty(viewType)){
                                if (viewType.equals("0")){
                                    Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                            new String []{object1.getString("name"),
                                                    object1.getString("SkipUIIdentifier"),
                                                    object1.getString("goodslist_img"),
                                                    object1.getString("goodslist_str"),});
                                }else if (viewType.equals("1")){
                                    Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                            new String []{object1.getString("name"),
                                                    object1.getString("SkipUIIdentifier"),
                                                    object1.getString("goodslist_img"),
                                                    object1.getString("goodslist_str"),});
                                }else if (viewType.equals("2")){
                                    Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                            new String []{object1.getString("name"),
                                                    object1.getString("SkipUIIdentifier"),
                                                    object1.getString("goodslist_img"),
                                                    object1.getString("goodslist_str"),});
                                }else if (viewType.equals("3")){
                                    Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                            new String []{object1.getString("name"),
                                                    object1.getString("SkipUIIdentifier"),
                                                    object1.getString("SkipUIIdentifier"),
                                                    "0"
                                            });
                                }
                            }
                        }
                    });
                }
            }

            // 图文描述
            if (flag.equals("home_tuwen") && NetResult.isSuccess(getActivity(), success, object, e)) {
                jsarr = json.getJSONArray("data");
                // The tile block background is the image URL saved under "tw", or white when none
                // is saved.
                if (SPUtils.getPrefString(getActivity(),"tw","").equals("")){
                    img_tw_bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                }else {
                    Glide.with(getActivity()).load(SPUtils.getPrefString(getActivity(), "tw", "")).into(img_tw_bg);
                }
                if (jsarr.size() == 0) {
                    fl_tuwen.setVisibility(View.GONE);
                } else {
                    // Entries are bound by index to four fixed header tiles, 0 to 3; any entries
                    // beyond the fourth are ignored.
                    for (int i = 0; i < jsarr.size(); i++) {
                        final JSONObject j = jsarr.getJSONObject(i);
                        if (i == 0) {
                            aq.id(R.id.today_rob_logo_img).image(j.getString("image"));
                            aq.id(R.id.today_rob_title).text(j.getString("title"));
                            aq.id(R.id.today_rob_goods_img).image(j.getString("image2"));
                            time = j.getString("activity_time");
                            // 计算距活动时间还剩多少秒
                            int end_time = Integer.parseInt(time) - Integer.parseInt(SystemTime.getTime());
                            // A time already reached or passed shows 0:0:0 rather than a negative
                            // count.
                            if (end_time <= 0) {
                                homeDownTimerView.setTime(0, 0, 0);
                                homeDownTimerView.start();
                            } else {
                                // Splits the seconds into hours, minutes and seconds; 7384 seconds
                                // gives h = 2, m = 3, s = 4.
                                int h = end_time / 3600;// 小时
                                int m = end_time / 60 % 60;// 分钟
                                int s = end_time % 60;// 秒
                                homeDownTimerView.setTime(h, m, s);
                                homeDownTimerView.start();
                            }
                            j.getString("UIIdentifier");
                            final String viewType=j.getString("view_type");
                            final String skipUIIdentifier=j.getString("SkipUIIdentifier");
                            // The listener keeps a reference to j, so the url, title and other
                            // fields are read from the reply at the moment of the click.
                            aq.id(R.id.ll_today_rob).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(viewType)&&!TextUtils.isEmpty(skipUIIdentifier)){
                                        if (skipUIIdentifier.equals("pub_wailian")){
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("url")});
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("title")});
                                        }
                                    }
                                    if (!TextUtils.isEmpty(viewType)){
                                        if (viewType.equals("0")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("1")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});

                                        }else if (viewType.equals("2")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("3")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("SkipUIIdentifier"),
                                                            "0"
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                        if (i == 1) {
                            aq.id(R.id.today_new_logo_img).image(j.getString("image"));
                            aq.id(R.id.today_new_title).text(j.getString("title"));
                            aq.id(R.id.today_new_goods_img).image(j.getString("image2"));
                            // The new-item count is shown with a leading "+".
                            aq.id(R.id.today_new_num).text("+" + j.getString("new_num"));

                            j.getString("UIIdentifier");
                            final String viewType=j.getString("view_type");
                            final String skipUIIdentifier=j.getString("SkipUIIdentifier");
                            aq.id(R.id.ll_today_new).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(viewType)&&!TextUtils.isEmpty(skipUIIdentifier)){
                                        if (skipUIIdentifier.equals("pub_wailian")){
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("url")});
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("title")});
                                        }
                                    }
                                    if (!TextUtils.isEmpty(viewType)){
                                        if (viewType.equals("0")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("1")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});

                                        }else if (viewType.equals("2")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("3")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("SkipUIIdentifier"),
                                                            "0"
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                        if (i == 2) {
                            aq.id(R.id.foot_logo_img).image(j.getString("image"));
                            aq.id(R.id.foot_title).text(j.getString("title"));
                            aq.id(R.id.foot_goods_img).image(j.getString("image2"));
                            j.getString("UIIdentifier");
                            final String viewType=j.getString("view_type");
                            final String skipUIIdentifier=j.getString("SkipUIIdentifier");
                            aq.id(R.id.ll_foot).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(viewType)&&!TextUtils.isEmpty(skipUIIdentifier)){
                                        if (skipUIIdentifier.equals("pub_wailian")){
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("url")});
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("title")});
                                        }
                                    }
                                    if (!TextUtils.isEmpty(viewType)){
                                        if (viewType.equals("0")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("1")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});

                                        }else if (viewType.equals("2")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("3")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("SkipUIIdentifier"),
                                                            "0"
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                        if (i == 3) {
                            aq.id(R.id.brand_logo_img).image(j.getString("image"));
                            aq.id(R.id.brand_title).text(j.getString("title"));
                            aq.id(R.id.brand_goods_img).image(j.getString("image2"));
                            j.getString("UIIdentifier");
                            final String viewType=j.getString("view_type");
                            final String skipUIIdentifier=j.getString("SkipUIIdentifier");
                            aq.id(R.id.ll_brand_to).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(viewType)&&!TextUtils.isEmpty(skipUIIdentifier)){
                                        if (skipUIIdentifier.equals("pub_wailian")){
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("url")});
                                        }else {
                                            Jump2Activity.jumpMethod(getActivity(),skipUIIdentifier,new String []{j.getString("title")});
                                        }
                                    }
                                    if (!TextUtils.isEmpty(viewType)){
                                        if (viewType.equals("0")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"0",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("1")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"1",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});

                                        }else if (viewType.equals("2")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"2",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("goodslist_img"),
                                                            j.getString("goodslist_str"),});
                                        }else if (viewType.equals("3")){
                                            Jump2Activity.jumpMethodViewType(getActivity(),"3",
                                                    new String []{j.getString("name"),
                                                            j.getString("SkipUIIdentifier"),
                                                            j.getString("SkipUIIdentifier"),
                                                            "0"
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }

            // 标题
            if (flag.equals("title")
                    && NetResult.isSuccess(getActivity(), success, object, e)) {
                jsarr = json.getJSONArray("data");
                // Updated on every "title" reply, so later tab loops follow the latest category
                // count.
                radio_size = jsarr.size();
                if (tempButton == null) {
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject value = jsarr.getJSONObject(i);
                        tempButton = new RadioButton(getActivity());
                        // A transparent button drawable hides the radio circle, leaving only the
                        // text as a tab.
                        tempButton.setButtonDrawable(android.R.color.transparent);
                        tempButton.setPadding(25, 0, 25, 0);
                        tempButton.setText(value.getString("category_name"));
                        tempButton.setTextSize(14);
                        tempButton.setTextColor(getActivity().getResources().getColor(R.color.title_color));

                        // The first category starts checked, red and larger, matching the goods
                        // request sent for it below.
                        if (i == 0) {
                            tempButton.setTextSize(16);
                            tempButton.setTextColor(getActivity().getResources().getColor(R.color.red));
                            tempButton.setChecked(true);
                        }
                        // Each tab's view id is the category id from the server, which is how the
                        // listeners map a checked tab back to its category.
                        tempButton.setId(value.getInteger("id"));
                        group.addView(tempButton);
                    }
                    JSONObject v = jsarr.getJSONObject(0);
                    getHighReturn(v.getInteger("id"));
                    add_id=v.getInteger("id");
                    // The same category array feeds the grid in the change popup, so its positions
                    // match tab order.
                    high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    high_adapter = new HotBrandGridAdapter(high_list, getActivity());
                } else {
                    // Refresh path: asks for goods with category id 0 and highlights whichever tab
                    // has id 0; if none does, every tab is drawn unselected.
                    getHighReturn(0);
                    for (int i = 0; i < radio_size; i++) {
                        RadioButton re = (RadioButton) group.getChildAt(i);
                        if (re.getId() == 0) {
                            re.setTextSize(16);
                            re.setTextColor(getActivity().getResources().getColor(R.color.red));
                            add_id=re.getId();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                        }
                    }
                }
            }
            if (flag.equals("high")){
                // Called before the success check, so the pull-to-refresh spinner stops even when
                // the request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, e)) {
                    JSONArray jsarr1 = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr1.toJSONString(), HomeGoods.class);
                    // A new adapter replaces the old one each time, which drops any earlier pages
                    // and restores the footer.
                    adapter = new HomeRecyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    ViewGroup.LayoutParams lp = head_view.getLayoutParams();
                    lp.width = ScreenUtil.getScreenWidth(getActivity());
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    head_view.setLayoutParams(lp);
                    // The section title is shown only when the category returned goods; its icon
                    // comes from the URL saved under "index_cgfjx_ico".
                    if (jsarr1.size() == 0) {
                        aq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                        aq.id(R.id.index_cgfjx_ico).image(SPUtils.getPrefString(getActivity(), "index_cgfjx_ico", ""));
                    } else {
                        aq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);
                        aq.id(R.id.index_cgfjx_ico).image(SPUtils.getPrefString(getActivity(), "index_cgfjx_ico", ""));
                    }
                    // A first page shorter than the 10 requested means there is nothing more to
                    // load, so the footer and paging are turned off.
                    if (jsarr1.size()<10){
                        adapter.isShowFooter(false);
                    }
                    if (isCheck){
                        isCheck=false;
                        // Position 1 is the first goods row after the header row at 0; it is
                        // placed 59 pixels from the top.
                        linearLayoutManager.scrollToPositionWithOffset(1,59);
                    }
                    // Removing before adding keeps exactly one copy of the listener attached
                    // however many "high" replies arrive.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
            if (flag.equals("add")){
                // Cleared before the success check so a failed page does not block later attempts.
                isAdd=false;
                if (NetResult.isSuccess(getActivity(), success, object, e)) {
                    JSONArray jsarr1 = json.getJSONArray("data");
                    // An empty page ends paging by hiding the footer.
                    if (jsarr1.size()==0){
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    }else {
                        // Appends the new page to the shared list the adapter already holds, then
                        // notifies it; a partial page also hides the footer.
                        list.addAll(JSON.parseArray(jsarr1.toJSONString(), HomeGoods.class));
                        if (jsarr1.size()<10){
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            if (flag.equals("pophome")){
                if (NetResult.isSuccess(getActivity(), success, object, e)) {
                    JSONArray jsarr1 = json.getJSONArray("data");
                    if (jsarr1.size()==0){
                    }else {
                        JSONObject object1=jsarr1.getJSONObject(0);
                        pop_good_img=object1.getString("goods_img");
                        fnuo_url=object1.getString("fnuo_url");
                        fnuo_id=object1.getString("fnuo_id");
                        pop_goods_title=object1.getString("goods_title");
                        pop_goods_price=object1.getString("goods_price");
                        pop_goods_fanli=object1.getString("fcommission");
                        // The optional icon and text fields are copied only when present, so
                        // earlier values stay when a reply omits them.
                        if (object1.getString("ico")!=null){
                            ico=object1.getString("ico");
                        }
                        if (object1.getString("goods_ico_one")!=null){
                            ico_two=object1.getString("goods_ico_one");
                        }
                        if (object1.getString("app_fanli_off_str")!=null){
                            app_fanli_off_str=object1.getString("app_fanli_off_str");
                        }
                        // The popup opens only when the reply's success field is "1", the goods
                        // image is non-empty and no pull-to-refresh has run yet; the shown product
                        // is also saved to preferences.
                        if (json.getString("success").equals("1")&&!object1.getString("goods_img").equals("")&&type_pop.equals("0")){
                            shouPopHomeGoods();
                            SPUtils.setPrefString(getActivity(),"fnuo_id",object1.getString("fnuo_id"));
                            SPUtils.setPrefString(getActivity(),"goods_title",object1.getString("goods_title"));
                            SPUtils.setPrefString(getActivity(),"goods_img",object1.getString("goods_img"));
                            SPUtils.setPrefString(getActivity(),"fnuo_url",object1.getString("fnuo_url"));
                        }
                    }
                }
            }
            if (flag.equals("update")) {
                JSONObject data = json.getJSONObject("data");
                // Shows the update dialog when the server reports a new version and its version
                // string differs from the one saved under "my_version".
                if (data.getString("is_new").equals("1")
                        && !data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                    // The dialog's change list is built here before ShowUpdate sets it on its
                    // ListView.
                    u_list = JSON.parseArray(data.getJSONArray("con").toJSONString(), Update.class);
                    u_adapter = new UpdateAdapter(u_list, getActivity());
                    ShowUpdate(data.getString("url"));
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //跳转的方法
    private void skipMethod (String viewType, String skipUIIdentifier, String... parameter) {
        if (!TextUtils.isEmpty(viewType)){
            if (viewType.equals("0")){
                Intent intent=new Intent(getActivity(), ViewTypeZeroActivity.class);
                intent.putExtra("title",parameter[0]);
                intent.putExtra("type_two",parameter[1]);
                intent.putExtra("item","0");
                intent.putExtra("goodslist_img",parameter[2]);
                intent.putExtra("goodslist_str",parameter[3]);
                getActivity().startActivity(intent);
            }else if (viewType.equals("1")){
                Intent intent=new Intent(getActivity(), ViewTypeFristActivity.class);
                intent.putExtra("title",parameter[0]);
                intent.putExtra("type_two",parameter[1]);
                intent.putExtra("item","0");
                intent.putExtra("goodslist_img",parameter[2]);
                intent.putExtra("goodslist_str",parameter[3]);
                getActivity().startActivity(intent);
            }else if (viewType.equals("2")){
                Intent intent=new Intent(getActivity(), ViewTypeSecondActivity.class);
                intent.putExtra("title",parameter[0]);
                intent.putExtra("type_two",parameter[1]);
                intent.putExtra("goodslist_img",parameter[2]);
                intent.putExtra("goodslist_str",parameter[3]);
                intent.putExtra("item","0");
                getActivity().startActivity(intent);
            }else if (viewType.equals("3")){
                Intent intent=new Intent(getActivity(), HighReturnNewActivity.class);
                intent.putExtra("title",parameter[0]);
                intent.putExtra("type_one",parameter[1]);
                intent.putExtra("type_two",parameter[2]);
                intent.putExtra("item","0");
                getActivity().startActivity(intent);
            }
        }

    }
    /**
     * Builds a fresh popup each time it is called, filled from the product fields stored by the
     * "pophome" reply.
     */
    private void shouPopHomeGoods() {
            pop_home_goods= LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_good, null);
        popupWindowUtils =new PopupWindowUtils(getActivity(),pop_home_goods);
            goods_img= (ImageView) pop_home_goods.findViewById(R.id.goods_img);
            goods_title= (TextView) pop_home_goods.findViewById(R.id.goods_title);
            goods_price= (TextView) pop_home_goods.findViewById(R.id.goods_price);
            goods_fanli= (TextView) pop_home_goods.findViewById(R.id.goods_fanli);
        ImageView iv_home_fan = (ImageView) pop_home_goods.findViewById(R.id.iv_home_fan);
        ImageView iv_discount_two= (ImageView) pop_home_goods.findViewById(R.id.iv_discount_two);
            ImageUtils.setImage(getActivity(),pop_good_img,goods_img);
            goods_title.setText(pop_goods_title);
            // The price is prefixed with the currency sign.
            goods_price.setText("￥"+pop_goods_price);
            // Three display modes come from preferences: goods_flstyle "1" shows the second icon
            // and the amount with the first icon hidden; otherwise app_fanli_onoff "0" shows the
            // optional icon and off-text, each hidden when absent; otherwise the optional icon or
            // a built-in drawable with the amount.
            if (SPUtils.getPrefString(getActivity(),"goods_flstyle","").equals("1")){
                iv_discount_two.setVisibility(View.VISIBLE);
                ImageUtils.setImage(getActivity(),ico_two,iv_discount_two);
                goods_fanli.setVisibility(View.VISIBLE);
                goods_fanli.setText(pop_goods_fanli+"元");
                iv_home_fan.setVisibility(View.GONE);
            }else if (SPUtils.getPrefString(getActivity(),"app_fanli_onoff","").equals("0")){
                if (ico!=null){
                    ImageUtils.setImage(getActivity(),ico,iv_home_fan);
                }else {
                    iv_home_fan.setVisibility(View.GONE);
                }
                if (app_fanli_off_str!=null){
                    goods_fanli.setText(app_fanli_off_str);
                }else {
                    goods_fanli.setVisibility(View.GONE);
                }
            }else {
                if (ico!=null){
                    ImageUtils.setImage(getActivity(),ico,iv_home_fan);
                }else {
                    iv_home_fan.setImageResource(R.drawable.home_fan);
                }
                goods_fanli.setVisibility(View.VISIBLE);
                goods_fanli.setText(pop_goods_fanli+"元");
            }
            ll_close= (LinearLayout) pop_home_goods.findViewById(R.id.ll_close);
            ll_goods= (LinearLayout) pop_home_goods.findViewById(R.id.ll_goods);
            ll_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Opens the product's detail screen by its id and closes the popup.
                        ActivityJump.toGoodsDetail(getActivity(), fnuo_id);
                        popupWindowUtils.dismiss();
                }
            });
            ll_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowUtils.dismiss();
                }
            });
            // Centred over the activity's pop_like view.
            popupWindowUtils.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER,0,0);

    }

    /**
     * 更换
     */
    private void shouPop() {
        // Shows the grid of all categories as a drop-down; picking one behaves like tapping its
        // tab and also scrolls the tab strip toward it.
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        high_grid.setAdapter(high_adapter);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Despite the name, this holds a third of the display width.
        int screenHalf = d.getWidth() / 3;
        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                //更换
                getHighReturn(Integer.parseInt(high_list.get(position).getId()));
                isCheck=true;
                //菜单居中
                for (int i = 0; i < radio_size; i++) {
                    RadioButton re = (RadioButton) group.getChildAt(i);
                    if (re.getId()==Integer.parseInt(high_list.get(position).getId())){
                        re.setTextSize(16);
                        re.setTextColor(getActivity().getResources().getColor(R.color.red));

                        // Moves the strip so the chosen tab's left edge ends up a third of the
                        // screen from the left. Example: scrollX 300, tab left 900 and width 1080
                        // give 600 on screen and a scroll of 600 - 360 = 240.
                        int scrollX = hScrollView.getScrollX();
                        int left = re.getLeft();
                        int leftScreen=left-scrollX;
                        hScrollView.smoothScrollBy(leftScreen-screenHalf, 0);
                        add_id=re.getId();
                    }else {
                        re.setTextSize(14);
                        re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                    }
                }
            }
        });
        change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup normally.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A background drawable is set so the popup can be closed by touching outside it, as is
        // done for the update popup below.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 在指定控件下方显示pop
        popWindow.showAsDropDown(pop_main);
    }


    /**
     * Sends the version code with a signature from Sign.getSign over "version" followed by the
     * number, so code 12 signs "version12".
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        map.put("sign", Sign.getSign("version" + version));
        mq.request().setParams(map).setFlag("update").byPost("https://www.shop.example/?act=api&ctrl=checkversion", this);
    }

    /**
     * Dims the activity window to 70% while the dialog is open; the dismiss listener restores it
     * to fully opaque however the dialog is closed.
     */
    private void ShowUpdate(final String url) {
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        up_popPopupWindow = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        up_popPopupWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view2.findViewById(R.id.update_ly);
        final CheckBox check = (CheckBox) view2.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        cancel = (Button) view2.findViewById(R.id.cancel);
        ok = (Button) view2.findViewById(R.id.btn_commit);
        u_title = (TextView) view2.findViewById(R.id.pop_title);
        update_list = (ListView) view2.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        cancel.setText("以后再说");
        ok.setText("马上更新");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                // With the box ticked, the next version number is saved as "my_version"; installed
                // code 12 stores "13", so a server reporting exactly "13" no longer raises the
                // dialog, while "14" does again.
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", "" + (version + 1));
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                // Hands the download address to whichever app handles viewing that URI.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        // 更改屏幕的透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = Float.valueOf("0.7");
        getActivity().getWindow().setAttributes(lp);
        up_popPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 添加pop窗口关闭事件
        up_popPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = Float.valueOf("1");
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // 设置背景可退出
        up_popPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置显示位置
        up_popPopupWindow.showAtLocation((View) view
                        .findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }
}
