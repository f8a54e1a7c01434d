/*
 * Shows a shopping home screen: a pull-to-refresh two-column grid of goods, with a header holding
 * an auto-turning banner, a shop strip and a row of category tabs, plus a category popup and a
 * version-update popup. initView starts loading with getData, which posts banner, store and title
 * requests. Each response comes back to onAccessComplete and is routed by its flag string. The
 * title response builds the tabs and calls getHighReturn; its "high" response rebuilds the grid
 * adapter and attaches the scroll listener, and scrolling to the footer calls addHighReturn, whose
 * "add" response appends a page. The fields page, add_id, list, adapter and is_refresh are shared
 * by the tab listener, the popup, paging and refresh, so all of them act on the same current
 * category and page.
 */
package com.galtezo.www.weika.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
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
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.galtezo.www.R;
import com.galtezo.www.adapter.UpdateAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.enty.Update;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.MessageActivity;
import com.galtezo.www.ui.MipcaCaptureActivity;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;
import com.galtezo.www.weika.adapter.HomeHoriAdapter;
import com.galtezo.www.weika.adapter.HomeRecyAdapter;
import com.galtezo.www.weika.adapter.HotBrandGridAdapter;
import com.galtezo.www.weika.enty.Banner;
import com.galtezo.www.weika.enty.HighReturnGrid;
import com.galtezo.www.weika.enty.HomeHigh;
import com.galtezo.www.weika.enty.JDList;
import com.galtezo.www.weika.widget.MyLayoutManage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener, OnItemClickListener {
    private View view;
    private MQuery mq, aq;
    private HomeRecyAdapter adapter;
    /**
     * Goods shown in the grid; replaced by each "high" response, extended by each "add" response,
     * and read by the span lookup to find the footer position.
     */
    private List<HomeHigh> list;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout mPtrFrame;
    private HorizontalScrollView hScrollView;//顶部可滑动的导航栏
    private RadioGroup group;//热点广告的组
    private RadioButton tempButton; //动态添加的RadioButton
    private GridLayoutManager gridLayoutManager;
    /**
     * Category count from the last title response; it bounds every loop over the tab group's
     * children.
     */
    private int radio_size;
    private ImageView change_img;
    private PopupWindow popWindow;
    private GridView high_grid;
    private HotBrandGridAdapter high_adapter;
    private List<HighReturnGrid> high_list;
    private View pop_main;
    private ConvenientBanner convenientBanner;//顶部广告图
    private HomeHoriAdapter adapter1;
    private List<JDList> list1;
    private MyLayoutManage linearLayoutManager1;
    private RecyclerView recyclerView1;
    private View headerView;
    private TextView top_btn;
    /**
     * Last visible adapter position, written in onScrolled and read in onScrollStateChanged to
     * detect that the final row is on screen.
     */
    private int lastVisibleItem;
    private LinearLayout scrollLinearLayout;
    private LinearLayout returnLayout;
    /**
     * Bottom edge of the header's scroll_layout, refreshed on every layout pass and compared with
     * getScrollY to decide when the return bar appears.
     */
    private int layoutTop;
    /**
     * Set when the user picks a tab, so that the next "high" response scrolls the grid to the
     * first product row and then clears it.
     */
    private boolean isCheck;
    /**
     * False until the first pull-to-refresh. Nothing in this class resets it, so after one refresh
     * every request is sent without showDialog(false).
     */
    private boolean is_refresh = false;
    private ArrayList<Banner> banner;
    private LinearLayout ly;
    /**
     * versionCode of the installed package, sent to the update check and reused by the popup's
     * "don't remind" option.
     */
    private int version;
    private List<Update> u_list;
    private UpdateAdapter u_adapter;
    private PopupWindow up_popPopupWindow;
    private ListView update_list;
    private Button cancel, ok;
    private TextView u_title;
    /**
     * Id of the currently selected category, sent as cid when the next page is loaded. The tab
     * listener, the popup and the title response all set it.
     */
    private int add_id;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wk_fragment_home, container, false);
        return view;
    }

    @Override
    public void initData() {
        // On API 19 and above, pads the top of the title bar by the height that
        // ScreenUtil.getStateHeight returns.
        if (Build.VERSION.SDK_INT >= 19) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
            L.v("hihihihi", String.valueOf(ScreenUtil.getStateHeight(getActivity())));
        }
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // ORs one flag bit into the decor view's current system UI visibility, keeping the bits
        // already set, and writes the result back.
        ui |= 0x00002000;
        decor.setSystemUiVisibility(ui);
        mq = new MQuery(view);
        // The header is inflated without a parent because it is later handed to each new grid
        // adapter as its header view rather than added to a layout here.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.wk_header_home, null);
        // A second query helper is bound to the header, so header views such as time_tv can be set
        // while the header lives inside the adapter.
        aq = new MQuery(headerView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView1 = (RecyclerView) headerView.findViewById(R.id.recycler1);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take both columns and goods take one. For example, with 10
                // goods, position 0 (header) and position 11 (footer) span 2, and positions 1 to
                // 10 span 1.
                return position != list.size() + 1 && position != 0 ? 1 : 2; //保证底部和顶部广告一行显示
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        linearLayoutManager1 = new MyLayoutManage(getActivity(), LinearLayoutManager.VERTICAL, true);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(linearLayoutManager1);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        pop_main = view.findViewById(R.id.pop_main);
        hScrollView = (HorizontalScrollView) view.findViewById(R.id.h_scrollview);
        group = (RadioGroup) view.findViewById(R.id.hot_radio);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Walks the first radio_size children: the checked one gets 16sp red text, loads
                // its category and becomes add_id, and the rest revert to 14sp title color.
                // Setting isCheck makes the coming "high" response scroll past the header.
                for (int i = 0; i < radio_size; i++) {   //设置tab的样式
                    if (group.getChildAt(i) instanceof RadioButton) {
                        RadioButton re = (RadioButton) group.getChildAt(i);
                        if (re.getId() == checkedId) {
                            re.setTextSize(16);
                            re.setTextColor(getActivity().getResources().getColor(R.color.red));
                            isCheck = true;
                            getHighReturn(re.getId());
                            add_id = re.getId();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                        }
                    }

                }
            }
        });
        // Any value of "isReturn" other than "1", including the missing-key default "", selects
        // the rebate wording.
        if (SPUtils.getPrefString(getActivity(), "isReturn", "").equals("1")) {
            mq.id(R.id.tv_search).text("复制商品标题  搜商品");
        } else {
            mq.id(R.id.tv_search).text("复制商品标题  拿返利");
        }
    }

    /**
     * 下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //添加刷新的监听
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the refresh so the reloads skip showDialog(false). getData re-issues
                // banner, store and title, and the spinner is stopped by refreshComplete when a
                // "high" response arrives.
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the content can be pulled down, which with the
                // library's default check means it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 初始化头部UI和监听事件
     */
    @Override
    public void initView() {
        //设置顶部
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.home_banner);
        // The banner advances every 5000 ms.
        convenientBanner.startTurning(5000);
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        scrollLinearLayout = (LinearLayout) headerView.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        mq.id(R.id.message_icon).clicked(this);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.search_ly).clicked(this);
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // The listener is never removed, so layoutTop tracks the header's scroll_layout bottom
        // after each layout change.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });

        getData();
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode becomes a decimal string for the update request; for example 37 is sent as
        // "37".
        version = packInfo.versionCode;
        version(version + "");
    }

    /**
     * The three requests go out together, and each response is handled independently by its flag,
     * whatever order they arrive in.
     */
    private void getData() {
        getBanner();
        getStore();
        getTitle();
    }

    /**
     * 获取热点广告
     */
    private void getBanner() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Before the first pull-to-refresh, requests pass showDialog(false); after it they use the
        // request helper's default.
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("banner").showDialog(false).byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
        } else {
            mq.request().setParams3(map).setFlag("banner").byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
        }

    }

    /**
     * 获取热点广告分类title
     */
    private void getTitle() {
        HashMap<String, String> map = new HashMap<String, String>();
        // type "3" and is_new_app "1" select the category list whose entries become the tabs and
        // the popup grid.
        map.put("type", "3");
        map.put("is_new_app", "1");
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("title").showDialog(false).byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
        } else {
            mq.request().setParams3(map).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
        }

    }

    /**
     * 获取热点店铺
     */
    private void getStore() {
        HashMap<String, String> map = new HashMap<String, String>();
        // is_index "1" asks for the shop list shown in the header strip.
        map.put("is_index", "1");
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("store").showDialog(false).byPost("http://www.shop.example/?mod=wk&act=dg_shop&ctrl=shopList", this);
        } else {
            mq.request().setParams3(map).setFlag("store").byPost("http://www.shop.example/?mod=wk&act=dg_shop&ctrl=shopList", this);
        }
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Position 0 is the header, so this returns the grid to the very top.
                gridLayoutManager.scrollToPosition(0);
                break;
            case R.id.change_item:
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
                // Opens search with an empty title and cid and with type "2".
                intent.putExtra("temp", "0");
                intent.putExtra("title", "");
                intent.putExtra("type", "2");
                intent.putExtra("cid", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取高返利商品
     */
    private void getHighReturn(int id) {
        // Any category load starts paging over at page 1, so a later addHighReturn asks for page
        // 2.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("cid", id + "");
        // Later pages from addHighReturn send the same filter without token and is_new_app.
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("high").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("high").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    private int page;

    /**
     * 添加高返利商品
     *
     * @param id
     */
    private void addHighReturn(final int id) {
        // The page is advanced before the request is built, so the first appended page is p=2. A
        // failed "add" request still leaves page advanced.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", page + "");
        map.put("num", "10");
        map.put("cid", id + "");
        // "add" requests never pass showDialog(false), and the response only appends to the
        // existing list and adapter.
        mq.request().setParams3(map).setFlag("add").byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    /**
     * 网络请求监听
     *
     * @param success
     * @param object
     * @param error
     * @param flag
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("banner") && NetResult.isSuccess(getActivity(), success, object, error)) {
            // The banner entries are kept so that a click can be mapped back to its Banner by
            // index.
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
            ArrayList<String> img_list = new ArrayList<>();
            // img_list is built in the same order as banner, so page i of the carousel corresponds
            // to banner.get(i) in onItemClick.
            for (int i = 0; i < jsarr.size(); i++) {
                img_list.add(jsarr.getJSONObject(i).getString("img"));
            }

            convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, img_list).setPageIndicator(new int[]{R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused}).setOnItemClickListener(this);

        }

        if (flag.equals("store") && NetResult.isSuccess(getActivity(), success, object, error)) {
            // The header's time text comes from top_detail, and a fresh adapter replaces the shop
            // strip on every store response, including refreshes.
            JSONObject json = JSONObject.parseObject(object);
            aq.id(R.id.time_tv).text(json.getString("top_detail"));
            JSONArray jsarr = json.getJSONArray("data");
            list1 = JSON.parseArray(jsarr.toJSONString(), JDList.class);
            adapter1 = new HomeHoriAdapter(list1, getActivity());
            recyclerView1.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }
        if (flag.equals("title") && NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            radio_size = jsarr.size();
            getHighReturn(0);
            // tempButton is null only until the first title response builds the tabs. Later
            // responses take the else branch, which keeps the existing buttons and highlights the
            // one whose id is 0.
            if (tempButton == null) {
                for (int i = 0; i < jsarr.size(); i++) {
                    JSONObject value = jsarr.getJSONObject(i);
                    tempButton = new RadioButton(getActivity());
                    // The transparent button drawable hides the radio circle, leaving a text-only
                    // tab with 25px of horizontal padding.
                    tempButton.setButtonDrawable(android.R.color.transparent);
                    tempButton.setPadding(25, 0, 25, 0);
                    tempButton.setText(value.getString("category_name"));
                    tempButton.setTextSize(14);
                    tempButton.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                    // The first tab is styled and checked before it is added, so it starts out
                    // selected.
                    if (i == 0) {
                        tempButton.setTextSize(16);
                        tempButton.setTextColor(getActivity().getResources().getColor(R.color.red));
                        tempButton.setChecked(true);
                    }
                    // Each button's view id is the server category id, so checkedId in the group
                    // listener and re.getId() are category ids.
                    tempButton.setId(value.getInteger("id"));
                    group.addView(tempButton);
                }
                JSONObject v = jsarr.getJSONObject(0);
                getHighReturn(v.getInteger("id"));
                add_id= v.getInteger("id");
                // The same category array feeds the popup grid, so popup position i matches the
                // i-th tab.
                high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                high_adapter = new HotBrandGridAdapter(high_list, getActivity());
            } else {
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
        if (flag.equals("high")) {
            // Called for every "high" response, success or not, so the pull-to-refresh header
            // always retracts.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), HomeHigh.class);
                // A new adapter is created per response, and the shared headerView is reattached
                // to it.
                adapter = new HomeRecyAdapter(list, getActivity());
                // A page shorter than 10 items means there is nothing further, so the footer is
                // hidden and the scroll listener stops asking for pages. For example, 7 items give
                // no footer.
                if (list.size() < 10) {
                    adapter.isShowFooter(false);
                }
                adapter.setHeaderView(headerView);
                recyclerView.setAdapter(adapter);
                if (isCheck) {
                    isCheck = false;
                    // Puts adapter position 1, the first product, 59 pixels below the top, so the
                    // grid opens just under the header after a tab pick.
                    gridLayoutManager.scrollToPositionWithOffset(1, 59);
                }
                // The listener is removed before it is added so repeated "high" responses don't
                // register it more than once.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
        }
        if (flag.equals("add") && NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // Appends to the same list object the adapter holds, so notifyDataSetChanged shows the
            // new rows. The same 10-item threshold ends paging.
            list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeHigh.class));
            if (jsarr.size() < 10) {
                adapter.isShowFooter(false);
            }
            adapter.notifyDataSetChanged();
        }
        if (flag.equals("update") && NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // The popup shows only when the server reports is_new "1" and its version string
            // differs from the stored "my_version", whose missing-key default is "".
            if (data.getString("is_new").equals("1") && !data.getString("version").equals(SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                JSONArray jsarr = data.getJSONArray("con");
                u_list = (ArrayList<Update>) JSON.parseArray(jsarr.toJSONString(), Update.class);
                u_adapter = new UpdateAdapter(u_list, getActivity());
                ShowUpdate(data.getString("url"));
            }
        }
    }

    /**
     * 滚动监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any vertical movement counts, so this is true whenever dy is not zero.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            // Once the grid is scrolled past the header's scroll_layout, or the first visible item
            // is no longer the header, the return bar is shown. Scrolling down hides the top
            // button and scrolling up shows it. Back at the top, both are hidden.
            if (getScrollY() > layoutTop || gridLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
                if (isSignificantDelta) {
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                returnLayout.setVisibility(View.GONE);
                top_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page of add_id is requested only when scrolling stops, the final adapter
            // position is visible and the footer is still shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addHighReturn(add_id);
            }
        }
    };

    /**
     * 获取recyview对应的y轴坐标
     *
     * @return
     */
    public int getScrollY() {
        // Returns 0 when the grid has no children yet.
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        // Estimates the offset by assuming every row has the first visible child's height. For
        // example, position 3 with top -40 and height 200 gives 40 + 600 = 640.
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 显示popwindow
     */
    private void shouPop() {
        // 一个自定义的布局，作为显示的内容
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // A new popup and view are built on every open. The popup takes focus so it receives key
        // and touch input.
        popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        // The popup grid uses the adapter built from the first title response.
        high_grid.setAdapter(high_adapter);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // screenHalf holds one third of the display width. For example, 1080px gives 360.
        final int screenHalf = d.getWidth() / 3;
        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // Loads the picked category and restyles the tabs as the group listener does,
                // without checking a RadioButton and without setting isCheck.
                getHighReturn(Integer.parseInt(high_list.get(position).getId()));
                for (int i = 0; i < radio_size; i++) {   //设置tab的样式
                    RadioButton re = (RadioButton) group.getChildAt(i);
                    if (re.getId() == Integer.parseInt(high_list.get(position).getId())) {
                        re.setTextSize(16);
                        re.setTextColor(getActivity().getResources().getColor(R.color.red));
                        int scrollX = hScrollView.getScrollX();
                        int left = re.getLeft();
                        int leftScreen = left - scrollX;
                        // Scrolls the tab strip so the chosen tab's left edge lands screenHalf
                        // from the strip's visible left. For example, left 900, scrollX 200 and
                        // screenHalf 360 give 700 - 360, a scroll of 340.
                        hScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
                        add_id=re.getId();
                    } else {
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
                // Returning false lets every touch reach the popup's own handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A background drawable is set so the popup can be dismissed by touching outside it or
        // pressing back.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The category popup drops down below the pop_main anchor.
        popWindow.showAsDropDown(pop_main);
    }

    /**
     * 点击广告图片监听
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Uses the Banner at the clicked page index, passing its skip identifier and its url as
        // the single argument.
        Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getUrl()});
    }

    /**
     * 版本检测
     *
     * @param version
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("version", version);
        // The sign is computed over "version" followed by the version string, for example
        // "version37".
        map.put("sign", Sign.getSign("version" + version));
        mq.request().setParams(map).setFlag("update").byPost("https://www.shop.example/?act=api&ctrl=checkversion", this);
    }

    /**
     * 展示PopWindow
     *
     * @param url
     */
    private void ShowUpdate(final String url) {
        //设置contentView
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.pop_update, null);
        // Taking focus lets the update popup receive the buttons' clicks and the back key.
        up_popPopupWindow = new PopupWindow(view2, android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        up_popPopupWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) view2.findViewById(R.id.update_ly);
        final CheckBox check = (CheckBox) view2.findViewById(R.id.update_check);//不再提示
        update_ly.setVisibility(View.VISIBLE);
        cancel = (Button) view2.findViewById(R.id.cancel);
        ok = (Button) view2.findViewById(R.id.btn_commit);
        u_title = (TextView) view2.findViewById(R.id.pop_title);
        update_list = (ListView) view2.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        // Fake bold thickens the title text through its paint.
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        cancel.setText("以后再说");
        ok.setText("马上更新");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                if (check.isChecked()) {
                    // When "don't remind" is checked, stores the local versionCode plus one. For
                    // example, 37 stores "38", and the check in onAccessComplete then skips the
                    // popup while the server reports "38".
                    SPUtils.setPrefString(getActivity(), "my_version", (version + 1) + "");
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the download url from the update response with any app that handles
                // ACTION_VIEW.
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        //设置半透明
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 0.7 alpha while the popup is up. The dismiss listener
        // restores 1, covering cancel, update, outside touch and back.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        up_popPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置消失监听
        up_popPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        up_popPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centered on the screen, using the pop_like view as its anchor.
        up_popPopupWindow.showAtLocation(view.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * 切换界面时重新加载数据
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mq == null || view == null) {
                getHighReturn(add_id);
            }
        }
    }

}
