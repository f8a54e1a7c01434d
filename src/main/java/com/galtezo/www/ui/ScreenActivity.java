/*
 * Collects a keyword, a price range and a sort choice, then hands them back to the launching
 * activity as string extras under result code 2. The reset button clears the fields and re-selects
 * the newest option.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;

public class ScreenActivity extends BaseActivity implements View.OnClickListener{
	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_screen);
	}

	@Override
	public void initData() {
		// Every click handler reads fields through this MQuery, so onClick depends on it having
		// been created here.
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.selected_again).clicked(this);
		mq.id(R.id.screened).clicked(this);
		mq.id(R.id.sreen_new_btn).checked(true);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.selected_again://重新筛选
			mq.id(R.id.keyword_edit).text("");
			mq.id(R.id.low_price).text("");
			mq.id(R.id.high_price).text("");
			mq.id(R.id.sreen_new_btn).checked(true);
			break;
		case R.id.screened:
			// The start value is always overwritten: checked newest option gives 4, anything else
			// gives 5.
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
			// Sort is concatenated into a string like the other extras; the prices pass unparsed
			// and may be empty.
			intent.putExtra("sort", ""+sort);
			this.setResult(2, intent);
			finish();
			break;	
		default:
			break;
		}

	}

}
