/*
 * Shows a pull-to-refresh list of goods under a header that holds a banner, up to three image
 * tiles, one ad image, two rows of category tabs and a sort bar. Setup fires banner, tile ("img"),
 * ad ("guanggao") and category ("title") requests, and every reply comes back to onAccessComplete,
 * which dispatches on the flag string. The first category reply stores the first category id in
 * cid, then requests goods page 1 ("data") and the sub-categories ("title_two"). The shared fields
 * cid, type, sort, page, lastPositon and screen decide what each tap, pull-to-refresh, filter
 * result or scroll-to-bottom requests. The tab and sort bars exist twice, in the fragment layout
 * (mq) and in the list header (hq), and each click handler updates both copies.
 */
package com.galtezo.www.fragment;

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
import com.galtezo.www.adapter.ClassifyAdapter;
import com.galtezo.www.adapter.ClassifyHeaderAdapter;
import com.galtezo.www.adapter.ClassifyHeaderTwoAdapter;
import com.galtezo.www.adapter.ClassifyHightTwoAdapter;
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
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.UMShareAPI;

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
 * 高返
 */
public class HighReturnCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {
    /**
     * Pull-to-refresh container. Its handler reloads every section, and the refresh animation is
     * ended by refreshComplete when a "data" reply arrives.
     */
    PtrClassicFrameLayout mPtrFrame;
    private View view;
    /**
     * mq wraps the fragment root view and hq wraps the header view inflated in initData. All id
     * lookups for the fixed bar go through mq, and those for the list header go through hq.
     */
    private MQuery mq, hq;
    private ImageView change_img;
    /**
     * Static. ShowPop replaces it with a new popup each time it runs, and the close icon inside
     * the popup dismisses whichever one was shown last.
     */
    public static PopupWindow popWindow;
    /**
     * Static and sent as "type" with every goods request. No code in this class assigns it after
     * its initialiser.
     */
    public static String type = "1";
    /**
     * Stays false until the first pull-to-refresh. While it is false, getDetail and screen_goods
     * add showDialog(false) to the request; after a refresh they leave the builder's own default.
     */
    private boolean isPrepared;

    /**
     * Reassigned twice: once in initView to a grid that is never shown, and again by each ShowPop
     * to the grid inside the new popup.
     */
    public GridView high_grid;
    private HighReturnGridAdapter adapter1;
    /**
     * Top-level categories from the "title" reply, used only by the popup grid adapter.
     */
    private List<HighReturnGrid> list1;
    /**
     * Kept after the "banner" reply so the click listeners can look up a slide by its pager
     * position.
     */
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;

    /**
     * RecyclerView的实例
     */
    private RecyclerView recyclerView;
    /**
     * Header inflated once. Each new goods adapter receives it through setHeaderView, so it sits
     * at list position 0 and the first goods row is at position 1.
     */
    private View head_view;
    /**
     * 分类
     */
    private RecyclerView recycler_classify;
    /**
     * 三级分类
     */
    private RecyclerView recycler_classify_two;

    /**
     * Rebuilt on every "title", "data" and "screen" reply. Each rebuild clears its isCheckMap
     * highlight, which is then reapplied from lastPositon.
     */
    private ClassifyAdapter classifyAdapter;
    /**
     * 三级分类
     */
    private ClassifyHightTwoAdapter classifyAdapter_two;
    /**
     * 页卡视图管理器
     */
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassify, linearLayoutManagerclassify_two;
    /**
     * Horizontal managers for the two category rows inside the list header. They mirror the
     * managers used for the fixed rows.
     */
    private LinearLayoutManager linearLayoutManagerclassifyhead, linearLayoutManagerclassifyhead_two;
    /**
     * 分类
     */
    private List<HighReturnGrid> list_classify, list_classify_two;

    /**
     * Each row gets its own list parsed from the same JSON array, so no adapter shares a list
     * instance with another.
     */
    private List<HighReturnGrid> list_classifyhead;
    private List<HighReturnGrid> list_classifyhead_two;
    /**
     * One-based page number. getDetail and screen_goods reset it to 1, and AddDetail increments it
     * before sending. A failed "add" reply decrements it again, so after page 1 a failed load of
     * page 2 leaves page at 1 and the next attempt asks for page 2 again.
     */
    private int page;
    /**
     * Pixel offset passed to scrollToPositionWithOffset when a tab or sort change scrolls the
     * list. initData sets it to the px value of 160 dp, and an empty sub-category reply changes it
     * to the px value of 80 dp.
     */
    private int offset;
    /**
     * Updated on every scroll and read when scrolling stops, to decide whether the last item is on
     * screen.
     */
    private int lastVisibleItem;

