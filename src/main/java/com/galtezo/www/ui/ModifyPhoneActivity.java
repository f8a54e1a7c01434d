/*
 * Binds a new phone number through three chained requests. getCode asks for an SMS code, getCheck
 * submits the typed code, and only after the check passes does sendPhone post the number with the
 * login token. onAccessComplete tells the replies apart by flag and moves the chain forward. On
 * the final success the number is saved locally as user_phone and the screen closes. The title
 * comes from the caller's title extra.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.text.InputType;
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
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.TimeCountButton;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 绑定/修改手机号：新手机号短信验证后提交
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private Button getCode;
    private TimeCountButton time;
    private EditText phone;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        phone = (EditText) findViewById(R.id.edit_phone);
        // The number keypad also keeps letters out, though isMobileNO still checks the length and
        // prefix.
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        phone.setHint("请输入新手机号");
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        // 60-second countdown in 1-second ticks, attached to the button only when a valid number
        // triggers a code request.
        time = new TimeCountButton(60000, 1000);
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
            case R.id.get_code:
                String phone_tv = phone.getText().toString();
                // The countdown and the request start together, and only for a number that passes
                // isMobileNO.
                if (isMobileNO(phone_tv)) {
                    time.setbutton(getCode);
                    time.start();
                    getCode(phone_tv);
                } else {
                    Toast.makeText(this, "请输入正确的手机！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_commit:
                // The number is read from the field again at submit time, so the number checked
                // must be the one the code was sent to.
                getCheck(mq.id(R.id.code).getText());
                break;
        }
    }

    //获取验证码
    private void getCode(String username) {
        HashMap<String, String> map = new HashMap<>();
        // Type 1 asks for the code by SMS, where the email screen sends 2; the sign input is type1
        // plus username followed by the number.
        map.put("type", "1");
        map.put("username", username);
        map.put("sign", Sign.getSign("type1", "username" + username));
        mq.request().setParams(map).setFlag("getcode").byPost("https://www.shop.example/?act=api&ctrl=getcode", this);
    }

    //验证验证码
    private void getCheck(String code) {
        String phone_tv = phone.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("captch", code);
        map.put("username", phone_tv);
        // The sign input mirrors the params: captch followed by the code, and username followed by
        // the number.
        map.put("sign", Sign.getSign("captch" + code, "username" + phone_tv));
        mq.request().setParams(map).setFlag("check").byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
    }

    //提交手机号
    private void sendPhone() {
        String token = Token.getToken(this);
        String phone_tv = phone.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("phone", phone_tv);
        // The sign covers the token and the phone, each as key followed by value.
        map.put("sign", Sign.getSign("token" + token, "phone" + phone_tv));
        mq.request().setParams(map).setFlag("phone").byPost("https://www.shop.example/?act=api&ctrl=updateUser", this);
    }

    //手机号正则
    public static boolean isMobileNO(String mobiles) {
        // Exactly 11 digits: a 1, then 1 to 9, then nine more. For example 13800000000 matches,
        // while 10800000000 fails on its second digit; 10 or 12 digits fail because matches needs
        // the whole string to fit.
        String telRegex = "[1][123456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // JSON parse errors in the replies are printed and otherwise ignored.
        try {
            if (flag.equals("getcode") && NetResult.isSuccess(this, success, object, error)) {
                Toast.makeText(this, JSONObject.parseObject(object).getString("msg"), Toast.LENGTH_SHORT).show();
            }
            // Only a passed check leads on to the bind request; a failed one stops the chain.
            if (flag.equals("check") && NetResult.isSuccess(this, success, object, error)) {
                sendPhone();
            }
            if (flag.equals("phone") && NetResult.isSuccess(this, success, object, error)) {
                // The number is saved locally only after the server has accepted the bind.
                SPUtils.setPrefString(this, "user_phone", phone.getText().toString());
                Toast.makeText(this, "手机号已绑定", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
