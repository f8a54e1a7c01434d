/*
 * An Android fragment screen with a keyword search box and two swipeable, paged grids, each filled
 * from its own POST request. initData sets up the title bar padding, the status bar flag, the
 * click handlers and the Enter-key listener. initView then sends both requests, and
 * onAccessComplete uses each response's flag to parse its "data" array and build the matching
 * pager. Each pager splits its list into fixed-size pages with one GridView per page, and keeps a
 * row of dots in step with the selected page through curIndex or curIndex2. The search button and
 * the Enter key start SearchActivity with the same extras, and every other click opens
 * FanLiStudyActivity.
 */
package com.galtezo.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HomeViewPagerAdapter;
import com.galtezo.www.adapter.HotSearchAdapter;
import com.galtezo.www.adapter.ShopReturnClassifyGridAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.HomeGrid;
import com.galtezo.www.enty.HotSearch;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.FanLiStudyActivity;
import com.galtezo.www.ui.SearchActivity;
import com.galtezo.www.utils.DensityUtil;
import com.galtezo.www.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewTaoBaoReturnFragment extends BaseFragment implements View.OnClickListener,NetAccess.NetAccessListener{
    /**
     * Root view from createView; initData and both pager builders find their children through it,
     * so it must be set before they run.
     */
    private View view;
    private HotSearchAdapter adapter;
    private LayoutInflater inflater;
    private ViewPager mPager;
    private LinearLayout mLlDot;
    private List<HotSearch> list;
    private int pageCount;
    /**
     * Hot-search items per page; pageCount is derived from it by rounding up.
     */
    private int pageSize = 6;// 每页显示的最大的数量
    private List<View> mPagerList;
    private MQuery mq;
    private EditText keyword;
    private LinearLayout ly;
    private RelativeLayout ry;
    /**
     * Index of the dot currently drawn as on; onPageSelected switches this one off before lighting
     * the new one.
     */
    private int curIndex = 0; // 当前页面
    private boolean isExpand = false;
    //分类
    private ShopReturnClassifyGridAdapter adapter2;
    private List<HomeGrid> list2;
    private LayoutInflater inflater2;
    private ViewPager mPager2;
    private LinearLayout mLlDot2;
    private int pageCount2;
    /**
     * Category items per page for the second pager, which works the same way as the first but with
     * 8 per page.
     */
    private int pageSize2 = 8;// 每页显示的最大的数量
    private List<View> mPagerList2;
    private int curIndex2 = 0; // 当前页面
    private RelativeLayout ry2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_taobaoreturn,container,false);
        return view;
    }

    @Override
    public void initData() {
        // On API 19 and above the title bar gets top padding equal to the height that
        // ScreenUtil.getStateHeight reports, so its content is pushed below the status bar.
        if(Build.VERSION.SDK_INT >= 19){
            ly = (LinearLayout)view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        //在原有标志上追加浅色状态栏标志
        int option = decorView.getSystemUiVisibility();
        option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);

        mq = new MQuery(view);
        mq.id(R.id.search).clicked(this);
        // Both the "right" text and the "right_img" icon route to this fragment's onClick, where
        // any id other than search falls into the default branch.
        mq.id(R.id.right).visibility(View.VISIBLE).text("教程").clicked(this);
        mq.id(R.id.right_img).visibility(View.VISIBLE).image(R.drawable.return_tutorial).clicked(this);
        keyword = (EditText)view.findViewById(R.id.taobao_tv);
        // Enter in the search box runs the same search as the button through the onKey listener
        // below.
        keyword.setOnKeyListener(onKey);
    }

    @Override
    public void initView() {
        // The two requests are independent; their responses can arrive in either order because
        // onAccessComplete handles each by its flag.
        getData();
        getShopClassify();
    }

    //获取热门搜索
    private void getData() {
        HashMap<String,String> map = new HashMap<>();
        // Empty parameter map with no loading dialog; the "hot" flag is what routes the response
        // to initViewPager.
        mq.request().setParams3(map).setFlag("hot").showDialog(false).byPost("https://www.shop.example/?act=api&ctrl=getkeyword",this);
    }

    //获取商城返利分类
    private void getShopClassify() {
        HashMap<String,String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("shopclassify").showDialog(false).byPost("https://www.shop.example/?mod=appapi&act=dg_new_jk&ctrl=cate",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search:
                String key = keyword.getText().toString();
                // Only the exact empty string is rejected, so a whitespace-only keyword such as "
                // " is still sent to SearchActivity.
                if(key.equals("")){
                    Toast.makeText(getActivity(), "请输入您要搜索的商品标题", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("temp", "1");
                    intent.putExtra("cid", "");
                    intent.putExtra("keyword", key);
                    intent.putExtra("title", key);
                    intent.putExtra("type","2");
                    startActivity(intent);
                }
                break;
            default:
                // Reached by the tutorial text and the tutorial image, since those are the other
                // views given this listener.
                Intent intent = new Intent(getActivity(), FanLiStudyActivity.class);
                intent.putExtra("jiaocheng", "shshhs");
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // The flag is compared first, so NetResult.isSuccess only checks the response that
            // belongs to this branch; the two ifs are not exclusive but a flag can match only one.
            if (flag.equals("hot") && NetResult.isSuccess(getActivity(),success,object,error)) {
                JSONObject jsobj = JSONObject.parseObject(object);
                // If "data" is missing, getJSONArray yields null and toJSONString throws; the
                // catch below prints it and that pager is never built.
                JSONArray jsarr = jsobj.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(),HotSearch.class);
                //设置viewpager
                initViewPager();
            }
            if (flag.equals("shopclassify") && NetResult.isSuccess(getActivity(),success,object,error)) {
                JSONObject jsobj = JSONObject.parseObject(object);
                JSONArray jsarr = jsobj.getJSONArray("data");
                list2 = JSON.parseArray(jsarr.toJSONString(),HomeGrid.class);
                //设置viewpager
                initViewPager2();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViewPager(){
        ry = (RelativeLayout)view.findViewById(R.id.ry);
        // Height depends on item count: 1 to 3 items gives 70dp, 4 to 6 gives 140dp, more than 6
        // gives 150dp, and an empty list hides the block; a width of -1 is MATCH_PARENT.
        if(list.size() > 3 && list.size() <= 6){
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),140);
            ry.setVisibility(View.VISIBLE);
        }else if(list.size() > 6){
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),150);
            ry.setVisibility(View.VISIBLE);
        }else if(list.size() <= 0){
            ry.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams lp = ry.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),70);
            ry.setVisibility(View.VISIBLE);
        }
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(getActivity());
        // 初始化页数
        pageCount = (int) Math.ceil(list.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater.inflate(R.layout.hot_search_grid, mPager,false);
            // Each page's adapter receives the whole list together with its page index and page
            // size, so choosing the items for the page is left to the adapter; the adapter field
            // ends up holding only the last page's adapter.
            adapter = new HotSearchAdapter(list, getActivity(), i, pageSize);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mPagerList.add(gridView);
        }
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        // 设置圆点
        setOvalLayout();
    }

    public void setOvalLayout() {
        // Existing dots are cleared first so that rebuilding does not stack a second row of dots.
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            // 每页添加一个圆点
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
            // 默认显示第一页
            if(i == 0) {
                // The first dot starts as on, matching the pager's opening on page 0.
                mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_on);
            }
            else {
                mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_off);
            }
        }
        // With a single page there is nothing to swipe to, so the dot row is hidden.
        if(pageCount == 1){
            mLlDot.setVisibility(View.GONE);
        }

        // 设置viewpager的滑动事件
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The old dot is switched off before curIndex is overwritten; if the order were
                // reversed, the previous dot would stay lit.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_off);
                mLlDot.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_on);
                curIndex = arg0;
            }
        });
    }

    // 回车键触发搜索并收起软键盘
    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one Enter press runs the search once rather than
            // again on ACTION_UP; returning true consumes that down event.
            if (keyCode == event.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager cm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search runs only while the input method reports active, but the keyboard is
                // hidden below either way.
                if (cm.isActive() == true) {
                    String key = keyword.getText().toString();
                    if(key.equals("")){
                        Toast.makeText(getActivity(), "请输入您要搜索的商品标题", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        intent.putExtra("temp", "1");
                        intent.putExtra("cid", "");
                        intent.putExtra("keyword", key);
                        intent.putExtra("title", key);
                        intent.putExtra("type","2");
                        startActivity(intent);
                    }
                }
                cm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    private void initViewPager2(){
        ry2 = (RelativeLayout)view.findViewById(R.id.ry2);
        // Height thresholds for the category grid: 1 to 4 items gives 92dp, 5 to 8 gives 184dp,
        // more than 8 gives 194dp, and an empty list hides the block.
        if(list2.size() > 4 && list2.size() <= 8){
            ViewGroup.LayoutParams lp = ry2.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),184);
            ry2.setVisibility(View.VISIBLE);
        }else if(list2.size() > 8){
            ViewGroup.LayoutParams lp = ry2.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),194);
            ry2.setVisibility(View.VISIBLE);
        }else if(list2.size() <= 0){
            ry2.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams lp = ry2.getLayoutParams();
            lp.width = -1;
            lp.height = DensityUtil.dip2px(getActivity(),92);
            ry2.setVisibility(View.VISIBLE);
        }
        mPager2 = (ViewPager) view.findViewById(R.id.viewpager2);
        mLlDot2 = (LinearLayout) view.findViewById(R.id.ll_dot2);
        inflater2 = LayoutInflater.from(getActivity());
        // 初始化页数
        pageCount2 = (int) Math.ceil(list2.size() * 1.0 / pageSize2);
        mPagerList2 = new ArrayList<View>();
        for (int i = 0; i < pageCount2; i++) {
            // 每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater2.inflate(R.layout.shopreturn_classify_grid, mPager2,false);
            // As with the first pager, each page's adapter gets the full category list with its
            // page index and pageSize2.
            adapter2 = new ShopReturnClassifyGridAdapter(list2, getActivity(), i, pageSize2);
            gridView.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
            mPagerList2.add(gridView);
        }
        mPager2.setAdapter(new HomeViewPagerAdapter(mPagerList2));
        // 设置圆点
        setOvalLayout2();
    }

    public void setOvalLayout2() {
        // Same dot setup as setOvalLayout, applied to the second pager's fields and its own
        // curIndex2.
        mLlDot2.removeAllViews();
        for (int i = 0; i < pageCount2; i++) {
            // 每页添加一个圆点
            mLlDot2.addView(inflater2.inflate(R.layout.layout_dot, null));
            // 默认显示第一页
            if(i == 0) {
                mLlDot2.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_on);
            }
            else {
                mLlDot2.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_off);
            }
        }
        if(pageCount2 == 1){
            mLlDot2.setVisibility(View.GONE);
        }

        // 设置viewpager的滑动事件
        mPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Switches off the dot at curIndex2 before recording the new page, in the same
                // order as the first pager.
                mLlDot2.getChildAt(curIndex2).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_off);
                mLlDot2.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shop_spot_on);
                curIndex2 = arg0;
            }
        });
    }

}
