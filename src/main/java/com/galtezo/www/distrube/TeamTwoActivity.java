/*
 * Lists the members under one team entry, whose id arrives as the "id" intent extra, and adds a
 * page each time scrolling stops on the bottom footer. getData sends the first request with flag
 * "get" and addData each later one with flag "add". onAccessComplete uses the flag to either
 * install a new TeamTwoAdapter or append to the list it already wraps. Removing the footer after a
 * short page ends paging, because the scroll check can then no longer match.
 */
package com.galtezo.www.distrube;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 *二级页面
 *
 */
public class TeamTwoActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
	private ListView team_list;
	
	private List<Team> list;
	
	private MQuery mq;
	private int page;
	private TeamTwoAdapter adapter;
	
	private View loadMoreView;  //加载更多
	/**
	 * Set by onScroll to the first visible position plus the visible count minus one.
	 */
	private int visibleLastIndex = 0;  // 最后的可视项索引
	
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_team);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		
		team_list = (ListView) findViewById(R.id.team_list);
		
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		team_list.addFooterView(loadMoreView);  //设置列表底部视图  
        
       //给listView设置滚动监听事件
		team_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Blocks addData until the "get" response has created the list and adapter that
				// "add" responses append to.
				if (adapter == null) {
					return;
				}
				int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项  
				// Loads only when scrolling has come to rest with the footer as the last visible
				// row; with 15 data rows, the footer is position 15.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& visibleLastIndex == lastIndex ){
				    //滚动到底部时加载下一页
					addData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount-1;
			}
		});
		
		
		
		
	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		// The first request carries the token and the id but no page number; resetting page to 1
		// makes addData ask for page 2 first.
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Token.getToken(this));
		map.put("id", getIntent().getStringExtra("id"));
		mq.request().setParams3(map).setFlag("get").showDialog(false).
		byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy",this);
	}
	
	private void addData(){
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Token.getToken(this));
		map.put("p", ""+page);
		// addData reads the id extra again rather than keeping it in a field, so each page request
		// uses the intent's value.
		map.put("id", getIntent().getStringExtra("id"));
		mq.request().setParams3(map).setFlag("add")
		.byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy",this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(object);
	        if(flag.equals("get")){
		        if(NetResult.isSuccess(this, success, object, error)){
		        	// A response without a "title" falls back to a fixed heading.
		        	if ((json.getString("title")) != null) {
						mq.id(R.id.tv_title).text(json.getString("title"));
					} else {
						mq.id(R.id.tv_title).text("团队成员");
					}
		        	JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
		        	// Fewer than 20 rows marks the last page and drops the footer.
		        	if (jsarr.size() < 20 ) {
		        		team_list.removeFooterView(loadMoreView);
		        	}
					list = JSON.parseArray(jsarr.toJSONString(), Team.class);
					adapter = new TeamTwoAdapter(list, this);
					team_list.setAdapter(adapter);
		        }
	        }
	        if(flag.equals("add")){
		        if(NetResult.isSuccess(this, success, object, error)){
		        	JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
		        	if (jsarr.size() < 20 ) {
		        		team_list.removeFooterView(loadMoreView);
		        	}
		        	// Rows are parsed as Team, the type the list holds, and the adapter is told to
		        	// redraw.
		        	list.addAll(JSON.parseArray(jsarr.toJSONString(), Team.class));
		        	adapter.notifyDataSetChanged();
		        }
	        }
		} catch (Exception e) {
		}
		
	}

	
}
