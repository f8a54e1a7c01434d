/*
 * Runs a two-step sign-up screen with a phone tab and an email tab. The user asks for a code for a
 * phone number or email address, submits that code, then enters a password twice and a referrer
 * ID. onClick checks the input and calls a request builder, which posts a signed map through
 * MQuery under a flag; onAccessComplete branches on that flag. temp and temp2 record a passed
 * phone or email check so the tabs reopen the password form, and codeType tells the code callback
 * which button gets the countdown.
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
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.Md5;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.TimeCountButton;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
	private MQuery mq;
	/**
	 * Becomes true only when the phone code check returns success "1"; from then on the phone tab
	 * shows phone_ly2 instead of phone_ly.
	 */
	private boolean temp = false;
	/**
	 * Email counterpart of temp, set by the check callback.
	 */
	private boolean temp2 = false;
	/**
	 * Shared by both code buttons. onAccessComplete binds it with setbutton to the button matching
	 * codeType, then starts it. It is built with 60 * 1000 = 60000 and 1000.
	 */
	private TimeCountButton time;
	/**
	 * "1" means a phone code and "2" an email code. It is set just before each code request and
	 * read when the getcode response arrives, so it holds whichever request was sent last.
	 */
	private String codeType;
	private Button get_email_code;//获取邮箱验证码
	private Button getphonecode;//获取手机验证码
	private EditText email_text;//注册邮箱
	private EditText phone_text;//注册手机号
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_title).text("用户注册");
		mq.id(R.id.phone_title).clicked(this);
		mq.id(R.id.email_title).clicked(this);
		mq.id(R.id.get_email_code).clicked(this);
		mq.id(R.id.send_email_code).clicked(this);
		mq.id(R.id.register2).clicked(this);
		mq.id(R.id.get_phonecode).clicked(this);
		mq.id(R.id.check_phone_code).clicked(this);
		mq.id(R.id.register_now).clicked(this);
		get_email_code = (Button)findViewById(R.id.get_email_code);
		getphonecode = (Button)findViewById(R.id.get_phonecode);
		email_text = (EditText)findViewById(R.id.email_text);
		phone_text = (EditText)findViewById(R.id.edit_phone);
		get_email_code = (Button)findViewById(R.id.get_email_code);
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
		case R.id.phone_title://手机注册
			// After a passed phone check this shows the password form phone_ly2, otherwise the
			// code form phone_ly. Both branches hide the email panels and highlight the phone tab.
			if(temp){
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.VISIBLE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.phone_line).visibility(View.VISIBLE);
				mq.id(R.id.mail_line).visibility(View.GONE);
			}else{
				mq.id(R.id.phone_ly).visibility(View.VISIBLE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.phone_line).visibility(View.VISIBLE);
				mq.id(R.id.mail_line).visibility(View.GONE);
				
			}
			break;
		case R.id.email_title://邮箱注册
			// Mirrors the phone tab: email_ly2 after a passed email check, email_ly otherwise.
			if(temp2){
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.GONE);
				mq.id(R.id.email_ly2).visibility(View.VISIBLE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.phone_line).visibility(View.GONE);
				mq.id(R.id.mail_line).visibility(View.VISIBLE);
				
			}else{
				mq.id(R.id.phone_ly).visibility(View.GONE);
				mq.id(R.id.phone_ly2).visibility(View.GONE);
				mq.id(R.id.email_ly).visibility(View.VISIBLE);
				mq.id(R.id.email_ly2).visibility(View.GONE);
				mq.id(R.id.phone_register).textColor(getResources().getColor(R.color.gray));
				mq.id(R.id.email_register).textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.phone_line).visibility(View.GONE);
				mq.id(R.id.mail_line).visibility(View.VISIBLE);
				
			}
			break;
		case R.id.get_phonecode://获取手机验证码
			String phone = phone_text.getText().toString();
			// Only a number that passes isMobileNO is sent. The countdown starts later, in the
			// getcode callback.
			if(isMobileNO(phone)){
				codeType = "1";
				getCode(codeType,phone);
			}else{
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.check_phone_code://核对手机验证码
			// No local check is made on the code; a success reply sets temp in the phone_check
			// branch.
			String phone_code = mq.id(R.id.phone_code).getText().toString();
			getphoneCheck(phone_code);
			break;
		case R.id.register_now:
			String phone_pass = mq.id(R.id.et_username).getText().toString();//手机输入密码
			String phone_repass = mq.id(R.id.et_password).getText().toString();//手机再次输入密码
			String rid1 = mq.id(R.id.recommend_phone).getText().toString();
			// A length under 6 is rejected, so exactly 6 characters passes. The repeat must then
			// match exactly before the referrer rule is applied.
			if(phone_pass.length()<6){
				Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
			}else{
				if(phone_pass.equals(phone_repass)){
					// When getExtendregName returns "1", an empty referrer ID blocks registration;
					// otherwise rid1 is sent as it is, possibly empty. The username is whatever
					// phone_text holds at this moment.
					if(AppNameUtis.getExtendregName(RegisterActivity.this).equals("1")&&TextUtils.isEmpty(rid1)){
						Toast.makeText(this, "推荐人ID不能为空!", Toast.LENGTH_SHORT).show();
					}else{
						getRegister("1",phone_text.getText().toString(),phone_pass,rid1);
					}
					
				}else{
					Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
//邮箱注册
		case R.id.get_email_code://获取邮箱验证码
			String email = email_text.getText().toString();
			if(isEmail(email)){
				codeType = "2";
				getCode(codeType,email);
			}else{
				Toast.makeText(this, "邮箱格式不正确，请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.send_email_code://提交邮箱验证码
			String code = mq.id(R.id.email_code).getText().toString();
			getCheck(code);
			break;	
		case R.id.register2:
			String email_pass = mq.id(R.id.user_name2).getText().toString();//邮箱密码
			String repass = mq.id(R.id.password2).getText().toString();//再次输入密码
			String rid = mq.id(R.id.recommend_email).getText().toString();
			// Same rules as the phone form; registration type "2" sends the address currently in
			// email_text.
			if(email_pass.length()<6){
				Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
			}else{
				if(email_pass.equals(repass)){
					if(AppNameUtis.getExtendregName(RegisterActivity.this).equals("1")&&TextUtils.isEmpty(rid)){
						Toast.makeText(this, "推荐人ID不能为空!", Toast.LENGTH_SHORT).show();
					}else{
						getRegister("2",email_text.getText().toString(),email_pass,rid);
					}
					
				}else{
					Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Posts the code with the current phone text as username under the flag phone_check. The sign
	 * is built from key-plus-value strings: code 1234 and phone 13812345678 give "captch1234" and
	 * "username13812345678".
	 */
	private void getphoneCheck(String code){
		String phone = phone_text.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch",code);
        String sign1 = Sign.getSign(new String[]{"captch"+code, 
        		"username"+phone});
        map.put("sign", sign1);
        map.put("username", phone);
        mq.request().setParams(map).setFlag("phone_check").byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
	}
	/**
	 * The password goes out as Md5.MD5 output, and the sign uses that same hash, so the map and
	 * the sign agree. type is "1" for phone and "2" for email; tid carries the referrer field.
	 */
	private void getRegister(String type,String username,String password,String tid){
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("username",username);
        map.put("pwd", Md5.MD5(password));
        map.put("type", type);
        map.put("tid", tid);
        String sign = Sign.getSign(new String[]{"username"+username, 
        		"pwd"+Md5.MD5(password),"type"+type,"tid"+tid});
        map.put("sign", sign);
        mq.request().setParams(map).setFlag("register").byPost("https://www.shop.example/?act=api&ctrl=register", this);
	}
	/**
	 * Email counterpart of getphoneCheck: same endpoint, flag check.
	 */
	private void getCheck(String code){
		String email = email_text.getText().toString();
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch",code);
        String sign1 = Sign.getSign(new String[]{"captch"+code, 
        		"username"+email});
        map.put("sign", sign1);
        map.put("username", email);
        mq.request().setParams(map).setFlag("check").byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
	}
	/**
	 * The fixed parameter check=1 is also included in the sign, as the string "check1".
	 */
	private void getCode(String type,String username){
		HashMap<String, String> map = new HashMap<String, String>();
        map.put("type",type);
        map.put("username", username);
        map.put("check", "1");
        String sign = Sign.getSign(new String[]{"type"+type, 
        		"username"+username,"check1"});
        map.put("sign", sign);
        mq.request().setParams(map).setFlag("getcode").byPost("https://www.shop.example/?act=api&ctrl=getcode", this);
	}
	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			// Only this branch tests transport success with NetResult.isSuccess; the others parse
			// the body directly. Any exception from a missing or malformed body goes to the catch,
			// which only prints it.
			if(flag.equals("getcode")){
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONObject json = JSONObject.parseObject(object);
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					// The countdown starts only after the server accepts the request, on the
					// button of the channel requested last.
					if(codeType.equals("1")){
						time.setbutton(getphonecode);
	                    time.start();	
					}else{
						time.setbutton(get_email_code);
	                    time.start();	
					}
										
				}
			}
			if(flag.equals("check")){
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				// The success field must equal the string "1"; the msg toast is shown in either
				// case.
				if(json.getString("success").equals("1")){
					//邮箱验证码填写成功，显示邮件注册界面
					temp2 = true;
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.phone_ly2).visibility(View.GONE);
					mq.id(R.id.email_ly).visibility(View.GONE);
					mq.id(R.id.email_ly2).visibility(View.VISIBLE);
				}
				
			}
			if(flag.equals("phone_check")){
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if(json.getString("success").equals("1")){
					//手机验证码填写成功，显示手机注册界面
					temp = true;
					mq.id(R.id.phone_ly).visibility(View.GONE);
					mq.id(R.id.phone_ly2).visibility(View.VISIBLE);
					mq.id(R.id.email_ly).visibility(View.GONE);
					mq.id(R.id.email_ly2).visibility(View.GONE);
				}
			}
			// The screen closes only on success "1"; otherwise the filled form stays open.
			if(flag.equals("register")){
				JSONObject json = JSONObject.parseObject(object);
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if(json.getString("success").equals("1")){
					//注册成功关闭当前界面
					finish();
				}
					
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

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
	        // Empty input returns false before the regex runs. matches needs the whole string, so
	        // "13812345678" passes while "10812345678" and a 12-digit number fail.
	        if (TextUtils.isEmpty(mobiles)) return false;
	        else return mobiles.matches(telRegex);
	    }

}
