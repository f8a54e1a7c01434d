/*
 * Shows a filter form for a goods list: keyword, price range, sort choice and a category grid
 * loaded from the server. initView requests the categories for the type passed in the intent. The
 * response fills a grid whose adapter starts with one position checked. Confirming returns the
 * choices to the caller with result code 2 and closes the screen.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ScreenGoodsClassifyAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;

import java.util.HashMap;
import java.util.List;

public class ScreenGoodsActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
	private MQuery mq;
	private String type;
	private ScreenGoodsClassifyAdapter adapter;
	private List<HighReturnGrid> list;
	/**
	 * Category id returned as cid; it stays "0" until a grid cell is tapped.
	 */
	private String cid = "0";
	/**
	 * Static, so the value is shared across instances; it chooses which grid cell is checked when
	 * the categories load.
	 */
	public static int lastPositon = 0;
	private int  screen_position = 0;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_screen_goods);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("筛选宝贝");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.selected_again).clicked(this);
		mq.id(R.id.screened).clicked(this);
		mq.id(R.id.sreen_new_btn).checked(true);
		type = getIntent().getStringExtra("type");
		// Both fields read the same extra and default to 1 when the caller sends none.
		lastPositon = getIntent().getIntExtra("lastPositon", 1);
		screen_position=getIntent().getIntExtra("lastPositon", 1);
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.screened://确定
			// Sort code 4 when the newest option is checked, 5 otherwise; it is sent as a string.
			int sort = 4;
			if(mq.id(R.id.sreen_new_btn).isChecked()){//最新发布
				sort = 4;
			}else{//价格
				sort = 5;
			}
			
			Intent intent = new Intent();
			String keword = mq.id(R.id.keyword_edit).getText().toString();
			String low = mq.id(R.id.low_price).getText().toString();
			String high = mq.id(R.id.high_price).getText().toString();
			intent.putExtra("keyword", keword);
			intent.putExtra("low_price", low);
			intent.putExtra("high_price", high);
			intent.putExtra("sort", ""+sort);
			intent.putExtra("cid", cid);
			intent.putExtra("position", ""+screen_position);
			// The caller receives keyword, low_price, high_price, sort, cid and position, all as
			// strings.
			this.setResult(2, intent);
			finish();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.selected_again://重选
			// Clears the text fields and resets the sort, but leaves the category selection and
			// cid as they were.
			mq.id(R.id.keyword_edit).text("");
			mq.id(R.id.low_price).text("");
			mq.id(R.id.high_price).text("");
			mq.id(R.id.sreen_new_btn).checked(true);
			break;
			
		default:
			break;
		}

	}
	private void getData(){
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("is_new_app", "1");
        // Uses setParams3 and adds no sign; is_new_app is fixed at "1".
        mq.request().setParams3(map).setFlag("title").byPost("http://www.shop.example/?act=api&ctrl=getCates", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if (flag.equals("title")) {
			//请求分类数据成功
			if (NetResult.isSuccess(ScreenGoodsActivity.this, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);	
				JSONArray jsarr = json.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(),
						HighReturnGrid.class);
				adapter = new ScreenGoodsClassifyAdapter(this, list);
				adapter.isCheckMap.put(lastPositon, true);
				mq.id(R.id.gridview).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Marks the tapped cell and records its category id and position. It then
						// sets every key from 0 up to the map size, except the tapped one, to
						// false. For example, tapping 2 in a five-entry map leaves only key 2
						// true.
						adapter.isCheckMap.put(position, true);
						cid = list.get(position).getId();
						screen_position=position;
						for (int i = 0; i < adapter.isCheckMap.size(); i++) {
							if (i != position) {
								adapter.isCheckMap.put(i, false);
							}
						}
						adapter.notifyDataSetChanged();
						
					}
				});


			}
			}
		
	}
	

}
