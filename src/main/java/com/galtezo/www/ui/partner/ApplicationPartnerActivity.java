/*
 * Partner-application screen: it loads an intro image, a video link, a contact phone and a list of
 * intro items, and submits a four-field application form. initView sends the "get" POST. Its reply
 * fills the image, the tv_service text and the list adapter, plus apphhr_movie and ContactPhone,
 * which the ll_movie and ll_service taps read later. The commit button checks the fields in a
 * fixed order, and only when all of them pass does sendData post them under "send". A reply whose
 * success is "1" closes the screen.
 */
package com.galtezo.www.ui.partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.PartnerApplicatIndroduceAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.ApplicationIndroduce;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.IsMobileUtil;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.T;
import com.galtezo.www.widget.PopupWindowUtils;

import java.util.HashMap;
import java.util.List;

public class ApplicationPartnerActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{
	private MQuery mq;
	/**
	 * Starts empty so that a video tap before the reply shows the invalid-link message instead of
	 * calling equals on null.
	 */
	private String apphhr_movie="";
	/**
	 * Null until the "get" reply sets it; the call popup shows whatever it holds at tap time.
	 */
	private String ContactPhone;
	private ImageView imageView;
	private List<ApplicationIndroduce> list;
	private PartnerApplicatIndroduceAdapter applicatIndroduceAdapter;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_application_partner);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.tv_title).text("申请合伙人");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.btn_commit).clicked(this);
		mq.id(R.id.ll_movie).clicked(this);
		mq.id(R.id.ll_service).clicked(this);

		imageView=(ImageView)findViewById(R.id.img);

	}

	@Override
	public void initView() {
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.ll_movie:
				if(apphhr_movie.equals("")){
					T.showMessage(this,"链接无效！");
				}else{
					ActivityJump.toWebActivity(this,apphhr_movie);
				}

				break;
			case R.id.ll_service:
				showPop(ContactPhone);
				break;
			case R.id.btn_commit:
				// The checks run in this order and stop at the first failure. For example, an
				// empty name together with a bad QQ reports only the name.
				if(mq.id(R.id.ed_content).getText().toString().equals("")){
					T.showMessage(this,"请描述一下您的申请合伙人的意向");
				}else if(mq.id(R.id.name).getText().toString().equals("")){
					T.showMessage(this,"请填写您的姓名");
				}else if(!IsMobileUtil.isQQ(mq.id(R.id.qq).getText().toString())){
					T.showMessage(this,"请填写您正确的QQ");
				}else if(!IsMobileUtil.isMobileNO(mq.id(R.id.phone).getText().toString())){
					T.showMessage(this,"请填写您正确的手机号");
				}else{
					sendData();

				}
				break;
		}
	}

	private void getData(){
		HashMap<String,String> map=new HashMap<>();
		// Sends an empty map through setParams3, while sendData uses setParams2; both requests
		// pass showDialog(false).
		mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("http://www.shop.example/?mod=appapi&act=appHhr&ctrl=index", this);
	}
	private void sendData(){
		HashMap<String,String> map=new HashMap<>();
		// Values are read from the form again here rather than reused from the checks in onClick.
		map.put("content",mq.id(R.id.ed_content).getText().toString());
		map.put("name",mq.id(R.id.name).getText().toString());
		map.put("qq",mq.id(R.id.qq).getText().toString());
		map.put("phone",mq.id(R.id.phone).getText().toString());
		mq.request().setParams2(map).setFlag("send").showDialog(false).byPost("https://www.shop.example/?mod=appapi&act=appHhr&ctrl=sqhhr",this);
	}

	private PopupWindowUtils popWindow;
	private TextView pop_title;
	private TextView pop_phone;
	private ImageView close;
	private Button cancel, ok;
	/**
	 * Inflates a new view and PopupWindowUtils on each call, replacing the object that popWindow
	 * held before.
	 */
	private void showPop(String phone) {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_call_phone, null);
		popWindow = new PopupWindowUtils(this, view);

		pop_title = (TextView) view.findViewById(R.id.pop_title);
		pop_phone = (TextView) view.findViewById(R.id.pop_phone);
		pop_phone.setText(phone);
		close = (ImageView) view.findViewById(R.id.close);
		cancel = (Button) view.findViewById(R.id.cancel);
		ok = (Button) view.findViewById(R.id.btn_commit);
		TextView tv_work_day = (TextView) view.findViewById(R.id.tv_work_day);
		// The work-hours line appears only when the "dayTime" preference is non-empty, e.g. a
		// value of 9:00-18:00 becomes 工作时间内拨打（9:00-18:00）.
		if (SPUtils.getPrefString(this, "dayTime", "").equals("")) {
			tv_work_day.setVisibility(View.GONE);
		} else {
			tv_work_day.setVisibility(View.VISIBLE);
			tv_work_day.setText("工作时间内拨打（" + SPUtils.getPrefString(this, "dayTime", "") + "）");
		}


		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// 用intent启动拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+pop_phone.getText().toString()
				));
				// ACTION_CALL requires the call-phone permission; without it startActivity throws
				// a SecurityException, which this catch prints instead of crashing.
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Draws the title and phone number in a synthetic bold through their paints.
		TextPaint tp = pop_title.getPaint();
		tp.setFakeBoldText(true);
		TextPaint tp2 = pop_phone.getPaint();
		tp2.setFakeBoldText(true);
		popWindow.showAtLocation((View) this
						.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

	}
	@Override
	public void onAccessComplete(boolean success, String object,
								 VolleyError error, String flag) {
		// One try covers both flags, so a malformed reply, such as a missing "data" object, is
		// only printed and the screen keeps its previous state.
		try {
		if(flag.equals("get")){
			if(NetResult.isSuccess(this,success,object,error)){
				JSONObject jsob=JSONObject.parseObject(object).getJSONObject("data");
				JSONArray jsarr=jsob.getJSONArray("introduce");
				ImageUtils.setImage(this, jsob.getString("apphhr_img"), imageView);
				apphhr_movie=jsob.getString("apphhr_movie");
				// Normalizes a null link to an empty string so the equals check in onClick can run
				// safely.
				if(apphhr_movie==null||apphhr_movie.equals("")){
                   apphhr_movie="";
				}
				ContactPhone=jsob.getString("ContactPhone");
				mq.id(R.id.tv_service).text(jsob.getString("ContactPhone"));
				// Re-serializes the array so FastJSON can map each element to an
				// ApplicationIndroduce.
				list= JSON.parseArray(jsarr.toJSONString(), ApplicationIndroduce.class);
				applicatIndroduceAdapter=new PartnerApplicatIndroduceAdapter(this,list);
				mq.id(R.id.listview).adapter(applicatIndroduceAdapter);

			}

		}
		if(flag.equals("send")){
			if(NetResult.isSuccess(this,success,object,error)){
				JSONObject jsob=JSONObject.parseObject(object);
				// Only "1" counts as success and shows the toast. A missing "success" key throws
				// here and is caught below; any other value leaves the form open without a
				// message.
				if(jsob.getString("success").equals("1")){
					T.showMessage(this,"提交成功！");
					finish();
				}
			}
		}}catch (Exception e){
			e.printStackTrace();
		}
	}
}
