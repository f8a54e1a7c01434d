/*
 * Distribution-center screen. initData sets the title, shows the stored invite code and sends taps
 * on back, team, poster and QR code to onClick. onClick either finishes or opens TeamActivity,
 * PosterActivity or QRCodeActivity. The screen makes no network calls, so initView is empty.
 */
package com.galtezo.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.SPUtils;

/**
 * 分销中心：团队成员、推广海报、我的二维码
 */
public class DistributionActivity extends BaseActivity implements View.OnClickListener {

	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_distribution);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("分销中心");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ll_team).clicked(this);
		mq.id(R.id.ll_poster).clicked(this);
		mq.id(R.id.ll_qrcode).clicked(this);
		// The code comes from the "tid" preference; when none is saved, the label shows only the
		// prefix.
		mq.id(R.id.tv_code).text("我的邀请码：" + SPUtils.getPrefString(this, "tid", ""));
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
		case R.id.ll_team:
			startActivity(new Intent(this, TeamActivity.class));
			break;
		case R.id.ll_poster:
			startActivity(new Intent(this, PosterActivity.class));
			break;
		case R.id.ll_qrcode:
			startActivity(new Intent(this, QRCodeActivity.class));
			break;
		}
	}
}