    private TextView top_btn;
    /**
     * Replaced by a new instance on each first-page or filter reply; "add" replies only notify it.
     */
    private HighReturnNewCopyAdapter adapter;
    /**
     * returnLayout is the sort bar fixed in the fragment layout, which the scroll listener shows
     * once the header has scrolled away. head_returnLayout is its copy inside the header.
     */
    private LinearLayout returnLayout, head_returnLayout;
    /**
     * Backing list of the current goods adapter. "add" replies append to this same instance and
     * then call notifyDataSetChanged.
     */
    private List<HomeGoods> list;
    /**
     * Only the refresh handler touches it, and only to set it back to false.
     */
    private boolean is_remove = false;
    /**
     * "0" until ScreenGoodsActivity returns a result, then "1" for the rest of this fragment's
     * life, because onActivityResult is the only place that assigns it. While it is "1", sort taps
     * and refreshes call screen_goods instead of getDetail.
     */
    private String screen = "0";
    /**
     * Sort code sent to the goods endpoint. The click handlers use "1" for comprehensive, "2" for
     * sales, "4" for new, and "3" or "6" for the two price directions.
     */
    private String sort = "1";

    /**
     * Filter values copied from the ScreenGoodsActivity result. They stay empty strings until
     * then, and AddDetail sends them even when no filter is active.
     */
    private String low_price = "", high_price = "", keyword = "";
    /**
     * cid is the category id sent with goods and sub-category requests. It holds a top-level id
     * after a top-row tap and a sub-category id after a sub-row tap.
     */
    private String screen_cid = "", cid = "";
    /**
     * Index of the selected top-level category. It restores the highlight whenever the adapters
     * are rebuilt and is passed to ScreenGoodsActivity.
     */
    private int lastPositon = 0;
    /**
     * String form of the selected sub-category index, where "" means none. It is reset to "" every
     * time a new sub-category list arrives.
     */
    private String lastPositon_two = "";
    /**
     * Direction flag flipped by the price tab. Both price helpers read it, and together they
     * decide whether sort becomes "3" or "6".
     */
    private boolean is_price = false;
    /**
     * Set by any tab, sort or filter change. The next "data" or "screen" reply consumes it by
     * scrolling the first goods row to offset px from the top, then clears it.
     */
    private boolean isCheck = false;
    /**
     * Loading dialog shown in initView. It is dismissed one second after a good "title" reply, or
     * at once when that reply fails or throws.
     */
    private Dialog mdialog;
    private RecyclerView head_recycler_classify;
    private RecyclerView head_recycler_classify_two;
    private View pop_line;
    private ClassifyHeaderAdapter classifyHeaderAdapter;
    private ClassifyHeaderTwoAdapter classifyHeaderAdapter_two;
    private LinearLayout ll_two, ll_head_two;
    private int lHeight = 221;
    private LinearLayout ly;
    /**
     * Guard against overlapping next-page requests. It is set when AddDetail is sent and cleared
     * as soon as any "add" reply arrives, success or not.
     */
    private boolean isAdd = false;
    /**
     * False on first load, so the "title" reply selects the first category and loads its goods.
     * The refresh handler sets it true, so the same reply only restores the highlight. The title
     * handler clears it again.
     */
    private boolean isRefresh = false;
    private LinearLayout scrollLinearLayout;
    /**
     * Bottom edge of the header's scroll_layout. It is refreshed on every global layout pass and
     * compared against getScrollY to decide when to show the fixed bar.
     */
    private int layoutTop;


