/*
 * Runs the goods search screen. It first shows a grid of hot words, then searches in one of two
 * ways. When the intent's type is "2" it posts a paged goods query and shows the results in a list
 * or a grid. Any other type posts the keyword, gets back a URL and opens it in a web page. The
 * fields page, sort, keyword, cid, yhq and is_sreen let addData repeat the last kind of query for
 * the next page. Replies come back through onAccessComplete, split by the flags "hot", "data",
 * "add" and "search". Footer views mark that more pages exist; they are removed after a short page
 * and re-added before the next new search. getHotSearch uses mq, which initData creates, so
 * initData has to run before initView.
 */
package com.galtezo.www.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HotGridAdapter;
import com.galtezo.www.adapter.SearchGridAdapter;
import com.galtezo.www.adapter.SearchListAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.HotGrid;
import com.galtezo.www.enty.SearchList;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.Urls;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.StringTextUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.EditTextWithDel;
import com.galtezo.www.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		NetAccess.NetAccessListener, AbsListView.OnScrollListener{
	private EditTextWithDel editText;
	/**
	 * Set from the intent. "2" runs the paged goods query on this screen; any other value sends
	 * the keyword to search() and opens the returned URL.
	 */
	public String type;
	/**
	 * sort is sent unchanged as the "sort" parameter. onClick sets it to "1" (all), "6" (popular),
	 * "2"/"3" (alternating price order) or "4". cid is put in front of the keyword by getGoodsList
	 * and addGoodsList.
	 */
	private String sort, keyword, cid;
	/**
	 * search_list is shown when checkbox cb is unchecked and search_list_have_quan when it is
	 * checked. The data response gives both lists the same adapter2.
	 */
	private ListView search_list,search_list_have_quan;
	private GridViewWithHeaderAndFooter search_grid;
	private SearchListAdapter adapter2;
	private SearchGridAdapter adapter3;
	private TextView top_btn;
	/**
	 * Current result page. getGoodsList and screen reset it to 1; addGoodsList and addscreen raise
	 * it by one before sending.
	 */
	private int page;
	private List<HotGrid> list;
	/**
	 * Two separately parsed copies of the same response: list2 backs both lists and list3 backs
	 * the grid. Each "add" page is appended to both copies.
	 */
	private List<SearchList> list2, list3;
	private HotGridAdapter adapter;
	private GridView hot_grid;
	/**
	 * Created again on every showPop call; the Button and input fields below are reassigned from
	 * each new popup view.
	 */
	public PopupWindow popWindow;
	private EditText price1, price2;
	private CheckBox only_tmall;
	private Button ok, change_img;
	private String shop_id;
	/**
	 * True while the grid is shown; the top button uses it to choose which view to scroll.
	 */
	private boolean ischange = false;
	/**
	 * Set by screen and addscreen and cleared by the other two request builders, so addData
	 * repeats the same kind of request for the next page.
	 */
	private boolean is_sreen = false;
	private MQuery mq;
	/**
	 * Position of the last visible row of a list, kept by onScroll and checked in
	 * onScrollStateChanged.
	 */
	private int visibleLastIndex=0;
	/**
	 * Each scrolling view gets its own footer instance, because a view can have only one parent at
	 * a time.
	 */
	private View loadMoreView,loadMoreGrid,loadMoreQuanView;
	/**
	 * True once a short or empty page has removed the footers. The next new search clears it,
	 * detaches the footers and re-adds them before results arrive.
	 */
	private boolean is_remove = false;
	/**
	 * Shared by the grid listener and the list listener to tell scrolling up from scrolling down.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Sent as the "yhq" parameter by getGoodsList and addGoodsList: "1" while cb is checked, "0"
	 * otherwise.
	 */
	private String yhq = "1";
	/**
	 * Switches each time the fanli tab is tapped in price mode, so taps alternate between sort "2"
	 * and "3".
	 */
	private boolean is_price = false;
    /**
     * Records that a list's footer was removed, so that an "add" response can put it back.
     */
    private boolean isRemoveFooterView = false ;
    private boolean isRemoveQuanFooterView = false ;
    private boolean isShowGrid = false ;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		// Every opening starts with sort "1", which matches the "all" tab.
		sort = "1";
		type = getIntent().getStringExtra("type");
		cid = getIntent().getStringExtra("cid");

		// 判断是否只显示有券的商品
		if (SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1")) {
			yhq = "0";
			mq.id(R.id.cb).checked(false);
		} else {
			yhq = "1";
			mq.id(R.id.cb).checked(true);
		}

		// 判断cid是否有效
		if (!cid.startsWith("男") && !cid.startsWith("女")) {
			cid = "";
		}

		if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
			mq.id(R.id.search2_tv).text(getIntent().getStringExtra("keyword"));
		}

		// A non-empty title skips the hot-word view and searches straight away. The header shows
		// the keyword, or the title when no keyword was passed.
		if (!getIntent().getStringExtra("title").equals("")) {
			mq.id(R.id.hot_search).visibility(View.GONE);
			mq.id(R.id.search_list_ly).visibility(View.VISIBLE);

			if (TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
				mq.id(R.id.search2_tv).text(getIntent().getStringExtra("title"));
			}
			
			mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
			keyword = getIntent().getStringExtra("keyword");
			Logger.d(getIntent().getStringExtra("keyword"));
			// getGoodsList applies getClipdata to the keyword again on its own.
			getGoodsList(sort, StringTextUtil.getClipdata(keyword), cid);

			// 清空剪贴板
			try {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

				ClipData cd = ClipData.newPlainText("", "");
				cm.setPrimaryClip(cd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.INVISIBLE);
		}
		

		// The tab label matches the sort that the fanli case in onClick picks: "价格" for the price
		// toggle, "返利" for sort "4".
		if (SPUtils.getPrefString(this, "app_fanli_onoff", "").equals("0")) {
			mq.id(R.id.fanli).text("价格");
		} else {
			mq.id(R.id.fanli).text("返利");
		}

		mq.id(R.id.back).clicked(this);
		mq.id(R.id.return_detail).clicked(this);
		mq.id(R.id.change_view).clicked(this);
		mq.id(R.id.search_back).clicked(this);
		mq.id(R.id.pop_select).clicked(this);
		mq.id(R.id.all).clicked(this);
		mq.id(R.id.popular).clicked(this);
		mq.id(R.id.fanli).clicked(this);
		mq.id(R.id.clear_edit2).clicked(this);
		mq.id(R.id.search).clicked(this);
		mq.id(R.id.search_layout2).clicked(this);
		mq.id(R.id.cb).clicked(this);
		top_btn = (TextView) findViewById(R.id.top_btn);
		top_btn.setOnClickListener(this);

		editText = (EditTextWithDel) findViewById(R.id.search_tv);
		editText.setOnKeyListener(onKey);
		hot_grid = (GridView) findViewById(R.id.hot_grid);
		search_list = (ListView) findViewById(R.id.search_list);
		search_list_have_quan = (ListView) findViewById(R.id.search_list_have_quan);
		search_grid = (GridViewWithHeaderAndFooter) findViewById(R.id.search_grid);
		change_img = (Button) findViewById(R.id.change_view);

		// A tapped hot word is put into the input field and then goes through the same steps as
		// the search button.
		hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				editText.setText(list.get(position).getName());
				keyword = editText.getText().toString();
				if (type.equals("2")) {
					// Before a new search the footers are detached from any parent and the
					// adapters cleared, then the footers are added again. On older platform
					// versions a ListView accepts footers only before setAdapter. This only runs
					// after a data response has created adapter3.
					if (is_remove) {
						is_remove = false;
						removeInParent(loadMoreGrid);
						removeInParent(loadMoreView);
						removeInParent(loadMoreQuanView);
						if (adapter3 != null) {
							search_grid.setAdapter(null);
							search_list.setAdapter(null);
							search_list_have_quan.setAdapter(null);
							search_grid.addFooterView(loadMoreGrid);
	                        if (search_list.getFooterViewsCount() == 0){
	                            search_list.addFooterView(loadMoreView);
	                        }
	                        if (search_list_have_quan.getFooterViewsCount() == 0){
	                            search_list_have_quan.addFooterView(loadMoreQuanView);
	                        }
                            isRemoveFooterView = false;
                            isRemoveQuanFooterView = false;
						}
					}
					mq.id(R.id.search2_tv).text(list.get(position).getName());
					mq.id(R.id.hot_search).visibility(View.GONE);
					mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
					mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
					mq.id(R.id.popular).textColor(
							getResources().getColor(R.color.title_color));
					mq.id(R.id.fanli).textColor(
							getResources().getColor(R.color.title_color));
					sort = "1";
					// Hot-word and typed searches pass an empty cid, so no category prefix is
					// added.
					getGoodsList(sort, keyword, "");
				} else {
					search(keyword);
				}
			}

		});
		
		loadMoreView = this.getLayoutInflater()  
                .inflate(R.layout.load_more_test, null); 
		loadMoreGrid = this.getLayoutInflater()  
				.inflate(R.layout.load_more_test, null); 
		
		loadMoreQuanView = this.getLayoutInflater().inflate(R.layout.load_more_test, null);
		search_list.setOnScrollListener(this);
		search_list_have_quan.setOnScrollListener(this);

		if(loadMoreGrid.getParent() != null){  
			ViewGroup view = (ViewGroup) loadMoreGrid.getParent();
			view.removeView(loadMoreGrid);  
		}
		search_grid.addFooterView(loadMoreGrid);
		
		search_grid.setOnScrollListener(new AbsListView.OnScrollListener() {  
			  
			@Override  
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
				// getCount includes the footer, so this fires when the footer row is visible. With
				// 20 items and a footer the count is 21, and the load starts once position 20
				// shows while the grid is idle.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){  
					addData(); 
				}  
			}  
			  
			@Override  
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
				// The top button shows only when the grid scrolls up (first item index falls) and
				// the estimated offset is at least 470 px. Scrolling down or being near the top
				// hides it. Example: the index goes from 5 to 4 at an offset of 600, so the button
				// shows and the stored index becomes 4.
				if (firstVisibleItem <= lastVisibleItemPosition && getScrollY() >= 470) {
					// 位置未变时保持原状态
					if (firstVisibleItem >= lastVisibleItemPosition) {
						return;
					}
					mq.id(R.id.top_btn).visibility(View.VISIBLE);
				} else {
					mq.id(R.id.top_btn).visibility(View.GONE);
				}
				lastVisibleItemPosition = firstVisibleItem;
			}  
			  
		});  
	}
	
	/**
	 * Estimates the grid's pixel offset as the first visible position times the first child's
	 * height, plus how far that child sits above the top. Example: position 3, height 200, top -50
	 * gives 50 + 600 = 650. It returns 0 before any child is laid out.
	 */
	public int getScrollY(){   
		View c = search_grid.getChildAt(0);   
		if (c == null) {   
			return 0;   
		}
		int firstVisiblePosition = search_grid.getFirstVisiblePosition();   
		int top = c.getTop();   
		return -top + firstVisiblePosition * c.getHeight() ;   
	}
	
	/**
	 * Does the same estimate for search_list only, even while search_list_have_quan is the list on
	 * screen.
	 */
	public int getScrollYTwo(){   
		View c = search_list.getChildAt(0);   
		if (c == null) {   
			return 0;   
		}  
		int firstVisiblePosition = search_list.getFirstVisiblePosition();
		int top = c.getTop();   
		return -top + firstVisiblePosition * c.getHeight() ;   
	}
	
	/**
	 * Starts a new unfiltered result set: page 1, is_sreen cleared, and flag "data" so the
	 * response replaces the adapters. The keyword sent is cid followed by the keyword, so cid "男A"
	 * and keyword "B" send "男AB", and an empty cid sends the keyword alone.
	 */
	private void getGoodsList(String sort, String keyword, String cid) {
		is_sreen = false;
		keyword = StringTextUtil.getClipdata(keyword);
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);  //排序方式
        map.put("page_no", page + "");  //返回第几页
        map.put("keyword", cid + keyword);    //搜索关键字
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
        mq.request()
        .setParams3(map)
        .setFlag("data")
        .showDialog(false)
        .byPost("https://www.shop.example/?act=atbapi&ctrl=getgoods", this);
	}

	/**
	 * Starts a new filtered result set from the popup values with flag "data". The keyword has no
	 * cid prefix, and the yhq sent is the parameter here, not the field.
	 */
	private void screen(String sort, String keyword, String price1, String price2, String shop_id, String cid, String yhq) {
		keyword = StringTextUtil.getClipdata(keyword);
		is_sreen = true;
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);  //排序方式
        map.put("page_no", page + "");  //返回第几页
        map.put("keyword", keyword);    //搜索关键字
		map.put("start_price", price1);
		map.put("end_price", price2);
		map.put("mall_item", shop_id);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
        mq.request()
        .setParams3(map)
        .setFlag("data")
        .showDialog(false)
        .byPost("https://www.shop.example/?act=atbapi&ctrl=getgoods", this);
	}
	
	/**
	 * Asks for the next page of the last query. price1 and price2 are read only on the filtered
	 * path, and is_sreen becomes true only through the popup's button, which creates those fields
	 * first.
	 */
	private void addData() {
		String isHaveYhq;
		if (mq.id(R.id.cb).isChecked()) {
			isHaveYhq = "1";
		}else {
			isHaveYhq = "0";
		}
		if (is_sreen) {
			addscreen(sort, keyword, price1.getText().toString(), price2
					.getText().toString(), shop_id, isHaveYhq);
		} else {
			addGoodsList(sort, keyword, cid);
		}
	}
	
	/**
	 * Raises page before sending and uses flag "add", so onAccessComplete appends the rows rather
	 * than replacing them.
	 */
	private void addGoodsList(String sort, String keyword, String cid) {
		is_sreen = false;
		page++;
		keyword = StringTextUtil.getClipdata(keyword);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);  //排序方式
        map.put("page_no", page + "");  //返回第几页
        map.put("keyword", cid + keyword);    //搜索关键字
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
        mq.request()
        .setParams3(map)
        .setFlag("add")
        .byPost("https://www.shop.example/?act=atbapi&ctrl=getgoods", this);
	}
	
	/**
	 * Next page of the filtered query, with the same parameters screen sends plus the raised page
	 * number.
	 */
	private void addscreen(String sort, String keyword, String price1,
			String price2, String shop_id, String yhq) {
		keyword = StringTextUtil.getClipdata(keyword);
		is_sreen = true;
        page = page + 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sort", sort);  //排序方式
        map.put("page_no", page + "");  //返回第几页
        map.put("keyword", keyword);    //搜索关键字
		map.put("start_price", price1);
		map.put("end_price", price2);
		map.put("mall_item", shop_id);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
        mq.request()
        .setParams3(map)
        .setFlag("add")
        .byPost("https://www.shop.example/?act=atbapi&ctrl=getgoods", this);
	}

	@Override
	public void initView() {
		// Fetches the hot words; depends on mq from initData.
		getHotSearch();
	}

    /**
     * 获取热词
     */
    private void getHotSearch() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only a sign value is sent, with no token or keyword; the "hot" flag sends the reply to
        // the hot-grid branch.
        map.put("sign", Sign.getSign());
        mq.request()
                .setParams(map)
                .setFlag("hot")
                .byPost("http://www.shop.example/?act=api&ctrl=getkeyword", this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all:
			mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
			mq.id(R.id.popular).textColor(
					getResources().getColor(R.color.title_color));
			mq.id(R.id.fanli).textColor(
					getResources().getColor(R.color.title_color));
			// Each tab re-queries from page 1 with the current keyword and cid, after recolouring
			// the three tabs so that only the chosen one is red.
			sort = "1";
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.back: // 返回
			finish();
			break;

		case R.id.top_btn:
			// Scrolls whichever view is on screen; both lists are reset because either one may be
			// the visible list.
			if (ischange) {
				search_grid.setSelection(0);
			}else {
				search_list.setSelection(0);
				search_list_have_quan.setSelection(0);
			}
			break;
		case R.id.search:
			keyword = editText.getText().toString();
			// An empty field only shows a toast; no request is sent.
			if (keyword.equals("")) {
				Toast.makeText(SearchActivity.this, "搜索关键字不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if (is_remove) {
					is_remove = false;
					removeInParent(loadMoreGrid);
					removeInParent(loadMoreView);
					removeInParent(loadMoreQuanView);
					if (adapter3 != null) {
						search_grid.setAdapter(null);
						search_list.setAdapter(null);
						search_list_have_quan.setAdapter(null);
						search_grid.addFooterView(loadMoreGrid);
                        if (search_list.getFooterViewsCount() == 0){
                            search_list.addFooterView(loadMoreView);
                        }
                        if (search_list_have_quan.getFooterViewsCount() == 0){
                            search_list_have_quan.addFooterView(loadMoreQuanView);
                        }
                        isRemoveFooterView = false;
                        isRemoveQuanFooterView = false;
					}
				}
				if (type.equals("2")) {
					mq.id(R.id.search2_tv)
							.text(editText.getText().toString());
					
					mq.id(R.id.hot_search).visibility(View.GONE);
					mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
					
					mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
					mq.id(R.id.popular).textColor(
							getResources().getColor(R.color.title_color));
					mq.id(R.id.fanli).textColor(
							getResources().getColor(R.color.title_color));
					sort = "1";
					getGoodsList(sort, keyword, "");
				} else {
					search(keyword);
				}
			}
			break;
		case R.id.return_detail: // 使用教程
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", Urls.ImageROOT + "help&ctrl=course");
			startActivity(intent);
			break;
		case R.id.search_back:
			finish();
			break;
		case R.id.search_layout2:  
			// Returns to the hot-word view without changing the query text.
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.GONE);
			break;
		case R.id.clear_edit2:
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.GONE);
			mq.id(R.id.search_tv).text("");
			mq.id(R.id.search2_tv).text("");
			break;
		case R.id.popular:
			mq.id(R.id.all).textColor(getResources().getColor(R.color.title_color));
			mq.id(R.id.popular).textColor(
					getResources().getColor(R.color.red));
			mq.id(R.id.fanli).textColor(
					getResources().getColor(R.color.title_color));
			sort = "6";
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.fanli:
			mq.id(R.id.all).textColor(getResources().getColor(R.color.title_color));
			mq.id(R.id.popular).textColor(
					getResources().getColor(R.color.title_color));
			mq.id(R.id.fanli).textColor(getResources().getColor(R.color.red));
			// When the price preference is "0", taps alternate between sort "2" and "3", starting
			// with "2". Otherwise every tap uses sort "4".
			if (SPUtils.getPrefString(this, "app_fanli_onoff", "").equals("0")) {
				if (!is_price) {
					is_price = true;
					sort = "2";
				}else {
					is_price = false;
					sort = "3";
				}
			} else {
				sort = "4";
			}
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.pop_select:
			mq.id(R.id.select_icon).image(R.drawable.hongjiao1);
			showPop(v);
			break;
		case R.id.change_view:
			// Switches between grid and list. When returning to a list, cb decides which of the
			// two lists appears.
			if (!ischange) {
				ischange = true;
				isShowGrid = true ;
				change_img.setBackgroundResource(R.drawable.leixing2);
				search_list.setVisibility(View.GONE);
				search_list_have_quan.setVisibility(View.GONE);
				search_grid.setVisibility(View.VISIBLE);
			} else {
				ischange = false;
				isShowGrid = false ;
				change_img.setBackgroundResource(R.drawable.leixing1);
				if (mq.id(R.id.cb).isChecked()) {
					search_list_have_quan.setVisibility(View.VISIBLE);
					search_list.setVisibility(View.GONE);
				}else {
					search_list.setVisibility(View.VISIBLE);
					search_list_have_quan.setVisibility(View.GONE);
				}
				
				search_grid.setVisibility(View.GONE);
			}
			break;
		case R.id.cb:
			// The checkbox state here is the one after the tap. It sets yhq, reloads page 1 and
			// shows the matching list, keeping both lists hidden while the grid is on screen.
			if (mq.id(R.id.cb).isChecked()) {
				yhq = "1";
				getGoodsList(sort, keyword, cid);
				if (isShowGrid) {
					search_list.setVisibility(View.GONE);
					search_list_have_quan.setVisibility(View.GONE);
				}else {
					search_list.setVisibility(View.GONE);
					search_list_have_quan.setVisibility(View.VISIBLE);
				}
			}else {
				yhq = "0";
				getGoodsList(sort, keyword, cid);
				if (isShowGrid) {
					search_list.setVisibility(View.GONE);
					search_list_have_quan.setVisibility(View.GONE);
				}else {
					search_list.setVisibility(View.VISIBLE);
					search_list_have_quan.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索
	 * 
	 * @param key
	 */
	private void search(String key) {
		// The signature is built from "token" plus the token and "keyword" plus the keyword. The
		// reply's data field is opened as a URL by the "search" branch.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("keyword", key);
		map.put("sign", Sign.getSign("token" + Token.getToken(this), "keyword" + key));
		mq.request().setParams(map).setFlag("search")
				.byPost("http://www.shop.example/?act=api&ctrl=gettaobaoUrl", this);
	}

	private void showPop(View v) {
		View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_search,
				null);
		popWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ok = (Button) pop_view.findViewById(R.id.btn_commit);
		price1 = (EditText) pop_view.findViewById(R.id.price1);
		price2 = (EditText) pop_view.findViewById(R.id.price2);
		only_tmall = (CheckBox) pop_view.findViewById(R.id.only_tmall);
		// shop_id is sent as the text "true" or "false". The coupon value comes from cb at the
		// moment of the tap.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (only_tmall.isChecked()) {
					shop_id = "true";
				} else {
					shop_id = "false";
				}

				String isHaveYhq;
				if (mq.id(R.id.cb).isChecked()) {
					isHaveYhq = "1";
				}else {
					isHaveYhq = "0";
				}
				screen(sort, keyword, price1.getText().toString(), price2
						.getText().toString(), shop_id, cid, isHaveYhq);
				popWindow.dismiss();
				mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
			}
		});

		popWindow.setFocusable(true);
		// Returning false lets every touch reach the popup normally.
		popWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
			}
		});
		// On older platform versions a PopupWindow closes on an outside touch or the back key only
		// if it has a background drawable.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.showAsDropDown(v);
	}

	/**
	 * 请求回调
	 * 
	 * @param success
	 * @param object
	 * @param error
	 * @param flag
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		// Parsing and every branch sit in one try block, so a bad reply or a missing field is
		// printed and otherwise ignored.
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("hot")) { //获取热词
		        if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = (ArrayList<HotGrid>) JSON.parseArray(
							jsarr.toJSONString(), HotGrid.class);
					adapter = new HotGridAdapter(list, this);
					mq.id(R.id.hot_grid).adapter(adapter);
				}
			}

			if (flag.equals("data")) {
                if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					// An empty first page shows a toast, but the steps below still fit empty
					// adapters and then remove the footers.
					if (jsarr.size() == 0) {
						Toast.makeText(SearchActivity.this, "抱歉，没有搜索到您要的商品",
								Toast.LENGTH_SHORT).show();
					}
					// A full page (10 or more rows) means more may follow, so each list gets its
					// footer back if it has none.
					if (jsarr.size() >= 10) {
				        if (search_list.getFooterViewsCount() == 0){
                            search_list.addFooterView(loadMoreView);
                        }
				        if (search_list_have_quan.getFooterViewsCount() == 0){
                            search_list_have_quan.addFooterView(loadMoreQuanView);
                        }
                        isRemoveFooterView = false;
                        isRemoveQuanFooterView = false;
					}
					list2 = JSON.parseArray(jsarr
							.toJSONString(), SearchList.class);
					list3 = JSON.parseArray(jsarr
							.toJSONString(), SearchList.class);
					adapter2 = new SearchListAdapter(list2, this);
					
					adapter3 = new SearchGridAdapter(list3, this);
					
					search_list.setAdapter(adapter2);
					// Both lists share adapter2, so switching between them with cb needs no new
					// request.
					search_list_have_quan.setAdapter(adapter2);
					search_grid.setAdapter(adapter3);
					
					// Fewer than 10 rows marks the last page. The footer is removed from the list
					// that cb selects and from the grid, and is_remove is set. Example: 7 rows
					// remove both footers, so the next scroll to the end loads nothing.
					if (jsarr.size() < 10) {
						if (mq.id(R.id.cb).isChecked()) {
                            isRemoveQuanFooterView = true ;
							search_list_have_quan.removeFooterView(loadMoreQuanView);
						}else {
                            isRemoveFooterView = true ;
							search_list.removeFooterView(loadMoreView);
						}
						search_grid.removeFooterView(loadMoreGrid);
						is_remove = true;
					}
				}
			}

			if (flag.equals("add")) {
                // Flagged footers are put back before the reply is checked; the flags are then
                // cleared.
                if (isRemoveFooterView && search_list.getFooterViewsCount() == 0){
                    isRemoveFooterView = false ;
                    search_list.addFooterView(loadMoreView);
                }
                if (isRemoveQuanFooterView && search_list.getFooterViewsCount() == 0){
                    isRemoveQuanFooterView = false ;
                    search_list_have_quan.addFooterView(loadMoreQuanView);
                }
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					// An empty further page also ends paging, removing footers the same way as a
					// short page.
					if (jsarr.size() == 0) {
						is_remove = true;
						if (mq.id(R.id.cb).isChecked()) {
							search_list_have_quan.removeFooterView(loadMoreQuanView);
                            isRemoveQuanFooterView = true ;
						}else {
							search_list.removeFooterView(loadMoreView);
                            isRemoveFooterView = true ;
						}
						search_grid.removeFooterView(loadMoreGrid);
					} else {
						// The new rows are parsed twice so list2 and list3 stay separate lists;
						// notifyDataSetChanged then refreshes the list and grid adapters.
						list3.addAll((ArrayList<SearchList>) JSON.parseArray(jsarr
								.toJSONString(), SearchList.class));
						list2.addAll((ArrayList<SearchList>) JSON.parseArray(jsarr
								.toJSONString(), SearchList.class));

						if (jsarr.size() < 10) {
							if (mq.id(R.id.cb).isChecked()) {
								search_list_have_quan.removeFooterView(loadMoreQuanView);
                                isRemoveQuanFooterView = true ;
							}else {
								search_list.removeFooterView(loadMoreView);
                                isRemoveFooterView = true ;
							}
							search_grid.removeFooterView(loadMoreGrid);
							is_remove = true;
						}
						adapter2.notifyDataSetChanged();
                        adapter3.notifyDataSetChanged();
					}
				}
			}

			if (flag.equals("search")) {
                if (NetResult.isSuccess(this, success, object, error)) {
					Intent intent = new Intent(this, WebTaobaoActivity.class);
					intent.putExtra("title", "");
					// The data field holds the URL opened by the web page; the title extra is left
					// empty.
					intent.putExtra("url", json.getString("data"));
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绑定键盘事件监听回车键
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter triggers a search; the event is consumed and the soft
			// keyboard hidden whether or not a search ran.
			if ((keyCode == KeyEvent.KEYCODE_ENTER)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					keyword = editText.getText().toString();
					if (keyword.length() > 0) {
						// Same footer and adapter reset as the search button, so a new keyword
						// starts with the footers in place.
						if (is_remove) {
							is_remove = false;
							removeInParent(loadMoreGrid);
							removeInParent(loadMoreView);
							removeInParent(loadMoreQuanView);
							if (adapter3 != null) {
								search_grid.setAdapter(null);
								search_list.setAdapter(null);
								search_list_have_quan.setAdapter(null);
								search_grid.addFooterView(loadMoreGrid);
								if (search_list.getFooterViewsCount() == 0){
                                    search_list.addFooterView(loadMoreView);
                                }
								if (search_list_have_quan.getFooterViewsCount() == 0){
                                    search_list_have_quan.addFooterView(loadMoreQuanView);
                                }
                                isRemoveFooterView = false;
                                isRemoveQuanFooterView = false;
							}
						}
						if (type.equals("2")) {
							mq.id(R.id.search2_tv).text(
									editText.getText().toString());
							mq.id(R.id.hot_search).visibility(View.GONE);
							mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
							mq.id(R.id.all).textColor(
									getResources().getColor(R.color.red));
							mq.id(R.id.popular)
									.textColor(
											getResources().getColor(
													R.color.title_color));
							mq.id(R.id.fanli).textColor(
									getResources().getColor(R.color.title_color));
							sort = "1";
							getGoodsList(sort, keyword, "");
						} else {
							search(keyword);
						}
					} else {
						Toast.makeText(SearchActivity.this, "搜索关键字不能为空",
								Toast.LENGTH_SHORT).show();
					}
				}

				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				return true;
			}
			return false;
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits at position adapter2.getCount(), one past the last item. Example: with
        // 20 items the footer is at 20, and when the last visible position reaches 20 the next
        // page loads. Once the footer is removed the last position is 19 at most, so no more pages
        // load.
        int itemsLastIndex = adapter2.getCount() -1;
        int lastIndex = itemsLastIndex + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			addData(); 
			L.i("LOADMORE", "loading...");
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the last visible position for onScrollStateChanged; the top-button logic matches
		// the grid's listener.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1; 
		if (firstVisibleItem <= lastVisibleItemPosition && getScrollYTwo() >= 470) {
			// 位置未变时保持原状态
			if (firstVisibleItem >= lastVisibleItemPosition) {
				return;
			}
			mq.id(R.id.top_btn).visibility(View.VISIBLE);
		} else {
			mq.id(R.id.top_btn).visibility(View.GONE);
		}
		lastVisibleItemPosition = firstVisibleItem;
	}
	
	/**
	 * Detaches the view from its current parent, so a footer can be added to a view again without
	 * a parent clash.
	 */
	private void removeInParent(View child){
		if(child.getParent() != null){  
			ViewGroup view = (ViewGroup) child.getParent();
			view.removeView(child);  
		}
	}
}
