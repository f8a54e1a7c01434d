/*
 * Shows a partner earnings report. On start it sends one request, then fills the monthly figures,
 * balance, cumulative total, and own and team totals from the response's data object. The
 * today/yesterday breakdown is cached in six string fields, so the two tabs can swap what the same
 * three views show without another request. initData must run before initView, because getData
 * uses mq and the response handler writes into the TextViews found in initData.
 */
package com.galtezo.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.WithdrawActivity;
import com.galtezo.www.utils.StringTextPartnerUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

//收益报表
public class StatementIncomeActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
	private MQuery mq;
	private TextView tv_byyg_price;//本月预估
	private TextView tv_syyg_price;//上月预估
	private TextView tv_byjs_price;//本月结算
	private TextView tv_syjs_price;//上月结算
	private TextView tv_kyye_price;//可用余额
	private TextView tv_ljsy_price;//累计收益
	private TextView today_yesterday_price;//今日、昨日预估收益
	private TextView tv_zjtg_price;//自己推广收益
	private TextView tv_tdtg_price;//团队推广收益
	private String tx_url;//提现页面地址
	/**
	 * Per-day figures cached from the today_yes array; onClick copies them into the shared views,
	 * so they keep their last values until another successful response sets them.
	 */
	private String today_yg_price;
	private String today_zjtg_price;
	private String today_tdtg_price;
	private String yesterday_yg_price;
	private String yesterday_zjtg_price;
	private String yesterday_tdtg_price;

	/**
	 * Only the layout is set here; views are looked up later in initData.
	 */
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_statement_income);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("收益报表");
		// Each of these four views is handled by id in onClick.
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.withdraw).clicked(this);
		mq.id(R.id.ll_today).clicked(this);
		mq.id(R.id.ll_yesterday).clicked(this);
		tv_byyg_price = (TextView) findViewById(R.id.tv_byyg_price);
		tv_syyg_price = (TextView) findViewById(R.id.tv_syyg_price);
		tv_byjs_price = (TextView) findViewById(R.id.tv_byjs_price);
		tv_syjs_price = (TextView) findViewById(R.id.tv_syjs_price);
		tv_kyye_price = (TextView) findViewById(R.id.tv_kyye_price);
		tv_ljsy_price = (TextView) findViewById(R.id.tv_ljsy_price);
		today_yesterday_price = (TextView) findViewById(R.id.today_yesterday_price);
		tv_zjtg_price = (TextView) findViewById(R.id.tv_zjtg_price);
		tv_tdtg_price = (TextView) findViewById(R.id.tv_tdtg_price);
	}

	@Override
	public void initView() {
		// This is the only request shown for this screen, so figures are loaded once per creation.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.withdraw:
				Intent intent = new Intent(this, WithdrawActivity.class);
				// Passes type "2" to WithdrawActivity; the receiving screen decides what the value
				// selects.
				intent.putExtra("type","2");
				startActivity(intent);
				break;
			case R.id.ll_today:
				// Today tab: enlarges its label and turns it red, shrinks and grays yesterday's,
				// then shows the cached today figures; the ll_yesterday case mirrors this.
				mq.id(R.id.tv_today).settextsise(16);
				mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.red));
				mq.id(R.id.tv_yesterday).settextsise(12);
				mq.id(R.id.tv_yesterday).textColor(ContextCompat.getColor(this, R.color.gray1));
				today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(today_yg_price));
				tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_zjtg_price));
				tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_tdtg_price));
				break;
			case R.id.ll_yesterday:
				mq.id(R.id.tv_today).settextsise(12);
				mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.gray1));
				mq.id(R.id.tv_yesterday).settextsise(16);
				mq.id(R.id.tv_yesterday).textColor(ContextCompat.getColor(this, R.color.red));
				today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_yg_price));
				tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_zjtg_price));
				tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(yesterday_tdtg_price));
				break;
			default:
				break;
		}
	}

	private void getData() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		// An empty parameter map is posted; the flag "get" selects the branch in onAccessComplete.
		mq.request().setParams2(parameters).setFlag("get").byPost("https://www.shop.example/?mod=appapi&act=appHhr&ctrl=dl_list",this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Any exception while parsing is only logged. Views set before the failing line keep their
		// new text, and the rest keep their old text.
		try {
			if (flag.equals("get")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
					tx_url = data.getString("tx_url");
					tv_byyg_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("byyg")));
					tv_byjs_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("byjs")));
					tv_syyg_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("syyg")));
					tv_syjs_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("syjs")));
					tv_kyye_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("dlcommission")));
					tv_ljsy_price.setText(StringTextPartnerUtil.formatTextNumString(data.getString("commission_sum")));
					// The pattern always gives two decimals and at least one integer digit: "12.5"
					// becomes "12.50", "0.456" becomes "0.46". Double.parseDouble throws on a
					// missing or non-numeric value, which jumps to the catch.
					DecimalFormat df = new DecimalFormat("######0.00");
					mq.id(R.id.total_me_price).text(df.format(Double.parseDouble(data.getString("own_sum")))+"元");
					mq.id(R.id.total_team_price).text(df.format(Double.parseDouble(data.getString("team_sum")))+"元");
					// Index 0 is treated as today and index 1 as yesterday. With one entry only
					// today's fields are set, and yesterday's keep earlier values (null before any
					// load). Any other size, including empty, leaves all six fields unchanged. A
					// missing today_yes gives null here, and size() then throws into the catch.
					JSONArray jsarr = data.getJSONArray("today_yes");
					if (jsarr.size() == 1){
						JSONObject j = jsarr.getJSONObject(0);
						today_yg_price = j.getString("hl_money");
						today_zjtg_price = j.getString("money");
						today_tdtg_price = j.getString("teammoney");
					}else if (jsarr.size() == 2) {
						JSONObject j = jsarr.getJSONObject(0);
						today_yg_price = j.getString("hl_money");
						today_zjtg_price = j.getString("money");
						today_tdtg_price = j.getString("teammoney");
						j = jsarr.getJSONObject(1);
						yesterday_yg_price = j.getString("hl_money");
						yesterday_zjtg_price = j.getString("money");
						yesterday_tdtg_price = j.getString("teammoney");
					}
					// Re-highlights the today tab after loading so the label matches the today
					// figures written below.
					mq.id(R.id.tv_today).settextsise(16);
					mq.id(R.id.tv_today).textColor(ContextCompat.getColor(this, R.color.red));
					today_yesterday_price.setText(StringTextPartnerUtil.formatTextNumString(today_yg_price));
					tv_zjtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_zjtg_price));
					tv_tdtg_price.setText(StringTextPartnerUtil.formatTextNumString(today_tdtg_price));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
