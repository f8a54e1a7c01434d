/*
 * Shows a pull-to-refresh goods feed topped by a banner, a three-slot picture block, one advert
 * and two levels of category tabs, all filled by POST requests whose replies come back through
 * onAccessComplete and are told apart by their flag string. initData wires views and layout
 * managers, then initView shows a loading dialog and sends the banner, picture, advert and
 * category requests. The first category reply picks a category and asks for goods and second-level
 * tabs. Tab taps, sort taps, the filter screen result and pull-to-refresh rewrite the shared cid,
 * sort, screen and page fields and request page 1 again; scrolling onto the footer requests the
 * next page.
 */
package com.galtezo.www.fragment.newfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ClassifyHeaderQuanAdapter;
import com.galtezo.www.adapter.ClassifyHeaderQuanTwoAdapter;
import com.galtezo.www.adapter.ClassifyQuanAdapter;
import com.galtezo.www.adapter.ClassifyQuanTwoAdapter;
import com.galtezo.www.adapter.HighReturnGridAdapter;
import com.galtezo.www.adapter.HighReturnNewCopyAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.AdGoodsDetail;
import com.galtezo.www.enty.Banner;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.enty.HomeGoods;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.ScreenGoodsActivity;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own buttons, as the NetAccess callback for every request
 * sent through mq, and as a banner item listener whose handler opens the banner at the given
 * position with its url.
 */
public class HighQuanCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {

