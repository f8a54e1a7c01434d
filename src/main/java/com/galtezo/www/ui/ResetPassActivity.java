/*
 * Handles a password reset in three steps on one screen: request a code for the phone number or
 * email typed in edit_phone, submit the code, then enter the new password twice. Each button
 * builds a signed map and posts it through MQuery under a flag. onAccessComplete swaps phone_ly
 * for pass_ly after a successful check and closes the screen after a successful reset. All three
 * requests read the same edit_phone text as the username.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Md5;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.TimeCountButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPassActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
	private MQuery mq;
	private Button getCode;
	private EditText edit;
	/**
	 * Bound to the get_code button and started as soon as a code request is sent, without waiting
	 * for the server reply.
	 */
	private TimeCountButton time;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify_phone);
		
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.tv_title).text("重置密码");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.btn_commit).clicked(this);
		mq.id(R.id.send_pass).clicked(this);
		edit = (EditText)findViewById(R.id.edit_phone);
		getCode = (Button)findViewById(R.id.get_code);
		getCode.setOnClickListener(this);
		edit.setHint("请输入手机号");
		time = new TimeCountButton(60*1000,1000);
	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;
		case R.id.btn_commit://提交验证码
			String code = mq.id(R.id.code).getText().toString();
			getCheck(code);
			break;
		case R.id.get_code://获取验证码
			String input = edit.getText().toString();
			// Email is tried first and sends type "2"; a mobile number sends type "1". Input that
			// matches neither sends nothing and starts no countdown.
			if(isEmail(input)){
				getCode("2",input);
				time.setbutton(getCode);
                time.start();
			}else if(isMobileNO(input)){
				getCode("1",input);
				time.setbutton(getCode);
                time.start();
			}
			else{
				Toast.makeText(this, "请输入正确的手机号",Toast.LENGTH_SHORT).show();	
			}
			
			break;
		case R.id.send_pass://提交密码
			String pass = mq.id(R.id.et_password).getText().toString();
			String repass = mq.id(R.id.certain_pass).getText().toString();
			String username = edit.getText().toString();
			// Only equality is checked here; there is no length rule before the password is hashed
			// and sent.
			if(pass.equals(repass)){
				getResetPass(username,pass);
			}else{
				Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}
	private void getCode(String type,String username){
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("username", username);
        // Unlike the registration request, no check parameter is added, so the sign covers only
        // the type and username pairs.
        String sign = Sign.getSign(new String[]{"type"+type, 
        		"username"+username});
        map.put("sign", sign);
        mq.request().setParams(map).setFlag("getcode").byPost("https://www.shop.example/?act=api&ctrl=getcode", this);
	}
	private void getCheck(String code){
		String username = edit.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch",code);
        String sign1 = Sign.getSign(new String[]{"captch"+code, 
        		"username"+username});
        map.put("sign", sign1);
        map.put("username", username);
        mq.request().setParams(map).setFlag("check").byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
	}
	private void getResetPass(String username,String pass){
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("username",username);
        // The map and the sign both carry the MD5 hash of the password, not the plain text.
        map.put("pwd", Md5.MD5(pass));
        String sign = Sign.getSign(new String[]{"username"+username, 
        		"pwd"+Md5.MD5(pass)});
        map.put("sign", sign);
        mq.request().setParams(map).setFlag("reset").byPost("http://www.shop.example/?act=api&ctrl=forgetPwd", this);
	}
	  /**
     * 验证邮箱格式
     */
	public   boolean isEmail(String email){
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
	  /**
     * 验证手机格式
     */
	 public static boolean isMobileNO(String mobiles) {
	        //第1位为1，第2位为1-9，后面9位为0-9的数字
	        String telRegex = "[1][123456789]\\d{9}";
	        if (TextUtils.isEmpty(mobiles)) return false;
	        else return mobiles.matches(telRegex);
	    }
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			// The body is parsed once for every flag. A parse failure or a missing field goes to
			// the catch and only prints a trace.
			JSONObject json = JSONObject.parseObject(object);
			if(flag.equals("getcode")){
				if (NetResult.isSuccess(this, success, object, error)) {
					
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();										
				}
			}
			if(flag.equals("check")){
				// A passed check hides the contact panel and shows the password panel; on failure
				// the code form stays visible.
				if (NetResult.isSuccess(this, success, object, error)) {
					//验证码核对成功，显示输入密码的界面
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.pass_ly).visibility(View.VISIBLE);
				}
 			}
			if(flag.equals("reset")){//重置密码
				// The msg toast comes before the success test, so it also appears when a reset
				// fails; only success closes the screen.
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if (NetResult.isSuccess(this, success, object, error)) {
					//重置成功,关闭当前界面
					finish();
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

}
