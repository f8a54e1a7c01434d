/*
 * QR-code screen. It shows the saved invite code at once and then requests the QR image, which
 * onAccessComplete loads into iv_code from the "img" URL in the reply's data object. The code text
 * comes from preferences and the image from the network, so the text appears even when the request
 * fails.
 */
package com.galtezo.www.distrube;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.SPUtils;

import java.util.HashMap;

/**
 * 我的二维码：好友扫码注册即成为我的团队成员
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("我的二维码");
		mq.id(R.id.back).clicked(this);
		// Reads the same "tid" preference as the distribution center; when no value is saved, the
		// label shows only the prefix.
		mq.id(R.id.tv_code).text("我的邀请码：" + SPUtils.getPrefString(this, "tid", ""));
	}

	@Override
	public void initView() {
		HashMap<String, String> map = new HashMap<String, String>();
		mq.request().setParams2(map).setFlag("get")
				.byPost("http://www.shop-host.example/?mod=appapi&act=appHhr&ctrl=ercode", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
			// data must be an object with an "img" string; nothing else is read from the reply.
			JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
			ImageUtils.setImage(this, data.getString("img"), (ImageView) findViewById(R.id.iv_code));
		}
	}
}