    /**
     * Inflates the fragment layout and keeps the root in view, which initData and initView search
     * by id, so it must run before them.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_return_copy,
                container, false);
        return view;

    }

    /**
     * Wires every view, layout manager and click listener, and sizes the banner and bars; it sends
     * no network requests.
     */
    @Override
    public void initData() {

        // On API 19 and above, pads the title bar's top by the status bar height so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        //设置状态栏字体颜色为黑色
        final Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // ORs the flag into the current visibility bits instead of replacing them, so flags
        // already set on the decor view are kept.
        ui |= 0x00002000;
        decor.setSystemUiVisibility(ui);
        mq = new MQuery(view);
        // Inflated with no parent because the goods adapter attaches it later through
        // setHeaderView.
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen, null);
        hq = new MQuery(head_view);
        // Logo URL read from shared preferences, with "" as the default when none is stored.
        mq.id(R.id.iv_logo).image(SPUtils.getPrefString(getActivity(), "index_cgfdb_ico", ""));
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);
        hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);

        mq.id(R.id.ll_comprehensive).clicked(this);
        // Comprehensive starts highlighted in both bars to match the initial sort value "1".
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
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        // The banner spans the screen width, and its height is 0.4 of that width truncated to int.
        // A 1080 px wide screen gives a height of 432 px, and 720 px gives 288 px.
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double height = layoutParams.width * 0.4;
        int in1 = (int) height;
        layoutParams.height = in1;
        convenientBanner.setLayoutParams(layoutParams);
        // Pages turn automatically every 5000 ms.
        convenientBanner.startTurning(5000);


        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        head_returnLayout = (LinearLayout) head_view.findViewById(R.id.head_return_title);

        ViewGroup.LayoutParams layoutParams1 = returnLayout.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        returnLayout.setLayoutParams(layoutParams1);
        // Here offset receives the WRAP_CONTENT constant, and the header height assigned a few
        // lines below replaces it.
        offset = layoutParams1.height;

        ViewGroup.LayoutParams layoutParams2 = head_returnLayout.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The header's copy of the sort bar is fixed at 160 dp, converted to px. The same px value
        // becomes offset for tab-change scrolls.
        layoutParams2.height = DensityUtil.dip2px(getActivity(), 160);
        head_returnLayout.setLayoutParams(layoutParams2);
        offset = layoutParams2.height;

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must come after mPtrFrame is found, because the helper configures it directly.
        initPullToRefresh();

        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // 设置RecyclerView 布局管理器为 线性布局
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This listener drives the fixed bar, the back-to-top button, hiding of the sub-category
        // row, and paging.
        recyclerView.addOnScrollListener(mOnScrollListener2);
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);


        recycler_classify_two = (RecyclerView) view.findViewById(R.id.recycler_classify_two);
        linearLayoutManagerclassify_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify_two.setLayoutManager(linearLayoutManagerclassify_two);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);

        // The header rows mirror the fixed rows above. Each gets its own horizontal manager
        // because a LayoutManager can serve only one RecyclerView.
        head_recycler_classify = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);

        head_recycler_classify_two = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify_two);
        linearLayoutManagerclassifyhead_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify_two.setLayoutManager(linearLayoutManagerclassifyhead_two);
        ll_head_two = (LinearLayout) view.findViewById(R.id.ll_head_two);




    }

    @Override
    public void initView() {
        View view_pop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // This grid is never shown. It exists so high_grid is not null when a "title" reply sets
        // its adapter before any popup has been opened.
        high_grid = (GridView) view_pop.findViewById(R.id.high_return_popgrid);


        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // On API 19 and above, the translucent-status flag is ORed into the dialog window's
            // existing flags, and the status-bar flag is added as in initData.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
            //4.4以上设置状态栏字体颜色为黑色
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= 0x00002000;
            decor.setSystemUiVisibility(ui);
        }
        mdialog.setContentView(R.layout.loading);
        // Not cancelable by the user; only the "title" handling closes it.
        mdialog.setCancelable(false);
        mdialog.show();
        getBanner();
        getHightQuanImg();
        getHightQuangGuangGao();//广告图接口
        // Ensures the coming "title" reply takes the first-load path: pick category 0 and request
        // its goods and sub-categories.
        isRefresh = false;
        getData();
        // The listener is never removed, so layoutTop follows every relayout of the header,
        // including after images load.
        scrollLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutTop = scrollLinearLayout.getBottom();
                    }
                });
    }


    /**
     * Configures the refresh gesture. Releasing past the threshold reloads all header sections and
     * the first goods page in the current mode.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove) {
                    is_remove = false;
                }
                // From now on, goods requests no longer pass showDialog(false).
                isPrepared = true;
                // Makes the coming "title" reply keep cid and lastPositon instead of jumping back
                // to the first category.
                isRefresh = true;
                getBanner();
                getHightQuanImg();
                getHightQuangGuangGao();
                getData();
                // Mirrors the mode switch used by the sort taps. Only the "data" branch calls
                // refreshComplete.
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Resistance 1.7 slows the header against the finger. The header must be pulled to 1.2
        // times its height to trigger, and it closes over 200 ms and 1000 ms. Refresh fires on
        // release rather than while pulling, and the header stays visible during the refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 网络请求获取分类商品（第一页）
     */
    private void getDetail(String cid, String type) {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("token", Token.getToken(getActivity()));//token令牌
        map.put("is_new_app", "1");
        // Both branches send the same parameters; they differ only in the dialog setting chosen by
        // isPrepared.
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("data").showDialog(false).byPost("https://www.mall.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("data").byPost("https://www.mall.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * 加载下一页
     */
    private void AddDetail(String cid, String type) {
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));//token令牌
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("add").byPost("https://www.mall.example/?act=api&ctrl=getgoods", this);
    }

    /**
     * 筛选后的商品
     *
     * @param keyword    关键字
     * @param low_price  最小价格
     * @param high_price 最大价格
     * @param sort       排序
     */
    public void screen_goods(String keyword, String low_price, String high_price, String sort) {
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("sort", sort);
        map.put("token", Token.getToken(getActivity()));//token令牌
        map.put("is_new_app", "1");
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("screen").showDialog(false).byPost("https://www.mall.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("screen").byPost("https://www.mall.example/?act=api&ctrl=getgoods", this);
        }
    }

    //  获取recyclerView的偏移量
    public int getScrollY() {
        int height = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int firstPosition = c.getHeight() * firstVisiblePosition;
            firstPosition = firstPosition - c.getTop();
            return height = firstPosition;
        }
        return height;
    }


    /**
     * Banner slides under flag "banner". The reply fills the pager and sets up its click routing.
     */
    private void getBanner() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("place", "107");
        mq.request().setParams3(map).setFlag("banner")
                .byPost("http://www.mall.example/?act=api&ctrl=getSlides", this);
    }

    //高返圈接口
    private void getHightQuanImg() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        mq.request().setParams3(map).setFlag("img")
                .byPost("http://www.mall.example/?mod=appapi&act=dg_new_jk&ctrl=tuwen", this);
    }

    //高返圈广告图接口
    private void getHightQuangGuangGao() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        mq.request().setParams3(map).setFlag("guanggao")
                .byPost("http://www.mall.example/?mod=appapi&act=dg_new_jk&ctrl=ggw", this);
    }


    //分类接口
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "cgf");
        map.put("is_new_app", "1");
        mq.request().setParams3(map).setFlag("title")
                .byPost("http://www.mall.example/?act=api&ctrl=getCates", this);
    }

    //三级分类里面的数据
    private void getDataTwo() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("type", "cgf");
        mq.request().setParams3(map).setFlag("title_two")
                .byPost("http://www.mall.example/?mod=appapi&act=dg_new_jk&ctrl=two_cate", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                ShowPop();
                break;

            case R.id.ll_shaixuan:
                Intent intent = new Intent(getActivity(), ScreenGoodsActivity.class);
                intent.putExtra("type", "cgf");
                intent.putExtra("lastPositon", lastPositon);
                // Request code 1 opens the filter screen, and onActivityResult accepts only result
                // code 2 for it. The current top-level index is passed along.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_comprehensive:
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
            case R.id.ll_sales:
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
            case R.id.ll_new:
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
            // The price case sets no sort here; the two price helpers called above set it.
            case R.id.ll_price:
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
            default:
                break;
        }
    }

    /**
     * Marks comprehensive red and the other labels gray, and puts the price arrow in its neutral
     * state. The other three helpers for the fixed bar follow the same pattern.
     */
    private void init_ll_comprehensive() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    /**
     * Applies the same highlight to the header's copy of the bar.
     */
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

    /**
     * Flips is_price and picks the sort from the new direction. The first tap, with is_price
     * false, gives true, the down arrow and sort "3". The next tap gives false, the up arrow and
     * sort "6".
     */
    private void init_ll_price() {
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if (!is_price) {
            is_price = true;
            mq.id(R.id.img_price).image(R.drawable.high_price_down);
            sort = "3";
        } else {
            is_price = false;
            mq.id(R.id.img_price).image(R.drawable.high_price_up);
            sort = "6";
        }
    }

    /**
     * Always runs after init_ll_price, so it reads the already flipped is_price and keeps it. With
     * is_price now true it shows the down arrow and sets "3"; with false it shows the up arrow and
     * sets "6". Both bars and the final sort therefore agree.
     */
    private void init_head_ll_price() {
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if (!is_price) {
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
     * Builds a new focusable popup of categories on each call and drops it below pop_line. Its
     * grid reuses adapter1 from the latest "title" reply, which is null until that reply has
     * arrived.
     */
    private void ShowPop() {
        //加载布局文件
        View view_pop = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_high_return, null);
        popWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的焦点
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) view_pop.findViewById(R.id.high_return_popgrid);

        WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
        ll.alpha = 0.7f;

        high_grid.setAdapter(adapter1);
        high_grid.setAlpha(0.85f);
        change_img = (ImageView) view_pop.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Returning false lets every touch go through the popup's normal handling.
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
        //给popupwindow设置一个默认的背景图
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the line view, so the popup opens just below the title bar.
        popWindow.showAsDropDown(pop_line);


    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            //获取广告栏图片
            if (flag.equals("banner")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {

                // The same "data" array feeds two things: Banner objects for click routing, and a
                // list of image URLs for the pager.
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                ArrayList<String> img_list = new ArrayList<String>();

                // Visibility set inside this loop is overridden by the size check after setPages,
                // so only that final check decides it.
                for (int i = 0; i < jsarr.size(); i++) {
                    JSONObject data = jsarr.getJSONObject(i);
                    img_list.add(data.getString("img"));
                    if (data.getString("img").equals("")) {
                        convenientBanner.setVisibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                    }
                }
                convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, img_list)
                        //设置指示器的方向
                        .setPageIndicatorAlign(com.bigkoo.convenientbanner.ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                        .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // An empty view_type routes by SkipUIIdentifier, passing the URL
                                // for "pub_wailian" and the title otherwise. A non-empty view_type
                                // routes through jumpMethodViewType for "0" to "3" and does
                                // nothing for other values.
                                String viewType = banner.get(position).getView_type();
                                if (!TextUtils.isEmpty(viewType)) {
                                } else if (banner.get(position).getSkipUIIdentifier().equals("pub_wailian")) {
                                    Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getUrl()});
                                } else {
                                    Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new String[]{banner.get(position).getTitle()});
                                }
                                if (!TextUtils.isEmpty(viewType)) {
                                    if (banner.get(position).getView_type().equals("0")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{banner.get(position).getName(), banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});

                                    } else if (banner.get(position).getView_type().equals("1")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{banner.get(position).getName(), banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});
                                    } else if (banner.get(position).getView_type().equals("2")) {
                                        Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{banner.get(position).getName(), banner.get(position).getSkipUIIdentifier(), banner.get(position).getGoodslist_img(), banner.get(position).getGoodslist_str()});
                                    } else if (banner.get(position).getView_type().equals("3")) {
                                        // Type "3" passes SkipUIIdentifier in both the second and
                                        // third slots and "0" in the last, where types "0" to "2"
                                        // pass goodslist_img and goodslist_str.
                                        Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{banner.get(position).getName(), banner.get(position).getSkipUIIdentifier(), banner.get(position).getSkipUIIdentifier(), "0"});
                                    }
                                }
                            }
                        });
                // An empty array hides both the pager and the line under it; any slides show both.
                if (jsarr.size() == 0) {
                    convenientBanner.setVisibility(View.GONE);
                    hq.id(R.id.banner_line_head).visibility(View.GONE);
                } else {
                    convenientBanner.setVisibility(View.VISIBLE);
                    hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                }

            }
            if (flag.equals("img")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {
                // Logs the raw reply before parsing.
                Logger.d(object);
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");

                // An empty array hides the whole tile block. Entries after index 2 are parsed but
                // fill no tile.
                if (jsarr.size() == 0) {
                    hq.id(R.id.ll_twn).visibility(View.GONE);
                } else {
                    hq.id(R.id.ll_twn).visibility(View.VISIBLE);
                }
                for (int i = 0; i < jsarr.size(); i++) {
                    final JSONObject jsonObject = jsarr.getJSONObject(i);
                    final JSONObject jsonObjectGoodsDetail = jsarr.getJSONObject(i);
                    JSONArray jsonArrayGoodsDetail = jsonObjectGoodsDetail.getJSONArray("goods_detail");
                    // goods_detail is parsed for each entry because a "pub_xuanzheshangpin" tap
                    // opens the fnuo_url of its first element.
                    final List<AdGoodsDetail> adGoodsDetailList = JSONArray.parseArray(jsonArrayGoodsDetail.toJSONString(), AdGoodsDetail.class);
                    if (i == 0) {
                        hq.id(R.id.goods_title_left).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_left).text(jsonObject.getString("description"));
                        ImageView goods_img_left = (ImageView) head_view.findViewById(R.id.goods_img_left);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_left);
                        final String SkipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        final String viewType = jsonObject.getString("view_type");
                        // For the left tile, the price label is hidden unless SkipUIIdentifier is
                        // "pub_xuanzheshangpin". In that case the label is shown only when
                        // price_span is non-empty, and its text and background are always set.
                        if (!SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                            hq.id(R.id.goods_price_left).visibility(View.GONE);
                        } else {
                            if (SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                if (jsonObject.getString("price_span") != null && !jsonObject.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_left).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_left).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                            }
                        }
                        // Taps on "pub_xuanzheshangpin" open the first goods_detail URL; every
                        // other value goes through skipMethod with this entry's JSON.
                        hq.id(R.id.ll_left).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, SkipUIIdentifier, jsonObject);
                                } else {
                                    if (SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                        Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                    }
                                }
                            }
                        });


                    }
                    if (i == 1) {
                        hq.id(R.id.goods_title_right_top).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_right_top).text(jsonObject.getString("description"));
                        ImageView goods_img_right_top = (ImageView) head_view.findViewById(R.id.goods_img_right_top);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_right_top);
                        // The right tiles decide by UIIdentifier instead. "0" hides the price,
                        // "30" sets it and shows it when price_span is non-empty, and any other
                        // value leaves the label as it was.
                        if (jsonObject.getString("UIIdentifier").equals("0")) {
                            hq.id(R.id.goods_price_right_top).visibility(View.GONE);
                        } else {
                            if (jsonObject.getString("UIIdentifier").equals("30")) {
                                if (jsonObject.getString("price_span") != null && !jsonObject.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_right_top).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_top).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                            }
                        }
                        final String viewType = jsonObject.getString("view_type");
                        final String SkipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        // Same tap routing as the left tile, using this entry's captured values.
                        hq.id(R.id.ll_right_top).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, SkipUIIdentifier, jsonObject);
                                } else {
                                    if (SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                        Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                    }
                                }
                            }
                        });
                    }
                    if (i == 2) {
                        hq.id(R.id.goods_title_right_bottom).text(jsonObject.getString("title"));
                        hq.id(R.id.goods_str2_right_bottom).text(jsonObject.getString("description"));
                        ImageView goods_img_right_bottom = (ImageView) head_view.findViewById(R.id.goods_img_right_bottom);
                        ImageUtils.setImage(getActivity(), jsonObject.getString("image"), goods_img_right_bottom);
                        if (jsonObject.getString("UIIdentifier").equals("0")) {
                            hq.id(R.id.goods_price_right_bottom).visibility(View.GONE);
                        } else {
                            if (jsonObject.getString("UIIdentifier").equals("30")) {

                                if (jsonObject.getString("price_span") != null && !jsonObject.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_right_bottom).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_bottom).text(jsonObject.getString("price_span")).background(R.drawable.red_btn_copy);
                            }
                        }
                        final String viewType = jsonObject.getString("view_type");
                        final String SkipUIIdentifier = jsonObject.getString("SkipUIIdentifier");
                        // Same tap routing for the bottom-right tile.
                        hq.id(R.id.ll_right_bottom).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                    skipMethod(viewType, SkipUIIdentifier, jsonObject);
                                } else {
                                    if (SkipUIIdentifier.equals("pub_xuanzheshangpin")) {
                                        Jump2Activity.jumpMethod(getActivity(), "pub_xuanzheshangpin", new String[]{adGoodsDetailList.get(0).getFnuo_url()});
                                    }
                                }
                            }
                        });
                    }
                }

            }
            if (flag.equals("guanggao")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty array yields an empty object, whose getString calls give null. The size
                // test runs first in the condition below, so the image check is skipped in that
                // case.
                final JSONObject object1 = jsarr.size() == 0 ? new JSONObject() : jsarr.getJSONObject(0);
                final String viewType = object1.getString("view_type");
                final String skipUIIdentifier = object1.getString("SkipUIIdentifier");
                // A missing array entry or an empty image hides the ad block and its divider;
                // otherwise the image is loaded and made clickable.
                if (jsarr.size() == 0 || object1.getString("image").equals("")) {
                    hq.id(R.id.ll_high_qaun).visibility(View.GONE);
                    hq.id(R.id.ll_line_high_quan).visibility(View.GONE);
                } else {
                    hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);
                    hq.id(R.id.ll_line_high_quan).visibility(View.VISIBLE);
                    ImageView img_guangao = (ImageView) head_view.findViewById(R.id.img_guanggao);
                    ImageUtils.setImage(getActivity(), object1.getString("image"), img_guangao);
                    hq.id(R.id.ll_high_qaun).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same routing as skipMethod, using the first ad entry's fields.
                            if (!TextUtils.isEmpty(viewType) || TextUtils.isEmpty(skipUIIdentifier)) {
                            } else {
                                if (skipUIIdentifier.equals("pub_wailian")) {
                                    Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{object1.getString("url")});
                                } else {
                                    Jump2Activity.jumpMethod(getActivity(), skipUIIdentifier, new String[]{object1.getString("title")});
                                }
                            }
                            if (!TextUtils.isEmpty(viewType)) {
                                if (viewType.equals("0")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{object1.getString("name"), object1.getString("SkipUIIdentifier"), object1.getString("goodslist_img"), object1.getString("goodslist_str")});

                                } else if (viewType.equals("1")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{object1.getString("name"), object1.getString("SkipUIIdentifier"), object1.getString("goodslist_img"), object1.getString("goodslist_str")});
                                } else if (viewType.equals("2")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{object1.getString("name"), object1.getString("SkipUIIdentifier"), object1.getString("goodslist_img"), object1.getString("goodslist_str")});
                                } else if (viewType.equals("3")) {
                                    Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{object1.getString("name"), object1.getString("SkipUIIdentifier"), object1.getString("SkipUIIdentifier"), "0"});
                                }
                            }
                        }
                    });
                }
            }
            if (flag.equals("title")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                // A Handler on the calling thread's looper closes the loading dialog 1000 ms
                // later, only if it is still showing.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if ((mdialog.isShowing())) {
                            mdialog.dismiss();
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);
                JSONArray jsarr = json.getJSONArray("data");
                // The array is parsed three times, so the popup grid, the fixed row and the header
                // row each own a separate list.
                list1 = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                adapter1 = new HighReturnGridAdapter(list1, getActivity());
                high_grid.setAdapter(adapter1);
                // Hides the header's top-level row when there are no categories. The fixed row is
                // not toggled here.
                if (jsarr.size() == 0) {
                    hq.id(R.id.head_recycler_classify).visibility(View.GONE);
                } else {
                    hq.id(R.id.head_recycler_classify).visibility(View.VISIBLE);
                }

                list_classify = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                // First load selects index 0, stores its id in cid, then requests its goods and
                // its sub-categories. With an empty array, get(0) throws and the catch closes the
                // dialog.
                if (!isRefresh) {
                    lastPositon = 0;
                    cid = list_classify.get(0).getId();
                    getDetail(cid, type);
                    getDataTwo();//二级分类数据
                } else {
                    // During a refresh, the highlight moves from index 0 to the index the user had
                    // selected.
                    classifyAdapter.isCheckMap.put(0, false);
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                }
                classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The mark set here is cleared by the loop that follows. The highlight for
                        // the new position appears when the "data" reply rebuilds the adapter from
                        // lastPositon. Scrolling to lastPositon minus one keeps one neighbour
                        // visible to the selected tab's left.
                        lastPositon = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon - 1);
                        classifyAdapter.isCheckMap.put(position, true);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify.get(position).getId();
                        // Shows the sub-category row again, since scrolling past the first item
                        // hides it.
                        recycler_classify_two.setVisibility(View.VISIBLE);
                        getDetail(cid, type);
                        getDataTwo();
                    }
                });


                list_classifyhead = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                if (!isRefresh) {
                    // First load sets cid to the same first id as above.
                    cid = list_classifyhead.get(0).getId();
                } else {
                    classifyHeaderAdapter.isCheckMap.put(0, false);
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                }
                // Cleared here because only a pull-to-refresh sets it true again.
                isRefresh = false;
                classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Header-row tap: clears every mark, then marks the tapped position and
                        // reloads with its category id.
                        lastPositon = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon - 1);

                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classifyhead.get(position).getId();
                        classifyHeaderAdapter.isCheckMap.put(position, true);
                        getDetail(cid, type);
                        getDataTwo();
                    }
                });
            } else if (flag.equals("title") && mdialog.isShowing()) {
                mdialog.dismiss();
            }
            if (flag.equals("title_two")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {

                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // No sub-categories: both sub rows are hidden, both sort bars shrink to 80 dp, and
                // offset becomes that px value. The else branch only shows the rows and does not
                // change these heights.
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
                classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                recycler_classify_two.setAdapter(classifyAdapter_two);
                // A new sub-category list starts with no selection, so no sub tab is highlighted.
                lastPositon_two = "";
                classifyAdapter_two.setOnItemClickListener(new ClassifyHightTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Sub-category tap: cid becomes the sub-category id and page 1 reloads.
                        // getDataTwo is not called, so the sub row keeps its list.
                        lastPositon_two = String.valueOf(position);
                        classifyAdapter_two.notifyDataSetChanged();
                        classifyAdapter_two.isCheckMap.put(position, true);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify_two.get(position).getId();
                        getDetail(cid, type);
                    }
                });

                list_classifyhead_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                lastPositon_two = "";
                classifyHeaderAdapter_two.setOnItemClickListener(new ClassifyHeaderTwoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Header copy of the sub-category tap, with the same effect on cid and the
                        // reload.
                        lastPositon_two = String.valueOf(position);
                        classifyHeaderAdapter_two.notifyDataSetChanged();

                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classifyhead_two.get(position).getId();
                        classifyHeaderAdapter_two.isCheckMap.put(position, true);
                        getDetail(cid, type);
                    }
                });

            }
            if (flag.equals("data")) {
                // Called whether or not the reply succeeded, so a pull-to-refresh always ends when
                // the first-page reply arrives.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Fewer than ten items means there is no next page. Without the footer, the
                    // scroll listener's paging condition can never be met.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps exactly one registration of the listener.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                    if (isCheck) {
                        isCheck = false;
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Position 1 is the first goods row, placed offset px below the top, so
                        // the sort bar stays in view after a change.
                        mLayoutManager.scrollToPositionWithOffset(1, offset);
                    }
                    // Rebuilds both top-level rows and marks lastPositon. For lastPositon 3, each
                    // row scrolls to 2 and highlights 3.
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon - 1);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }
                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon - 1);

                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }
                    if (list_classify_two != null && list_classify_two.size() != 0) {
                        classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
                        }
                        // "" leaves no sub tab marked. "2" scrolls each sub row to 1 and marks 2.
                        if (lastPositon_two.equals("")) {
                            classifyAdapter_two.isCheckMap.put(0, false);
                        } else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }
                    if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {
                        classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap.entrySet().iterator();
                        Map.Entry<Integer, Boolean> entry;
                        while (i.hasNext()) {
                            entry = i.next();
                            entry.setValue(false);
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
                // Cleared before the success check, so a failed page can be retried on the next
                // scroll to the bottom.
                isAdd = false;
                if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                    page--;
                    return;
                }
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer and tells the user the end has been reached.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("亲，已经到底部了哦！");
                } else {
                    // Appends to the list the adapter already holds; a short page also hides the
                    // footer.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            if (flag.equals("screen")
                    && NetResult.isSuccess(getActivity(), success, object, error)) {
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
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(1, offset);
                }
                if (jsarr.size() == 0) {
                    mq.id(R.id.return_title).visibility(View.GONE);
                }
                if (list_classify != null && list_classify.size() != 0) {
                    classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    recycler_classify.scrollToPosition(lastPositon);
                    Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                    Map.Entry<Integer, Boolean> entry;
                    while (i.hasNext()) {
                        entry = i.next();
                        entry.setValue(false);
                    }
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                }
                if (list_classifyhead != null && list_classifyhead.size() != 0) {
                    classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.notifyDataSetChanged();
                    head_recycler_classify.scrollToPosition(lastPositon);

                    Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                    Map.Entry<Integer, Boolean> entry;
                    while (i.hasNext()) {
                        entry = i.next();
                        entry.setValue(false);
                    }
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                }
                if (list_classify_two != null && list_classify_two.size() != 0) {
                    classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                    recycler_classify_two.setAdapter(classifyAdapter_two);
                    classifyAdapter_two.notifyDataSetChanged();
                    Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter_two.isCheckMap.entrySet().iterator();
                    Map.Entry<Integer, Boolean> entry;
                    while (i.hasNext()) {
                        entry = i.next();
                        entry.setValue(false);
                    }
                    if (lastPositon_two.equals("")) {
                        classifyAdapter_two.isCheckMap.put(0, false);
                    } else {
                        recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                        classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);

                    }
                }

                if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {
                    classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                    head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                    classifyHeaderAdapter_two.notifyDataSetChanged();
                    Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter_two.isCheckMap.entrySet().iterator();
                    Map.Entry<Integer, Boolean> entry;
                    while (i.hasNext()) {
                        entry = i.next();
                        entry.setValue(false);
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
            // Any parsing error for any flag is printed and swallowed. For "title", the blocking
            // dialog is closed as well.
            e.printStackTrace();
            if (flag.equals("title") && mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }

    /**
     * Routing for a header tile. An empty viewType with a non-empty SkipUIIdentifier opens that
     * target, passing url for "pub_wailian" and title otherwise. A viewType of "0", "1" or "2"
     * passes name, SkipUIIdentifier, goodslist_img and goodslist_str, while "3" passes
     * SkipUIIdentifier twice and "0". When both values are empty, nothing happens.
     */
    private void skipMethod(String viewType, String SkipUIIdentifier, JSONObject jsonObject) {
        if (!TextUtils.isEmpty(viewType) || TextUtils.isEmpty(SkipUIIdentifier)) {
        } else {
            if (SkipUIIdentifier.equals("pub_wailian")) {
                Jump2Activity.jumpMethod(getActivity(), SkipUIIdentifier, new String[]{jsonObject.getString("url")});
            } else {
                Jump2Activity.jumpMethod(getActivity(), SkipUIIdentifier, new String[]{jsonObject.getString("title")});
            }
        }
        if (!TextUtils.isEmpty(viewType)) {
            if (viewType.equals("0")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "0", new String[]{jsonObject.getString("name"), jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});

            } else if (viewType.equals("1")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "1", new String[]{jsonObject.getString("name"), jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});
            } else if (viewType.equals("2")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "2", new String[]{jsonObject.getString("name"), jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("goodslist_img"), jsonObject.getString("goodslist_str")});
            } else if (viewType.equals("3")) {
                Jump2Activity.jumpMethodViewType(getActivity(), "3", new String[]{jsonObject.getString("name"), jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("SkipUIIdentifier"), "0"});
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            keyword = data.getStringExtra("keyword");
            low_price = data.getStringExtra("low_price");
            high_price = data.getStringExtra("high_price");
            sort = data.getStringExtra("sort");
            screen_cid = data.getStringExtra("cid");
            screen = "1";
            // The position extra must parse as an integer. The id at that index in list_classify
            // becomes cid, so the "title" reply must have arrived before this runs.
            lastPositon = Integer.valueOf(data.getStringExtra("position"));
            cid = list_classify.get(lastPositon).getId();
            isCheck = true;
            screen_goods(keyword, low_price, high_price, sort);
        }
        // Forwarded for every request code, not just the filter one, so the share SDK can handle
        // its own results.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Handles every scroll of the goods list: it hides the sub-category row once past the first
     * item, shows the fixed sort bar once the header is gone, and loads the next page when
     * scrolling stops on the last item.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isSignificantDelta = Math.abs(dy) > 0;

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            // Once the first visible position is above 1, the fixed sub-category row is hidden. A
            // top-row tap shows it again.
            if (firstVisibleItem > 1) {
                recycler_classify_two.setVisibility(View.GONE);
            }

            // The fixed bar appears once the estimated scroll passes the header's scroll_layout
            // bottom, or once any item after the header is first on screen. In that state the top
            // button hides while dy is positive and shows while dy is negative.
            if (getScrollY() > layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
                if (isSignificantDelta) {
                    // 当滑动大于0的时候，为向上滑动，当小于0的时候为向下滑动
                    if (dy > 0) {
                        top_btn.setVisibility(View.GONE);
                    } else {
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                top_btn.setVisibility(View.GONE);
                returnLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is idle. Paging starts only when the last adapter item is on screen and the
            // footer is still shown, and isAdd keeps a second page from being requested before the
            // first reply arrives.
            if (newState == 0 && (lastVisibleItem + 1) == adapter.getItemCount() && adapter.isShowFooter()) {
                if (!isAdd) {
                    isAdd = true;
                    AddDetail(cid, type);
                }
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }
}
