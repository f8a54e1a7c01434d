/*
 * Shows a category product screen: a tab strip over a pager with one AllFragment page per
 * category, plus a popup grid of the same categories. initView first builds the tabs from the
 * category JSON cached in preferences under "high_title", then shows a loading dialog and posts
 * the "title" request. onAccessComplete rebuilds both adapters only when the returned array
 * differs from that cache, and then stores it. The filter screen returns keyword, price range and
 * sort through onActivityResult, which sets the fields read by MyAdapter.getItem and posts an
 * "update" request that rebuilds the pager and reselects the last page recorded by the page
 * listener.
 */
package com.galtezo.www.fragment;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HighAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.ui.ScreenActivity;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类商品页，按分类标签切换商品列表。
 */
public class HighFragment extends BaseFragment implements View.OnClickListener,
        NetAccess.NetAccessListener {

    MyAdapter adapter2;// 定义Adapter
    private PagerSlidingTabStrip tab;// Tab指示器
    /**
     * Static, so the pager is reachable without this instance; it is reassigned on each initView.
     */
    public static ViewPager viewPager;// 切换ViewPager
    private View view;
    public static boolean can_refresh = true;
    private List<Fragment> fragment_list;// 存放不同的fragment的数组
    /**
     * Static and replaced by a new window on every ShowPop call.
     */
    public static PopupWindow popWindow;
    /**
     * Starts as a grid from a detached inflation of the popup layout, and ShowPop swaps in the
     * grid of the visible popup; responses set their adapter on whichever grid is current.
     */
    public GridView high_grid;
    private List<HighReturnGrid> list;
    private HighAdapter adapter;
    Fragment fragment = null;
    private Dialog mdialog;
    private MQuery mq;
    /**
     * Index of the tab to open first, parsed from the "item" intent extra; Integer.parseInt throws
     * NumberFormatException if that extra is absent or not numeric.
     */
    private int item;
    private View pop_line;
    Bundle bundle;
    private ImageView change_img;
    /**
     * Stays "0" until the filter screen returns a result, then becomes "1"; each page receives it
     * as its "screen" argument.
     */
    private String screen = "0";// 筛选跳转标记
    private String sort = "";// 传递给界面的价格排序
    private String low_price = "";// 传递给界面的最低价格
    private String high_price = "";// 传递给界面的最高价格
    private String keyword = "";// 传递给界面的关键词
    /**
     * Written by MyOnPageChangeListener and used to restore the selected tab after an "update"
     * rebuild.
     */
    private int lastPositon = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.title).text(getActivity().getIntent().getStringExtra("title"));
        mq.id(R.id.shaixuan).clicked(this);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.back).clicked(this);
        pop_line = view.findViewById(R.id.line_high);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager.setOffscreenPageLimit(0);// 预加载，设置需要预加载fragment的数量
        high_grid = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null)
                .findViewById(R.id.high_return_popgrid);
        // Parsed outside the try block below, so a bad "item" extra is not caught there.
        item = Integer.parseInt(getActivity().getIntent().getStringExtra("item"));
        // 需要先从本地获取一次数据
        if (!SPUtils.getPrefString(getActivity(), "high_title", "").equals("")) {
            // A cache that fails to parse is ignored, leaving the tabs to be built by the "title"
            // response.
            try {
                list = (ArrayList<HighReturnGrid>) JSON
                        .parseArray(
                                SPUtils.getPrefString(getActivity(), "high_title",
                                        ""), HighReturnGrid.class);
                adapter = new HighAdapter(list, getActivity());
                high_grid.setAdapter(adapter);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The child fragment manager nests the page fragments inside this fragment rather
                // than the activity.
                adapter2 = new MyAdapter(getChildFragmentManager(),
                        list);
                viewPager.setAdapter(adapter2);
                tab.setViewPager(viewPager);
                tab.setUnderlineColor(getActivity().getResources().getColor(R.color.white));
                // applyDimension converts 15sp to pixels using the scaled density; at a scaled
                // density of 3.0 the text size is 45px.
                tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        15, dm));
                tab.setOnPageChangeListener(new MyOnPageChangeListener());
                adapter.notifyDataSetChanged();
                // Selected only after the adapter is set, so the index refers to the newly loaded
                // tabs.
                viewPager.setCurrentItem(item);
            } catch (Exception e) {
            }
        }

        // 再从网络更新数据
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        // The dialog cannot be cancelled by the user; in the shown code only the "title" response
        // handler dismisses it, one second after the reply.
        mdialog.setContentView(R.layout.loading);
        mdialog.setCancelable(false);
        mdialog.show();
        getData();
    }

    /**
     * 获取Title
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getActivity().getIntent().getStringExtra("type_one"));
        // The signed text is the key name joined to its value, so a type_one of "5" signs the
        // string "type5".
        map.put("sign", Sign.getSign("type" + getActivity().getIntent().getStringExtra("type_one")));
        // The "title" flag routes the reply to the first branch of onAccessComplete;
        // showDialog(false) because this fragment already shows its own loading dialog.
        mq.request().setParams(map).setFlag("title")
                .showDialog(false)
                .byPost("http://www.shop-api.example/?act=api&ctrl=getCates", this);
    }

    /**
     * 筛选完成后更新数据
     */
    private void update() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getActivity().getIntent().getStringExtra("type_one"));
        map.put("sign", Sign.getSign("type" + getActivity().getIntent().getStringExtra("type_one")));
        // Same request as getData, but flagged "update" so the reply rebuilds the tabs without the
        // cache comparison.
        mq.request().setParams(map).setFlag("update").byPost("http://www.shop-api.example/?act=api&ctrl=getCates", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Compares the class at the bottom of this task with the name held in
                // R.string.packname; if they match the screen just closes, otherwise MainActivity
                // is started first so it is shown once this activity finishes.
                String runningActivity = getRunningActivityName();
                if (runningActivity.equals(getResources().getString(R.string.packname))) {
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
                break;
            case R.id.change_item:
                ShowPop();
                break;
            case R.id.shaixuan:
                Intent intent = new Intent(getActivity(), ScreenActivity.class);
                // Request code 1 is the one onActivityResult checks for the filter result.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void ShowPop() {
        // A fresh popup is inflated on every call; the shared category adapter is attached to its
        // grid.
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        getActivity().getWindow().getAttributes().alpha = 0.7f;
        high_grid.setAdapter(adapter);
        high_grid.setAlpha(0.85f);
        change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Returning false lets every touch reach the popup's own views.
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
        // PopupWindow needs a background drawable for touches outside it and the back key to
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored under the line view below the header.
        popWindow.showAsDropDown(pop_line);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error,
                                 String flag) {
        // Parsed before the flag is checked, since both branches read the same "data" array.
        JSONObject json = JSONObject.parseObject(object);
        DisplayMetrics dm;
        try {
            if (flag.equals("title")) {
                // 延迟一秒后关闭dialog
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (mdialog.isShowing()) {
                            mdialog.dismiss();
                        }
                    }
                };
                handler.sendEmptyMessageDelayed(0, 1000);

                JSONArray jsarr = json.getJSONArray("data");
                // 如果本地数据和返回数据一样，则不更新
                String jsarr_str = jsarr.toJSONString();
                // Equal strings mean the tabs built from the cache in initView are already
                // current, so nothing is rebuilt; on first launch the cache is empty, so the tabs
                // are built and the array saved.
                if (!jsarr_str.equals(SPUtils.getPrefString(
                        getActivity(), "high_title", ""))) {
                    // 将标记以json数据的形式存入本地
                    list = (ArrayList<HighReturnGrid>) JSON.parseArray(jsarr.toJSONString(),
                            HighReturnGrid.class);
                    SPUtils.setPrefString(getActivity(), "high_title",
                            jsarr.toJSONString());
                    adapter = new HighAdapter(list, getActivity());
                    high_grid.setAdapter(adapter);
                    dm = getResources().getDisplayMetrics();
                    adapter2 = new MyAdapter(getChildFragmentManager(),
                            list);
                    viewPager.setAdapter(adapter2);
                    tab.setViewPager(viewPager);
                    tab.setUnderlineColor(getActivity().getResources().getColor(R.color.white));
                    tab.setTextSize((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 15, dm));
                    tab.setOnPageChangeListener(new MyOnPageChangeListener());
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(item);

                }
            }
            // Rebuilds without touching the cache, so new pages are created with the current
            // filter fields.
            if (flag.equals("update")) {
                JSONArray jsarr = json.getJSONArray("data");
                list = (ArrayList<HighReturnGrid>) JSON.parseArray(jsarr.toJSONString(),
                        HighReturnGrid.class);
                adapter = new HighAdapter(list, getActivity());
                high_grid.setAdapter(adapter);
                dm = getResources().getDisplayMetrics();
                adapter2 = new MyAdapter(getChildFragmentManager(), list);
                viewPager.setAdapter(adapter2);
                tab.setViewPager(viewPager);
                tab.setUnderlineColor(getActivity().getResources().getColor(R.color.white));
                tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
                tab.setOnPageChangeListener(new MyOnPageChangeListener());
                // Restores the tab the user was on instead of the intent's initial item.
                viewPager.setCurrentItem(lastPositon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Result code 2 carries the filter values; any other result leaves the fields and the
            // tabs unchanged.
            if (resultCode == 2) {
                keyword = data.getStringExtra("keyword");
                low_price = data.getStringExtra("low_price");
                high_price = data.getStringExtra("high_price");
                sort = data.getStringExtra("sort");
                screen = "1";
                update();
            }
        }
    }

    /*
     * 获取当前任务栈底Activity的类名
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task; baseActivity is the activity at the root of
        // that task.
        String runningActivity = activityManager.getRunningTasks(1).get(0).baseActivity.getClassName();
        L.i(runningActivity);
        return runningActivity;
    }

    /**
     * Supplies one page per HighReturnGrid, titled with its category name.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;
        /**
         * Keeps the list passed at construction, so a later reassignment of the outer list does
         * not affect this adapter.
         */
        List<HighReturnGrid> list;

        public MyAdapter(FragmentManager fm, List<HighReturnGrid> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getCategory_name();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so pages are recreated with current arguments.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The loop fills fragment_list with list.size() fragments that share one Bundle
            // holding the requested position's id, and the one at position is returned.
            fragment_list = new ArrayList<>();
            bundle = new Bundle();
            for (int i = 0; i < list.size(); i++) {
                fragment = new AllFragment();
                // "arg" is the category id of the page being created.
                bundle.putString("arg", list.get(position).getId());
                // "type" is taken from the activity's "type_two" extra, not from "type_one" used
                // for the category request.
                bundle.putString("type", getActivity().getIntent().getStringExtra("type_two"));
                bundle.putString("keyword", keyword);
                bundle.putString("low_price", low_price);
                bundle.putString("high_price", high_price);
                bundle.putString("sort", sort);
                bundle.putString("screen", screen);
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }
    }

    /**
     * Only page selection is handled; scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Recorded so an "update" rebuild can return to this page.
            lastPositon = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
