/*
 * Shows one system message on its own screen, filling the title and detail views from the
 * launching intent's "title" and "detail" extras; the back view closes the screen.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;

public class SysMsgDetailActivity extends BaseActivity{
	private MQuery mq;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sys_detail);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends this activity, which returns to the screen that opened it.
				finish();
			}
		});
		
		mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
		mq.id(R.id.detail).text(getIntent().getStringExtra("detail"));
	}
}
