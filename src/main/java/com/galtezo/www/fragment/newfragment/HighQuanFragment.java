/*
 * Shows a goods screen with an auto-rotating banner, a tab strip over a ViewPager of category
 * pages, a popup category grid and a filter button that opens ScreenGoodsActivity. initView shows
 * a blocking loading dialog and starts the category ("title") and banner requests. Both replies
 * arrive in onAccessComplete and are told apart by flag, which builds the grid adapter, the pager
 * adapter and the banner pages. Filter values and the selected tab live in fields that each page
 * reads through its arguments. A filter result refetches the categories under "update" to rebuild
 * the pager at the same tab.
 */
package com.galtezo.www.fragment.newfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HighReturnGridAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.Banner;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.enty.LocalImageHolderView;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.ui.ScreenGoodsActivity;
import com.galtezo.www.utils.Jump2Activity;
import com.galtezo.www.utils.ScreenUtil;
import com.galtezo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HighQuanFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener{
    private View view;
    private ImageView change_img;
    private LinearLayout ly;
    private MQuery mq;
    /**
     * Static, so these hold the popup and pager of the most recently set up instance, shared by
     * all instances.
     */
    public static PopupWindow popWindow;
    public static ViewPager viewPager;
    private PagerSlidingTabStrip tab;
    private View pop_line;
    private HighReturnGridAdapter adapter;
    private List<HighReturnGrid> list;
    MyAdapter adapter2;
    private List<Fragment> fragment_list;
    private FragmentManager fm;
    Fragment fragment =null;
    private Dialog mdialog;
    Bundle bundle;
    /**
     * Filter state: screen is "0" until a filter result arrives and "1" after it. The other fields
     * hold the values returned by the filter screen and are copied into every page's arguments.
     */
    private String screen="0",sort="1",low_price="",high_price="",keyword="",screen_cid="";
    public GridView high_grid;
    private ArrayList<Banner> banner;
    private ConvenientBanner convenientBanner;
    /**
     * Index of the selected tab. MyOnPageChangeListener keeps it current, it is sent to the filter
     * screen, and it is reapplied after an update.
     */
    private int lastPositon=0;
    @Override
    public View createView(LayoutInflater   inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_high_return, container, false);
        return view;
    }

    @Override
    public void initData() {
        // From API 19 the title bar is padded down by the status bar height so its content is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0,ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }

        Window window = getActivity().getWindow();
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        // light status bar
        option |= 0x2000;
        decorView.setSystemUiVisibility(option);
        mq = new MQuery(view);
        mq.id(R.id.iv_logo).image(R.drawable.high_quan_logo);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);
        pop_line=view.findViewById(R.id.line_high);
        convenientBanner=(ConvenientBanner) view.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(getActivity());
        // Banner height is 40% of the screen width; e.g. 1080 px wide gives 432.0, truncated to
        // 432 px.
        double height = ((double)params.width)*(0.4);
        int h = (int) height;
        params.height = h;
        convenientBanner.setLayoutParams(params);
        // Pages auto-advance every 5000 ms once setPages has supplied them.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void initView() {
        fm=getActivity().getSupportFragmentManager();
        viewPager=(ViewPager) view.findViewById(R.id.vPager);
        tab=(PagerSlidingTabStrip)view.findViewById(R.id.tabs);
        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // This grid is not the one shown to the user; it lets the "title" reply attach an adapter
        // before ShowPop builds the visible popup.
        high_grid = (GridView)pop_view.findViewById(R.id.high_return_popgrid);
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        if (Build.VERSION.SDK_INT >= 19) {
            Window localWindow = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            View decorView = localWindow.getDecorView();
            int option = decorView.getSystemUiVisibility();
            // light status bar
            option |= 0x2000;
            decorView.setSystemUiVisibility(option);
        }
        mdialog.setContentView(R.layout.loading);
        // The user cannot cancel the dialog; only the "title" reply path, on success or on
        // exception, dismisses it.
        mdialog.setCancelable(false);
        mdialog.show();
        // Both requests are asynchronous and return through onAccessComplete, told apart by their
        // flags.
        getData();
        getBanner();
    }
    private void getBanner(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("place", "103");
        // The reply is handled in onAccessComplete under the "banner" flag.
        mq.request().setParams3(params).setFlag("banner").byPost("http://www.shop.example/?act=api&ctrl=getSlides", this);
    }
    private void getData(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("is_new_app", "1");
        // The category reply builds the tabs, the pager and the popup grid under the "title" flag.
        mq.request().setParams3(params).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
    }
    /**
     * Same request as getData but under the "update" flag, so the reply rebuilds the pager without
     * touching the loading dialog and returns to lastPositon instead of tab 0.
     */
    private void update(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("is_new_app", "1");
        mq.request().setParams3(params).setFlag("update").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) 
        {
            case R.id.change_item:
                ShowPop();
			break;
            case R.id.ll_shaixuan:
                    Intent intent=new Intent(getActivity(), ScreenGoodsActivity.class);
                    intent.putExtra("type","3");
                    intent.putExtra("lastPositon", lastPositon);
                    // Request code 1 is the one onActivityResult matches; the current tab index
                    // goes along so the filter screen can send it back.
                    startActivityForResult(intent, 1);
                break;
            default:
			break;
		}
	}
	/**
	 * Inflates a fresh popup on each call and attaches the adapter built from the last category
	 * reply; before that reply arrives the adapter is null and the grid shows nothing.
	 */
	private void ShowPop() 
	{
            View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
			popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			popWindow.setFocusable(true);
			popWindow.setTouchable(true);
			high_grid = (GridView)pop_view.findViewById(R.id.high_return_popgrid);
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes(); 
	        lp.alpha = 0.7f; 
	        high_grid.setAdapter(adapter);
	        high_grid.setAlpha(0.85f);
        	change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        	change_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	popWindow.dismiss();
                }
            });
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
            // A non-null background lets the focusable popup close on an outside touch or the back
            // key on older platform versions.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // The popup opens directly below the pop_line view.
            popWindow.showAsDropDown(pop_line);
		
	}
	@Override
	public void onAccessComplete(boolean success, String url, VolleyError error, String flag) {
		try {
			// The url parameter carries the response body, which is parsed as JSON; a malformed
			// body or a missing data array ends in the catch block.
			JSONObject json = JSONObject.parseObject(url);
			if(flag.equals("banner")){
                JSONArray jsarr = json.getJSONArray("data");
                // banner and img_list are filled from the same array in the same order, so a
                // banner click index maps directly into banner in onItemClick.
                banner = (ArrayList<Banner>)JSON.parseArray(jsarr.toJSONString(),Banner.class);
                ArrayList<String> img_list = new ArrayList<>();
                for (int i=0; i < jsarr.size(); i++) {
                    JSONObject data = jsarr.getJSONObject(i);
                    img_list.add(data.getString("img"));
                    if(data.getString("img").equals("")){
                        convenientBanner.setVisibility(View.GONE);
                    }else{
                        convenientBanner.setVisibility(View.VISIBLE);
                    }
                }

                convenientBanner.setPages(
                        new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, img_list )
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                        .setPageIndicator(new int[]{R.drawable.high_shuff_off,R.drawable.high_shuff_on})
                        .setOnItemClickListener(this);
                // Final visibility depends only on whether the array is empty, overriding whatever
                // the loop set.
                if(jsarr.size()==0){
                    convenientBanner.setVisibility(View.GONE);
                }else{
                    convenientBanner.setVisibility(View.VISIBLE);
                }
            }
			if(flag.equals("title")){
				// Closes the loading dialog one second after the categories arrive rather than at
				// once.
				final  Handler mHandler = new Handler() {
	                   @Override
	                   public void handleMessage(Message msg) {
	                      if(mdialog.isShowing()){
	                    	  mdialog.dismiss(); 
	                      }
	                   }
	              };
	              mHandler.sendEmptyMessageDelayed(0, 1000);
				JSONArray jsarr = json.getJSONArray("data");
				list =(ArrayList<HighReturnGrid>) JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
				adapter = new HighReturnGridAdapter(list,getActivity());
				high_grid.setAdapter(adapter);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The pages use the child fragment manager because they live inside this fragment.
				adapter2=new MyAdapter(getChildFragmentManager(),list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getActivity().getResources().getColor(R.color.white));
				// 15 sp converted to pixels for the current display, e.g. 45 px at a scaled
				// density of 3.0.
				tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0);
			}
			if(flag.equals("update")){
				JSONArray jsarr = json.getJSONArray("data");
				list =(ArrayList<HighReturnGrid>) JSON.parseArray(jsarr.toJSONString(),HighReturnGrid.class);
				adapter = new HighReturnGridAdapter(list,getActivity());
				high_grid.setAdapter(adapter);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				adapter2=new MyAdapter(getChildFragmentManager(),list);
				viewPager.setAdapter(adapter2);
				tab.setViewPager(viewPager);
				tab.setUnderlineColor(getActivity().getResources().getColor(R.color.white));
				tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,dm));
				tab.setOnPageChangeListener(new MyOnPageChangeListener());
				// Returns to the tab that was active when the filter was applied.
				viewPager.setCurrentItem(lastPositon);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Without this, the non-cancellable loading dialog would stay up after a failed
			// category load.
			if ("title".equals(flag) && mdialog.isShowing()) {
				mdialog.dismiss();
			}
		}
		
	}
	/**
	 * One page per category. Each page is a HighQuanDetailsFragment whose arguments carry the
	 * category id at its position, type "11" and the current filter fields, so pages created after
	 * a filter change get the new values.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter
	{
		List<HighReturnGrid>list;
		FragmentManager fm;
		public MyAdapter(FragmentManager fm,List<HighReturnGrid> list) 
		{
			super(fm);
			this.fm=fm;
			this.list=list;
		}
		@Override
		public CharSequence getPageTitle(int position) 
		{
			return  list.get(position).getCategory_name();
		}
		@Override
		public int getCount() 
		{
			return list.size();
		}
		@Override
		public Fragment getItem(int position) 
		{
				fragment_list=new ArrayList<Fragment>();
				bundle=new Bundle();
				for (int i = 0; i < list.size(); i++)
				{
					fragment =new HighQuanDetailsFragment();
					bundle.putString("arg", list.get(position).getId());
					bundle.putString("type", "11");
					bundle.putString("keyword", keyword);
					bundle.putString("low_price", low_price);
					bundle.putString("high_price", high_price);
					bundle.putString("sort", sort);
					bundle.putString("screen", screen);
					bundle.putString("screen_cid", screen_cid);
					fragment.setArguments(bundle);
					fragment_list.add(fragment);
				}
			return fragment_list.get(position);
		}
		
		 @Override  
	        public int getItemPosition(Object object) {  
	            // POSITION_NONE makes the pager drop and recreate every page on
	            // notifyDataSetChanged instead of keeping the pages it already holds.
	            return POSITION_NONE;  
	        } 
		
		@Override
		public Object instantiateItem(View container, int position) 
		{
			return super.instantiateItem(container, position);
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result code 2 counts as an applied filter; any other result leaves
		// the filter state as it was.
		if(requestCode==1&&resultCode==2){
			keyword=data.getStringExtra("keyword");
			low_price=data.getStringExtra("low_price");
			high_price=data.getStringExtra("high_price");
			sort=data.getStringExtra("sort");
			screen_cid=data.getStringExtra("cid");
			screen="1";
			// The position extra must be a numeric string; a missing or non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			lastPositon=Integer.valueOf(data.getStringExtra("position"));
			viewPager.setCurrentItem(lastPositon);
			// screen is now "1", so the pages rebuilt by the update reply carry the new filter
			// values.
			update();
		}
	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the banner list from the last banner reply; its skip identifier and
		// url decide where Jump2Activity goes.
		Jump2Activity.jumpMethod(getActivity(),banner.get(position).getSkipUIIdentifier(),new String[]{banner.get(position).getUrl()});
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageSelected(int position) {
			// Keeps lastPositon in step with both swipes and tab taps.
			lastPositon=position;
		}
	}
}
