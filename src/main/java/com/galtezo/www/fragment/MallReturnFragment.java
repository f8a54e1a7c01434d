/*
 * Shows a rebate-mall screen with two parts: an image carousel at the top and a pager of category
 * tabs, each page an SRListFragment given a category id. Each part is loaded by its own POST
 * request. Both responses come back to onAccessComplete, which tells them apart by their flag
 * string and either fills the carousel or builds the pager, the tab strip and a popup grid adapter
 * from one category list. A drop-down popup lists the categories: choosing one moves the pager,
 * and the page-change listener keeps the grid's checked entry matching the current page. The
 * search button and the keyboard Enter key store the typed text in the static keyword and rebuild
 * the pager over the loaded categories.
 */
package com.galtezo.www.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.galtezo.www.R;
import com.galtezo.www.adapter.SRPopGridAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.Banner;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.enty.ShopReurnClassify;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 返现商城
 */
public class MallReturnFragment extends BaseFragment implements View.OnClickListener,
        NetAccess.NetAccessListener, OnItemClickListener {

    /**
     * Root view inflated in createView; initData looks up every child in it and wraps it in mq.
     */
    private View view;
    private MQuery mq;
    private PagerSlidingTabStrip tab;
    private View pop_view;
    private PopupWindow popWindow;
    private ViewPager viewPager;
    /**
     * Parsed from the carousel response; onItemClick indexes it with the carousel position, so its
     * order must match the image list.
     */
    private ArrayList<Banner> banner;
    private SRPopGridAdapter popGridAdapter;
    /**
     * Categories from the classify response; null until that response is parsed, which both search
     * paths check before rebuilding.
     */
    private List<ShopReurnClassify> list;
    private List<Fragment> fragment_list;
    Fragment fragment = null;
    Bundle bundle;
    private ConvenientBanner convenientBanner;
    /**
     * Last search text, set by the search button or Enter. Being static, it is one value shared by
     * the whole class and starts empty.
     */
    public static String keyword = "";
    public GridView pop_grid;
    private EditText search_tv;
    private InputMethodManager imm;
    private int lastPositon = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller attaches the returned view.
        view = inflater.inflate(
                R.layout.fragment_mall_return,
                container, false);

        return view;
    }


    @Override
    public void initData() {
        mq = new MQuery(view);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        // Full screen width, with a height of 40% of it: a 1080 px wide screen gives 0.4 × 1080 =
        // 432 px, truncated to int.
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        double temp = 0.4 * layoutParams.width;
        int heightForViewPager = (int) temp;
        layoutParams.height = heightForViewPager;
        convenientBanner.setLayoutParams(layoutParams);
        //设置时间间隔
        convenientBanner.startTurning(5000);
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        mq.id(R.id.change_item).clicked(this);

        mq.id(R.id.search).clicked(this);
        mq.id(R.id.search_tv).clicked(this);
        imm = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        search_tv = (EditText) view.findViewById(R.id.search_tv);
        // Enter on the search field runs the same search steps as the search button, through
        // onKey.
        search_tv.setOnKeyListener(onKey);
    }

    @Override
    public void initView() {
        // Both requests use mq, which initData creates, so initData must run first; the two
        // responses may reach onAccessComplete in either order.
        getBanner();
        getData();

    }

    /**
     * 获取轮播图片
     */
    private void getBanner() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("place", "105");

        // The flag "banner" is what onAccessComplete matches to route this response to the
        // carousel.
        mq.request().setParams3(map).setFlag("banner")
                .byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the stored user token; the response is routed under the flag "classify".
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("classify")

                .byPost("https://www.shop.example/?act=api&ctrl=getmallalliancecates", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_item:
                // Turns the arrow up while the popup is open; the item click, touch and dismiss
                // handlers set it back down.
                mq.id(R.id.classify_img).image(R.drawable.jiantou_up);
                showPop();
                break;

            case R.id.search:
                keyword = search_tv.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getActivity(), "关键词不能为空!", Toast.LENGTH_SHORT).show();
                } else if (list != null) {
                    viewPager.setCurrentItem(0);
                    // A new adapter makes the pager recreate its pages, so the category pages are
                    // rebuilt after the keyword changes; the steps match the classify branch of
                    // onAccessComplete.
                    viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),
                            list));
                    tab.setViewPager(viewPager);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // Converts 15sp to pixels with the scaled density; for example, a scaled
                    // density of 2.0 gives 30 px, and the cast truncates.
                    tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
                    viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                    // Replaces the grid adapter that showPop reads; the new instance starts with
                    // its own isCheckMap.
                    popGridAdapter = new SRPopGridAdapter(getActivity(),
                            list);
                    popGridAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    // 显示popWindow
    private void showPop() {
        // A new view and popup are built on each open, so the grid always takes the current
        // popGridAdapter.
        pop_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_jd_gridview, null);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：宽度
        // 参数3：高度
        // 参数4：是否获取焦点
        popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        pop_grid = (GridView) pop_view
                .findViewById(R.id.pop_jd_gridview);
        WindowManager.LayoutParams params = getActivity().getWindow()
                .getAttributes();
        params.alpha = 0.7f;

        // popGridAdapter stays null until the classify response has been handled.
        pop_grid.setAdapter(popGridAdapter);
        pop_grid.setAlpha(0.85f);
        pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,// 点击item的view
                                    int position, // 点击item对应的索引
                                    long id) { // 点击item的Id

                // Marks the tapped category as checked, then clears every other index below the
                // map's size: with 4 entries and position 2, indexes 0, 1 and 3 become false.
                popGridAdapter.isCheckMap.put(position, true);

                for (int i = 0; i < popGridAdapter.isCheckMap.size(); i++) {
                    if (i != position) {
                        popGridAdapter.isCheckMap.put(i, false);
                    }
                }

                popGridAdapter.notifyDataSetChanged();
                // Moving the pager also fires onPageSelected, which repeats the same check update.
                viewPager.setCurrentItem(position);
                popWindow.dismiss();
                mq.id(R.id.classify_img).image(R.drawable.jiantou_down);

            }
        });

        // Any touch reaching the popup resets the arrow; returning false lets the popup handle the
        // touch as usual.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mq.id(R.id.classify_img).image(R.drawable.jiantou_down);
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mq.id(R.id.classify_img).image(R.drawable.jiantou_down);
            }
        });

        // 设置popuWindow显示位置
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The anchor pop_mains is looked up in the activity, not in this fragment's view.
        popWindow.showAsDropDown(getActivity().findViewById(R.id.pop_mains));
    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        try {
            // Both requests report here and the flag separates them. Everything sits in one try
            // whose catch discards any exception, so a malformed response leaves the fields as
            // they were.
            if (flag.equals("banner")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // The same data array is read twice: once into Banner objects for clicks and
                    // once for the img strings shown. Both keep array order, so carousel image i
                    // belongs to banner.get(i).
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<String>();
                    for (int i = 0; i < jsarr.size(); i++) {

                        img_list.add(jsarr.getJSONObject(i).getString("img"));
                    }

                    // Shows the img strings with two indicator drawables for off and on; clicks
                    // come back to this fragment's onItemClick.
                    convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, img_list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign
                            .ALIGN_PARENT_LEFT)
                            .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable
                                    .high_shuff_on})
                            .setOnItemClickListener(this);
                }

            }
            if (flag.equals("classify")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Replaces list, then builds the pager, the tab strip, the page listener and
                    // the grid adapter from it.
                    list = JSON.parseArray(jsarr.toJSONString(), ShopReurnClassify.class);
                    viewPager.setCurrentItem(0);
                    viewPager.setAdapter(new MyAdapter(getChildFragmentManager(),
                            list));
                    tab.setViewPager(viewPager);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
                    tab.setTextSize(textSize);
                    viewPager.addOnPageChangeListener
                            (new MyOnPageChangeListener());
                    popGridAdapter = new SRPopGridAdapter(getActivity(),
                            list);
                    popGridAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives one page per category, titled by getScdg_fenlei. FragmentStatePagerAdapter may destroy
     * off-screen page fragments and call getItem again when they return.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        List<ShopReurnClassify> list;
        FragmentManager fm;

        public MyAdapter(FragmentManager fm, List<ShopReurnClassify> list) {
            super(fm);
            this.list = list;
            this.fm = fm;

        }

        @Override
        public Fragment getItem(int position) {
            // Builds list.size() fragments that all receive one Bundle holding the id of the
            // category at position, then returns the one at position. The outer fields
            // fragment_list, bundle and fragment are overwritten on each call.
            fragment_list = new ArrayList<Fragment>();
            bundle = new Bundle();
            for (int i = 0; i < list.size(); i++) {
                fragment = new SRListFragment();
                bundle.putString("id", list.get(position).getScdg_fenlei_id());
                fragment.setArguments(bundle);
                fragment_list.add(fragment);
            }
            return fragment_list.get(position);
        }

        @Override
        public int getCount() {
            // Page count equals the category count; an empty list gives no pages.
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getScdg_fenlei();
        }

    }

    @Override
    public void onItemClick(int position) {
        // Relies on banner and the carousel image list sharing indexes; passes the entry's skip
        // identifier, with its url as the only argument.
        Jump2Activity.jumpMethod(getActivity(), banner.get(position).getSkipUIIdentifier(), new
                String[]{banner.get(position).getUrl()});
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {    // 搜索键盘回车事件处理
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on Enter key-down; key-up and other keys return false and reach the
            // EditText normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method is not active, returns false without searching.
                if (!imm.isActive()) return false;
                keyword = search_tv.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(getActivity(), "关键词不能为空!", Toast.LENGTH_SHORT).show();
                } else if (list != null) {
                    viewPager.setCurrentItem(0);
                    viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), list));
                    tab.setViewPager(viewPager);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
                    tab.setTextSize(textSize);
                    viewPager.addOnPageChangeListener
                            (new MyOnPageChangeListener());
                    popGridAdapter = new SRPopGridAdapter(getActivity(),
                            list);
                    popGridAdapter.notifyDataSetChanged();
                }
                // Hides the soft keyboard after a search or after the empty-keyword toast;
                // returning true consumes the Enter press.
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                return true;
            }
            return false;
        }
    };

    /**
     * Keeps the popup grid's checks in step when the user swipes between pages.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            lastPositon = 0;
            // Performs the same update as a popup item click; it needs popGridAdapter, which is
            // set together with each new pager adapter.
            popGridAdapter.isCheckMap.put(position, true);

            for (int j = 0; j < popGridAdapter.isCheckMap.size(); j++) {
                if (j != position) {
                    popGridAdapter.isCheckMap.put(j, false);
                }
            }

            popGridAdapter.notifyDataSetChanged();


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