    /**
     * Root view inflated in createView; initData looks up the title bar, pinned tab bar and goods
     * list inside it, so createView must have run before initData.
     */
    private View view;
    private TextView top_btn;
    /**
     * mq queries the fragment root and sends every network request; hq queries head_view, the list
     * header holding the banner, picture block, advert and the header copies of the sort and
     * category rows.
     */
    private MQuery mq, hq;
    /**
     * The goods list plus four horizontal tab rows: the pinned first- and second-level rows in the
     * fragment root, and their copies inside head_view.
     */
    private RecyclerView recyclerView, recycler_classify, recycler_classify_two, head_recycler_classify, head_recycler_classify_two;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassify, linearLayoutManagerclassify_two,
            linearLayoutManagerclassifyhead, linearLayoutManagerclassifyhead_two;
    /**
     * Goods shown in the list; replaced by each page-1 reply and appended to by each next-page
     * reply.
     */
    private List<HomeGoods> list;
    /**
     * list1 feeds the popup grid; list_classify and list_classifyhead are two separate parses of
     * the same first-level reply, and the two _two lists are two parses of the second-level reply,
     * so each adapter gets its own list object.
     */
    private List<HighReturnGrid> list1, list_classify, list_classify_two, list_classifyhead, list_classifyhead_two;
    /**
     * One-based page number sent as p. Page-1 requests set it to 1 and AddDetail adds one before
     * sending, so the first scroll onto the footer asks for p=2, the next for p=3.
     */
    private int page;
    /**
     * Written by onScrolled and read by onScrollStateChanged to tell whether the adapter's last
     * item is on screen.
     */
    private int lastVisibleItem;
    private HighReturnGridAdapter adapter1;
    private HighReturnNewCopyAdapter adapter;
    private ClassifyQuanAdapter classifyAdapter;
    private ClassifyQuanTwoAdapter classifyAdapter_two;
    private ClassifyHeaderQuanAdapter classifyHeaderAdapter;
    private ClassifyHeaderQuanTwoAdapter classifyHeaderAdapter_two;
    private boolean is_remove = false;
    /**
     * Static, so the popup from the latest ShowPop call can be reached without this instance;
     * every ShowPop call builds a new one and overwrites it.
     */
    public static PopupWindow popWindow;
    /**
     * Grid inside the popup layout. initView assigns one from a layout that is never shown, so the
     * category reply can set its adapter before any popup exists; ShowPop then replaces it with
     * the grid of the popup it displays.
     */
    public GridView high_grid;
    private ImageView change_img;
    private View pop_line, head_view;//菜单分割线
    /**
     * "0" means plain category listing through getDetail; "1" means a filter from
     * ScreenGoodsActivity is active, so sort taps and refreshes go through screen_goods instead.
     * Only onActivityResult sets "1".
     */
    private String screen = "0";
    /**
     * Parameters shared by goods requests. sort is overwritten by the sort tabs and the filter
     * screen; keyword and the price bounds come only from the filter screen and stay empty strings
     * until it returns.
     */
    private String sort = "1", low_price = "", high_price = "", keyword = "";
    /**
     * Category id returned by the filter screen; stored here, while the requests themselves send
     * the cid field.
     */
    private String screen_cid = "";
    /**
     * Category id for goods and second-level requests. It holds "0" until the first category reply
     * replaces it with the first tab's id, and is then rewritten by tab taps and the filter
     * result.
     */
    private String cid = "0";
    /**
     * Static value sent as the type parameter with every goods request.
     */
    public static String type = "11";
    /**
     * Banner items from the banner reply; the banner click handlers index into it with the page
     * position.
     */
    private ArrayList<Banner> banner;
    /**
     * False until the first pull-to-refresh. While false, goods requests pass showDialog(false)
     * and the category reply selects the first category and requests goods itself; once true, the
     * category reply only restores the tab marks, because onRefreshBegin has already requested
     * goods.
     */
    private boolean isPrepared;
    //刷新控件
    PtrClassicFrameLayout mPtrFrame;
    // 分类布局高度，列表滚动定位时的偏移量
    private int offset;
    /**
     * Index of the selected first-level tab, shared by the pinned and header rows and passed to
     * the filter screen; every goods reply marks this index again in both rows.
     */
    private int lastPositon = 0;
    /**
     * Index of the selected second-level tab kept as a string; the empty string means no
     * second-level tab is selected, and every second-level reply resets it to that.
     */
    private String lastPositon_two = "";
    //价格升序降序判断
    private boolean is_price = false, isCheck = false, isAdd = false;
    /**
     * Non-cancellable loading dialog shown in initView; it is closed one second after a good
     * category reply, or at once when that reply fails or throws while being handled.
     */
    private Dialog mdialog;
    /**
     * Copy of the category rows inside head_view; its height is what offset ends up holding after
     * initData.
     */
    private LinearLayout head_returnLayout;//头部二级分类布局
    /**
     * Drives the back-to-top button, the pinned category bar and next-page loading from the list's
     * scroll position. Each page-1 reply removes and re-adds this listener, so it is registered on
     * recyclerView at most once.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any vertical movement counts; a dy of zero leaves the back-to-top button as it was.
            boolean collapsing = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int visible = linearLayoutManager.findFirstVisibleItemPosition();
            if (visible > 1) {//当recyclerview视图在第二个位置的时候，对二级分类隐藏
                recycler_classify_two.setVisibility(View.GONE);
            }
            // The list counts as scrolled past the header when the estimated scroll exceeds
            // layoutTop, the bottom of the header's scroll area, or when the first visible
            // position is above 0.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                if (collapsing) {
                    // Past the header, scrolling down (dy > 0) hides the back-to-top button and
                    // scrolling up shows it; before the header is passed the button is hidden
                    // whatever the direction.
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                top_btn.setVisibility(View.GONE);
            }

            // Same test as above: once the header has scrolled past layoutTop, the pinned
            // returnLayout is shown in place of the header's own rows, and it is hidden again near
            // the top.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);

            } else {
                returnLayout.setVisibility(View.GONE);

            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Next-page loading needs three things together: scrolling has stopped, the last
            // visible position is the adapter's last item (lastVisibleItem + 1 equals
            // getItemCount), and the adapter still shows its footer. A reply with fewer than 10
            // goods hides the footer, which ends paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // isAdd stays true until the "add" reply is handled, so several idle events at the
                // bottom send only one request.
                if (!isAdd) {
                    isAdd = true;
                    AddDetail(cid, type);
                }
            }
        }
    };
    /**
     * Pinned category bar above the list; onScrolled shows it once the header has scrolled away.
     */
    private LinearLayout returnLayout;//一级分类布局
    /**
     * Part of head_view whose bottom edge sets layoutTop.
     */
    private LinearLayout scrollLinearLayout;
    /**
     * Bottom of scrollLinearLayout, refreshed by the global layout listener added in initView and
     * compared with getScrollY in onScrolled.
     */
    private int layoutTop;
    private LinearLayout ly;
    /**
     * Banner pager inside head_view, sized in initData and filled by the banner reply.
     */
    private ConvenientBanner convenientBanner;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching so the fragment's container adds it; initData later reads
        // views from this field.
        view = inflater.inflate(R.layout.fragment_high_return_copy, container, false);
        return view;
    }

    @Override
    public void initData() {
        // From API 19 the status bar can be translucent, so the title bar is padded down by the
        // status bar height to keep its content out from under it.
        if (Build.VERSION.SDK_INT >= 19) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // ORing keeps the other visibility flags already set on the decor view while adding the
        // light status bar flag.
        ui |= 0x00002000;  // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x00002000;
        decor.setSystemUiVisibility(ui);
        mq = new MQuery(view);
        // head_view is inflated without a parent and later handed to every new goods adapter
        // through setHeaderView, so the same view instance moves from adapter to adapter.
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen, null);
        hq = new MQuery(head_view);
        // Logo image comes from a stored preference string, empty by default.
        mq.id(R.id.iv_logo).image(SPUtils.getPrefString(getActivity(), "index_cjqjx_ico", ""));
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);
        // The advert block starts hidden and is shown only by a guanggao reply that carries an
        // image.
        hq.id(R.id.ll_high_qaun).visibility(View.GONE);
        mq.id(R.id.ll_comprehensive).clicked(this);//标题
        // Comprehensive starts red in both sort rows to match the initial sort of "1".
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_new).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        hq.id(R.id.head_ll_comprehensive).clicked(this);
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_ll_sales).clicked(this);
        hq.id(R.id.head_ll_new).clicked(this);
        hq.id(R.id.head_ll_price).clicked(this);
        pop_line = view.findViewById(R.id.line_high);
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        // Banner width is the screen width and its height 40 percent of it; a 1080 px wide screen
        // gives (int) 432.0 = 432 px.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double height = layoutParams.width * 0.4;
        int bannerHeight = (int) height;
        layoutParams.height = bannerHeight;
        convenientBanner.setLayoutParams(layoutParams);
        //开始自动翻页
        convenientBanner.startTurning(5000);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        head_returnLayout = (LinearLayout) head_view.findViewById(R.id.head_return_title);
        // returnLayout wraps its content, so offset first holds the WRAP_CONTENT constant; that is
        // overwritten straight away by the header layout's height of 160 dp in pixels. offset is
        // the distance scrollToPositionWithOffset leaves above position 1 after a tab, sort or
        // filter change.
        ViewGroup.LayoutParams layoutParams1 = returnLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        returnLayout.setLayoutParams(layoutParams1);
        offset = layoutParams1.height;
        ViewGroup.LayoutParams layoutParams2 = head_returnLayout.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.height = DensityUtil.dip2px(getActivity(), 160);
        head_returnLayout.setLayoutParams(layoutParams2);
        offset = layoutParams2.height;
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must come after mPtrFrame is found, since initPullToRefresh configures that instance.
        initPullToRefresh();
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        // Vertical manager for the goods; onScrolled, onScrollStateChanged and getScrollY all read
        // positions from this same instance.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The four tab rows each get their own horizontal manager; adapters are attached later,
        // when the category replies arrive.
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);//一级分类
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);
        recycler_classify_two = (RecyclerView) view.findViewById(R.id.recycler_classify_two);//二级分类
        linearLayoutManagerclassify_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify_two.setLayoutManager(linearLayoutManagerclassify_two);
        head_recycler_classify = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);//头部一级分类
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
        head_recycler_classify_two = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify_two);//头部二级分类
        linearLayoutManagerclassifyhead_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify_two.setLayoutManager(linearLayoutManagerclassifyhead_two);
    }


    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated only to obtain a grid for the category reply to put its adapter on; this layout
        // is never shown, because ShowPop inflates its own copy.
        View return_view = inflater.inflate(R.layout.pop_high_return, null);
        high_grid = (GridView) return_view.findViewById(R.id.high_return_popgrid);
        // 创建dialog
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        //透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | localLayoutParams.flags);
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= 0x00002000;  // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR = 0x00002000;
            decor.setSystemUiVisibility(ui);
        }
        mdialog.setContentView(R.layout.loading);
        mdialog.setCancelable(false);
        // Shown before the requests go out so it covers the screen until the category reply closes
        // it.
        mdialog.show();
        // Requests go out in this order but replies may return in any order; onAccessComplete
        // handles each by its flag alone. The category reply from getData then requests the goods
        // and second-level tabs, so goods are not requested here.
        getBanner();
        getHightQuanImg();
        getHightQuangGuangGao();
        getData();
        //记录头部滚动区域的底部位置
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        // The listener fires on every layout pass, so layoutTop follows the header when the
        // banner, picture block or advert change height after their replies.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });

    }

    /**
     * Configures pull-to-refresh on mPtrFrame; must run after mPtrFrame is assigned in initData.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                if (is_remove) {
                    is_remove = false;
                }
                // From here on category replies keep the current tab instead of jumping back to
                // the first, and goods requests no longer pass showDialog(false).
                isPrepared = true;
                getBanner();
                getHightQuanImg();
                getHightQuangGuangGao();
                getData();
                // Goods are requested here because the category reply stops doing so once
                // isPrepared is true; an active filter keeps its keyword and price bounds through
                // the refresh.
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                             final View header) {
                // Refresh may start only when the content cannot scroll further up, as decided by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Resistance 1.7, refresh once pulled 1.2 times the header height, refresh on release
        // rather than while pulling, and the header stays visible until refreshComplete, which the
        // "data" reply calls.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Requests page 1 of goods for a category with the current sort, 10 per page, with reply flag
     * "data", which replaces the whole list. Unlike AddDetail and screen_goods it sends no keyword
     * or price bounds.
     */
    private void getDetail(String cid, String type) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "10");
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        // On the first load the request runs with showDialog(false); after the first refresh that
        // call is left out.
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("data")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("data")
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * Requests the next page with flag "add", so the reply is appended to list. It always sends
     * keyword and price bounds, which are empty strings until a filter is applied, so it pages
     * both plain and filtered lists. page is raised before sending and stays raised whatever the
     * reply.
     */
    private void AddDetail(String cid, String type) {
        page += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("add")
                .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
    }

    /*
     * 	分类商品列表筛选
     */

    public void screen_goods(String keyword, String low_price, String high_price, String sort) {
        // Page-1 request for a filtered list: like getDetail but with keyword, price bounds and
        // the sort passed in, and flag "screen". cid is read from the field, so callers must set
        // it first, as onActivityResult does.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("sort", sort);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app", "1");
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("screen")
                    .showDialog(false)
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("screen")
                    .byPost("https://www.shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * Estimates how far the goods list has scrolled: the hidden part of the first child plus the
     * first visible position times that child's height. Example: position 2, child top -50, height
     * 300 gives 50 + 600 = 650. Rows above are counted as tall as the current first child; with no
     * children it returns 0.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * Banner slides for one place parameter; the reply carries flag "banner".
     */
    private void getBanner() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("place", "103");
        mq.request().setParams3(maps).setFlag("banner")
                .byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
    }

    /**
     * Items for the three-slot picture block; the reply carries flag "img".
     */
    private void getHightQuanImg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        mq.request().setParams3(map).setFlag("img")
                .byPost("http://www.shop.example/?mod=appapi&act=dg_new_jk&ctrl=tuwen", this);
    }

    //得到中上广告
    private void getHightQuangGuangGao() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        // The reply carries flag "guanggao" and fills the single advert image in the header.
        mq.request().setParams3(map).setFlag("guanggao")
                .byPost("http://www.shop.example/?mod=appapi&act=dg_new_jk&ctrl=ggw", this);
    }

    /**
     * First-level categories; the "title" reply closes the loading dialog and, on the first load,
     * picks the first category.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "yhq");
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("title")
                .byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
    }

    /**
     * Second-level categories for the current cid. It runs after every first-level choice but not
     * after a second-level tap, so the second-level row keeps its items while one of them is
     * chosen.
     */
    private void getDataTwo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", "yhq");
        mq.request().setParams3(map).setFlag("title_two")
                .byPost("http://www.shop.example/?mod=appapi&act=dg_new_jk&ctrl=two_cate", this);

    }

    @Override
    public void onClick(View v) {
        // The pinned sort row (ll_*) and its header copy (head_ll_*) share the same steps: restyle
        // both rows, set isCheck so the reply scrolls past the header, and request page 1 through
        // getDetail or, with a filter active, screen_goods.
        switch (v.getId()) {
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:// 弹窗
                ShowPop();
                break;
            case R.id.ll_shaixuan:
                // Opens the filter screen with request code 1 and the current first-level
                // position; onActivityResult reads its result.
                Intent intent = new Intent(getActivity(), ScreenGoodsActivity.class);
                intent.putExtra("type", "yhq");
                intent.putExtra("lastPositon", lastPositon);// 当前一级分类位置
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_comprehensive:// 综合
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.ll_sales:// 销量
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.ll_new:// 最新
                init_ll_new();
                init_head_ll_new();
                isCheck = true;
                sort = "4";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            // The price tab sets no sort itself; init_ll_price toggles sort between "3" and "6"
            // and init_head_ll_price then agrees with it.
            case R.id.ll_price:// 价格
                // init_ll_price must run before init_head_ll_price, since the first flips is_price
                // and the second reads the flipped value. From false, one tap leaves is_price
                // true, sort "3" and both arrows down; the next leaves it false, sort "6" and both
                // arrows up.
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_new:
                init_ll_new();
                init_head_ll_new();
                isCheck = true;
                sort = "4";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_price:
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
        }
    }

    //标题
    private void init_ll_comprehensive() {
        // Paints the pinned sort row with the chosen tab red and the others gray, and resets the
        // price arrow to its off image; every init_ll_* method has an init_head_ll_* twin doing
        // the same for the header copy.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_comprehensive() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_sales() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_sales() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_new() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_new() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_price() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        // Holds the price direction toggle: each call flips is_price and writes the matching arrow
        // and sort code into the pinned row.
        if (is_price == false) {
            is_price = true;
            mq.id(R.id.img_price).image(R.drawable.high_price_down);
            sort = "3";
        } else {
            is_price = false;
            mq.id(R.id.img_price).image(R.drawable.high_price_up);
            sort = "6";
        }

    }

    private void init_head_ll_price() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        // Runs after init_ll_price has flipped is_price, so false here means sort "6" was just
        // chosen: this branch shows the up arrow and writes the same flag and sort back; true
        // means "3" with the down arrow.
        if (is_price == false) {
            is_price = false;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_up);
            sort = "6";

        } else {
            is_price = true;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_down);
            sort = "3";
        }

    }

    /**
     * Builds a new popup on each call from the pop_high_return layout, puts the grid adapter from
     * the last category reply on it, and drops it below the pop_line divider; adapter1 stays null
     * until that reply has arrived.
     */
    private void ShowPop() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.pop_high_return, null);
        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) layout.findViewById(R.id.high_return_popgrid);
        // Sets alpha 0.7 on the activity window's attributes object.
        getActivity().getWindow().getAttributes().alpha = 0.7f;
        high_grid.setAdapter(adapter1);
        high_grid.setAlpha((float) 0.85);
        change_img = (ImageView) layout.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Returning false leaves touches to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
        // 必须要设置背景颜色，并且只能加载backgroundDrawble上，要不然点击外边不会消失
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the divider under the title, matching the full width set in the constructor.
        popWindow.showAsDropDown(pop_line);

    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Single callback for every request: each block tests flag, and most also require
        // NetResult.isSuccess. Any exception from parsing or view updates jumps to the catch at
        // the end, so the remaining blocks of this call are skipped.
        try {
            if (flag.equals("banner") && NetResult.isSuccess(getActivity(), success, object, error)) {
                Logger.d(object);
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);

                // Image urls in reply order; the pager pages follow this order, so a page position
                // indexes banner, parsed from the same array.
                final ArrayList<String> img_list = new ArrayList<>();
                for (int i = 0; i < jsarr.size(); i++) {
                    JSONObject data = jsarr.getJSONObject(i);
                    img_list.add(data.getString("img"));
                    // Visibility is set for each item here, then set again from the item count
                    // alone after the pages are built.
                    if (data.getString("img").equals("")) {
                        convenientBanner.setVisibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                    }
                }

                convenientBanner.setPages(
                        new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, img_list)
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                        //设置指示器图片
                        .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // Banners with pub_wailian open their url and others pass their
                                // title; if view_type is set, a second jump by view type follows,
                                // so one tap can start two jumps.
                                if (banner.get(position).getSkipUIIdentifier().equals("pub_wailian")) {
                                    Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getUrl()});

                                } else {
                                    Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getTitle()});
                                }
                                String viewType = banner.get(position).getView_type();
                                if (!TextUtils.isEmpty(viewType)) {
                                    if (banner.get(position).getView_type().equals("0")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{banner.get(position).getName(),
                                                banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});
                                    } else if (banner.get(position).getView_type().equals("1")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{banner.get(position).getName(),
                                                banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});
                                    } else if (banner.get(position).getView_type().equals("2")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{banner.get(position).getName(),
                                                banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});
                                    } else if (banner.get(position).getView_type().equals("3")) {
                                        // View type "3" passes SkipUIIdentifier in both the second
                                        // and third places and "0" in the last.
                                        Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{banner.get(position).getName(),
                                                banner.get(position).getSkipUIIdentifier(), banner.get(position).getSkipUIIdentifier(), "0"});
                                    }
                                }
                            }
                        });

                // No slides hides the pager and its divider line in the header; one or more shows
                // both.
                if (jsarr.size() == 0) {
                    convenientBanner.setVisibility(View.GONE);
                    hq.id(R.id.banner_line_head).visibility(View.GONE);
                } else {
                    convenientBanner.setVisibility(View.VISIBLE);
                    hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                }

            }

            // Fills at most three slots of the picture block from the first three items: index 0
            // left, 1 right top, 2 right bottom. Further items are ignored and missing ones leave
            // their slot as it was; an empty array hides the whole block.
            if (flag.equals("img") && NetResult.isSuccess(getActivity(), success, object, error)) {
                Logger.d(object);
                JSONObject json = JSONObject.parseObject(object);
                final JSONArray jsarr = json.getJSONArray("data");
                if (jsarr.size() == 0) {
                    hq.id(R.id.ll_twn).visibility(View.GONE);
                } else {
                    hq.id(R.id.ll_twn).visibility(View.VISIBLE);
                }
                for (int i = 0; i < jsarr.size(); i++) {
                    final JSONObject jsonObject = jsarr.getJSONObject(i);
                    // Same element as jsonObject; its goods_detail array is parsed so the click
                    // handler can open the first entry.
                    final JSONObject jsonObjectGoodsDetail = jsarr.getJSONObject(i);
                    final JSONArray jsonArrayGoodsDetail = jsonObjectGoodsDetail.getJSONArray("goods_detail");
                    final List<AdGoodsDetail> adGoodsDetailList = JSONArray.parseArray(jsonArrayGoodsDetail.toJSONString(), AdGoodsDetail.class);
                    if (i == 0) {
                        hq.id(R.id.goods_title_left).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_left).text(jsonObject.getString("description"));
                        ImageView goods_img_left = (ImageView) head_view.findViewById(R.id.goods_img_left);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_left);
                        final String skipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        final String viewType = jsonObject.getString("view_type");
                        // The left slot keys its price label on SkipUIIdentifier: hidden unless it
                        // is pub_xuanzheshangpin, then shown when price_span is non-empty. The
                        // text and background are set even when price_span is empty.
                        if (!skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                            hq.id(R.id.goods_price_left).visibility(View.GONE);
                        } else if (skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                            if (jsonObject.getString("price_span") == null || jsonObject.getString("price_span").equals("")) {
                            } else {
                                hq.id(R.id.goods_price_left).visibility(View.VISIBLE);
                            }
                            hq.id(R.id.goods_price_left).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                        }
                        // The handler captures this reply's item and goods list, so each slot acts
                        // on the data that last filled it. pub_xuanzheshangpin opens the first
                        // goods_detail entry's url; every other value goes through skipMethod.
                        hq.id(R.id.ll_left).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, skipUIIdentifier, jsonObject);
                                } else if (skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                }
                            }
                        });
                    }

                    if (i == 1) {
                        hq.id(R.id.goods_title_right_top).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_right_top).text(jsonObject.getString("description"));
                        ImageView goods_img_right_top = (ImageView) head_view.findViewById(R.id.goods_img_right_top);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_right_top);
                        // The right slots key the price label on UIIdentifier instead: "0" hides
                        // it, "30" shows it when price_span is non-empty, and any other value
                        // leaves it as it was.
                        if (jsonObject.getString("UIIdentifier").equals("0")) {
                            hq.id(R.id.goods_price_right_top).visibility(View.GONE);
                        } else if (jsonObject.getString("UIIdentifier").equals("30")) {
                            if (jsonObject.getString("price_span") == null || jsonObject.getString("price_span").equals("")) {
                            } else {
                                hq.id(R.id.goods_price_right_top).visibility(View.VISIBLE);
                            }
                            hq.id(R.id.goods_price_right_top).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                        }
                        final String viewType = jsonObject.getString("view_type");
                        final String skipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        hq.id(R.id.ll_right_top).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, skipUIIdentifier, jsonObject);
                                } else if (skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                }
                            }
                        });
                    }

                    // Same steps as the right top slot, writing into the right bottom views.
                    if (i == 2) {
                        hq.id(R.id.goods_title_right_bottom).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_right_bottom).text(jsonObject.getString("description"));
                        ImageView goods_img_right_bottom = (ImageView) head_view.findViewById(R.id.goods_img_right_bottom);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_right_bottom);
                        if (jsonObject.getString("UIIdentifier").equals("0")) {
                            hq.id(R.id.goods_price_right_bottom).visibility(View.GONE);
                        } else if (jsonObject.getString("UIIdentifier").equals("30")) {
                            if (jsonObject.getString("price_span") == null || jsonObject.getString("price_span").equals("")) {
                            } else {
                                hq.id(R.id.goods_price_right_bottom).visibility(View.VISIBLE);
                            }
                            hq.id(R.id.goods_price_right_bottom).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                        }
                        final String viewType = jsonObject.getString("view_type");
                        final String skipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        hq.id(R.id.ll_right_bottom).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, skipUIIdentifier, jsonObject);
                                } else if (skipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                }
                            }
                        });
                    }
                }
            }

            // Only the first item is used; the advert block and its divider appear when that item
            // carries an image and are hidden otherwise.
            if (flag.equals("guanggao") && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                final JSONArray jsarr = json.getJSONArray("data");
                final JSONObject adItem = jsarr.getJSONObject(0);
                final String viewType = adItem.getString("view_type");
                final String skipUIIdentifier = adItem.getString("SkipUIIdentifier");
                if (jsarr.size() == 0 || adItem.getString("image").equals("")) {
                    hq.id(R.id.ll_high_qaun).visibility(View.GONE);
                    hq.id(R.id.ll_line_high_quan).visibility(View.GONE);
                } else {
                    hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);
                    hq.id(R.id.ll_line_high_quan).visibility(View.VISIBLE);
                    ImageView img_guangao = (ImageView) head_view.findViewById(R.id.img_guanggao);
                    ImageUtils.setImage(getActivity(), adItem.getString("image"), img_guangao);
                    hq.id(R.id.ll_high_qaun).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing matches skipMethod: without view_type, SkipUIIdentifier
                            // alone picks the target, with url for pub_wailian and title
                            // otherwise; with view_type "0" to "3" the view-type jump is used.
                            if (TextUtils.isEmpty(viewType)) {
                                if (!TextUtils.isEmpty(skipUIIdentifier)) {
                                    if (skipUIIdentifier.equals("pub_wailian")) {
                                        Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{adItem.getString("url")});
                                    } else {
                                        Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{adItem.getString("title")});
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(viewType)) {
                                if (viewType.equals("0")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{adItem.getString("name"),
                                            adItem.getString("SkipUIIdentifier"), adItem.getString("goodslist_img"), adItem.getString("goodslist_str")});
                                } else if (viewType.equals("1")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{adItem.getString("name"),
                                            adItem.getString("SkipUIIdentifier"), adItem.getString("goodslist_img"), adItem.getString("goodslist_str")});
                                } else if (viewType.equals("2")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{adItem.getString("name"),
                                            adItem.getString("SkipUIIdentifier"), adItem.getString("goodslist_img"), adItem.getString("goodslist_str")});
                                } else if (viewType.equals("3")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{adItem.getString("name"),
                                            adItem.getString("SkipUIIdentifier"), adItem.getString("SkipUIIdentifier"), "0"});
                                }
                            }
                        }
                    });
                }
            }

            // On a failed category reply the loading dialog closes at once; on success it closes
            // 1000 ms later through a Handler bound to the calling thread's looper.
            boolean titleOk = flag.equals("title") && NetResult.isSuccess(getActivity(), success, object, error);
            if (flag.equals("title") && !titleOk && mdialog.isShowing()) {
                mdialog.dismiss();
            }
            if (titleOk) {
                JSONObject json = JSONObject.parseObject(object);
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (mdialog.isShowing()) {
                            mdialog.dismiss();
                        }
                        super.handleMessage(msg);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
                JSONArray jsarr = json.getJSONArray("data");
                // list1 and adapter1 also feed any popup opened later through ShowPop.
                list1 = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                adapter1 = new HighReturnGridAdapter(list1, getActivity());
                high_grid.setAdapter(adapter1);
                // With no categories the header's first-level row hides; the pinned row gets its
                // adapter regardless.
                if (jsarr.size() == 0) {
                    hq.id(R.id.head_recycler_classify).visibility(View.GONE);
                } else {
                    hq.id(R.id.head_recycler_classify).visibility(View.VISIBLE);

                }
                list_classify = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                // First load only: the first category's id becomes cid and goods plus second-level
                // tabs are requested. An empty list leaves cid at its previous value, "0" on a
                // fresh fragment, and still requests.
                if (!isPrepared) {
                    if (list_classify.size() > 0) {
                        cid = list_classify.get(0).getId();
                    }
                    getDetail(cid, type);
                    getDataTwo();
                } else {
                    // Refresh: the mark moves from the first tab to lastPositon, keeping the tab
                    // chosen before the refresh.
                    classifyAdapter.isCheckMap.put(0, false);
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                }
                // A tap on the pinned row records the tab, scrolls so one tab before it stays
                // visible, sets isCheck, switches cid, shows the second-level row and requests
                // goods and second-level tabs. The goods reply rebuilds this adapter and marks
                // lastPositon, which is what leaves the tapped tab selected.
                classifyAdapter.setOnItemClickListener(new ClassifyQuanAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon - 1);
                        classifyAdapter.isCheckMap.put(position, true);
                        for (Iterator<Map.Entry<Integer, Boolean>> it = classifyAdapter.isCheckMap
                                .entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = it.next();
                            item.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify.get(position).getId();
                        recycler_classify_two.setVisibility(View.VISIBLE);
                        getDetail(cid, type);
                        getDataTwo();
                    }
                });
                list_classifyhead = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                // The header row repeats the first-load choice of cid; the refresh branch restores
                // lastPositon as for the pinned row.
                if (!isPrepared && list_classifyhead.size() > 0) {
                    cid = list_classifyhead.get(0).getId();
                } else if (isPrepared) {
                    classifyHeaderAdapter.isCheckMap.put(0, false);
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                }
                // Header row tap: same steps as the pinned row's handler, except that it clears
                // every mark before setting the tapped one and leaves the second-level row's
                // visibility alone.
                classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderQuanAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon - 1);
                        for (Iterator<Map.Entry<Integer, Boolean>> i1 = classifyHeaderAdapter.isCheckMap
                                .entrySet().iterator(); i1.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i1.next();
                            item.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classifyhead.get(position).getId();
                        classifyHeaderAdapter.isCheckMap.put(position, true);
                        getDetail(cid, type);
                        getDataTwo();
                    }
                });
            }

            if (flag.equals("title_two") && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // With no second-level tabs both second-level rows hide and both category layouts
                // shrink to 80 dp, and offset takes that height for the next scroll past the
                // header. The non-empty branch only shows the rows and leaves the heights and
                // offset unchanged.
                if (jsarr.size() == 0) {
                    recycler_classify_two.setVisibility(View.GONE);
                    head_recycler_classify_two.setVisibility(View.GONE);
                    recycler_classify_two.setVisibility(View.GONE);
                    head_recycler_classify_two.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams1 = returnLayout.getLayoutParams();
                    layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams1.height = DensityUtil.dip2px(getActivity(), 80);
                    returnLayout.setLayoutParams(layoutParams1);
                    offset = layoutParams1.height;
                    ViewGroup.LayoutParams layoutParams2 = head_returnLayout.getLayoutParams();
                    layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams2.height = DensityUtil.dip2px(getActivity(), 80);
                    head_returnLayout.setLayoutParams(layoutParams2);
                    offset = layoutParams2.height;
                } else {
                    recycler_classify_two.setVisibility(View.VISIBLE);
                    head_recycler_classify_two.setVisibility(View.VISIBLE);

                }

                list_classify_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                recycler_classify_two.setAdapter(classifyAdapter_two);
                // A new second-level list clears the selection, so the next goods reply marks
                // nothing in these rows.
                lastPositon_two = "";
                // A second-level tap points cid at the sub-category and requests goods only, so
                // the second-level row keeps its items; lastPositon is untouched, so the
                // first-level mark stays.
                classifyAdapter_two.setOnItemClickListener(new ClassifyQuanTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon_two = position + "";
                        classifyAdapter_two.notifyDataSetChanged();
                        classifyAdapter_two.isCheckMap.put(position, true);
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify_two.get(position).getId();
                        getDetail(cid, type);
                    }
                });
                list_classifyhead_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter_two = new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                lastPositon_two = "";
                // Header second-level tap: same steps as the pinned handler, clearing marks before
                // setting the tapped one.
                classifyHeaderAdapter_two.setOnItemClickListener(new ClassifyHeaderQuanTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastPositon_two = position + "";
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classifyhead_two.get(position).getId();
                        classifyHeaderAdapter_two.isCheckMap.put(position, true);
                        getDetail(cid, type);
                    }
                });
            }

            if (flag.equals("data")) {
                // Called before the success check so the pull header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Every page-1 reply builds a new adapter and gives it head_view, so the list
                    // restarts with the header on top and page-1 goods below it.
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Fewer than the 10 requested goods means no further page, so the footer is
                    // hidden and onScrollStateChanged will not request more.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    // The listener is removed before it is added so repeated replies never
                    // register it twice on the same RecyclerView.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                    // After a tab, sort or filter change, position 1 is placed offset pixels from
                    // the top so the goods start just under the pinned bar; plain refreshes leave
                    // isCheck false and keep the list at its top.
                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }
                    // 设置一级分类， 二级分类位置
                    if (list_classify == null || list_classify.size() == 0) {
                    } else {
                        // Rebuilding the first-level adapters and marking lastPositon after every
                        // goods reply keeps the pinned and header rows on the same tab, whichever
                        // row was tapped. Scrolling to lastPositon - 1 keeps one tab to its left
                        // in view.
                        classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon - 1);
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }

                    if (list_classifyhead == null || list_classifyhead.size() == 0) {
                    } else {
                        classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon - 1);
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }

                    if (list_classify_two == null || list_classify_two.size() == 0) {
                    } else {
                        classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        // An empty lastPositon_two marks nothing; otherwise the string is parsed,
                        // e.g. "3" scrolls the row to position 2 and marks position 3.
                        if (lastPositon_two.equals("")) {
                            classifyAdapter_two.isCheckMap.put(0, false);
                        } else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }

                    // Same restore for the header copy of the second-level row.
                    if (list_classifyhead_two == null || list_classifyhead_two.size() == 0) {
                    } else {
                        classifyHeaderAdapter_two = new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap
                                .entrySet().iterator(); i.hasNext(); ) {
                            Map.Entry<Integer, Boolean> item = i.next();
                            item.setValue(false);
                        }
                        if (lastPositon_two.equals("")) {
                            classifyHeaderAdapter_two.isCheckMap.put(0, false);
                        } else {
                            head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }
                }
            }

            if (flag.equals("add")) {
                // isAdd is cleared before parsing, so paging can start again even when parsing
                // throws into the catch below. This block does not consult NetResult.
                isAdd = false;
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer, shows a toast and returns, so later scrolls send
                // no more next-page requests.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("亲，已经到底部了哦！");
                    return;
                }
                // Appends to list, the object handed to the current adapter, and then notifies
                // that adapter.
                list.addAll((ArrayList<HomeGoods>) JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            }

            // Filtered page-1 reply: handled like "data" apart from refreshComplete, with the same
            // adapter rebuild, footer rule, listener re-registration and tab restore.
            if (flag.equals("screen") && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                list = (ArrayList<HomeGoods>) JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
                if (isCheck) {
                    isCheck = false;
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                }
                // An empty filtered result hides the pinned bar; onScrolled shows it again once
                // the list scrolls past the header.
                if (jsarr.size() == 0) {
                    mq.id(R.id.return_title).visibility(View.GONE);
                }
                // Same first- and second-level restore as in the "data" block, driven by
                // lastPositon and lastPositon_two.
                if (list_classify == null || list_classify.size() == 0) {
                } else {
                    classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    recycler_classify.scrollToPosition(lastPositon - 1);
                    for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap
                            .entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Integer, Boolean> item = i.next();
                        item.setValue(false);
                    }
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                }

                if (list_classifyhead == null || list_classifyhead.size() == 0) {
                } else {
                    classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.notifyDataSetChanged();
                    head_recycler_classify.scrollToPosition(lastPositon - 1);
                    for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap
                            .entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Integer, Boolean> item = i.next();
                        item.setValue(false);
                    }
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                }

                if (list_classify_two == null || list_classify_two.size() == 0) {
                } else {
                    classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                    recycler_classify_two.setAdapter(classifyAdapter_two);
                    classifyAdapter_two.notifyDataSetChanged();
                    for (Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap
                            .entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Integer, Boolean> item = i.next();
                        item.setValue(false);
                    }
                    if (lastPositon_two.equals("")) {
                        classifyAdapter_two.isCheckMap.put(0, false);
                    } else {
                        recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                        classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                    }
                }

                if (list_classifyhead_two == null || list_classifyhead_two.size() == 0) {
                } else {
                    classifyHeaderAdapter_two = new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                    head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                    classifyHeaderAdapter_two.notifyDataSetChanged();
                    for (Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap
                            .entrySet().iterator(); i.hasNext(); ) {
                        Map.Entry<Integer, Boolean> item = i.next();
                        item.setValue(false);
                    }
                    if (lastPositon_two.equals("")) {
                        classifyHeaderAdapter_two.isCheckMap.put(0, false);
                    } else {
                        head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                        classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                    }
                }
            }

        } catch (Exception e) {
            // Parsing and view errors are only printed; for the category reply the dialog is also
            // closed so it cannot stay on screen.
            e.printStackTrace();
            if (flag.equals("title") && mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }

    /**
     * Opens an item from the picture block. Without view_type, SkipUIIdentifier alone picks the
     * target, with url for pub_wailian and title otherwise, and nothing happens when both are
     * empty. With view_type "0", "1" or "2" it passes name, SkipUIIdentifier, goodslist_img and
     * goodslist_str; "3" passes SkipUIIdentifier twice and "0".
     */
    private void skipMethod(String viewType, String skipUIIdentifier, JSONObject jsonObject) {
        if (TextUtils.isEmpty(viewType)) {
            if (!TextUtils.isEmpty(skipUIIdentifier)) {
                if (skipUIIdentifier.equals("pub_wailian")) {
                    Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{jsonObject.getString("url")});
                } else {
                    Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{jsonObject.getString("title")});
                }
            }
        }
        if (!TextUtils.isEmpty(viewType)) {
            if (viewType.equals("0")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{jsonObject.getString("name"),
                        jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});
            } else if (viewType.equals("1")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{jsonObject.getString("name"),
                        jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});
            } else if (viewType.equals("2")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{jsonObject.getString("name"),
                        jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});
            } else if (viewType.equals("3")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{jsonObject.getString("name"),
                        jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("SkipUIIdentifier"), "0"});
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 from the filter screen with result code 2 is handled. The extras replace
        // keyword, price bounds and sort, and screen switches to filtered mode, so later sort taps
        // and refreshes use screen_goods.
        if (requestCode == 1 && resultCode == 2) {
            keyword = data.getStringExtra("keyword");
            low_price = data.getStringExtra("low_price");
            high_price = data.getStringExtra("high_price");
            sort = data.getStringExtra("sort");
            screen_cid = data.getStringExtra("cid");
            screen = "1";
            // The position extra is parsed and selects both lastPositon and cid from
            // list_classify, so the category reply must have arrived first; position "2" picks the
            // third first-level category.
            lastPositon = Integer.valueOf(data.getStringExtra("position"));
            cid = list_classify.get(lastPositon).getId();
            isCheck = true;
            screen_goods(keyword, low_price, high_price, sort);
        }
    }

    /**
     * Opens the banner at the given position with its url, using the same list the banner reply
     * filled.
     */
    @Override
    public void onItemClick(int position) {
        Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getUrl()});
    }
}
