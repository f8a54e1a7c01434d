/*
 * Binds an email address through three chained requests. getCode asks the server to mail a code,
 * getCheck submits the code the user typed, and only when that check succeeds does sendEmail post
 * the address with the login token. Every reply arrives in onAccessComplete, which tells them
 * apart by the flag set on each request. The screen reuses the phone-change layout and turns its
 * edit_phone field into an email input. Each request also carries a sign value from Sign.getSign,
 * built from key+value strings.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.text.InputType;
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
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.TimeCountButton;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 绑定/修改邮箱：邮箱验证码验证后提交
 */
public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private Button getCode;
    private TimeCountButton time;
    private EditText email;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("绑定邮箱");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        email = (EditText) findViewById(R.id.edit_phone);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint("请输入邮箱");
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        // Countdown of 60000 ms in 1000 ms ticks; it is attached to the button only when a code is
        // actually requested.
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
                String email_tv = email.getText().toString();
                // The countdown starts only for a valid address, so a mistyped one does not lock
                // the button; the code request is sent at the same moment.
                if (isEmail(email_tv)) {
                    time.setbutton(getCode);
                    time.start();
                    getCode(email_tv);
                } else {
                    Toast.makeText(this, "邮箱格式不正确，请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_commit:
                // The code is sent without any local check. The address is read from the field
                // again, so if it is edited after requesting a code, the new text is sent.
                getCheck(mq.id(R.id.code).getText());
                break;
        }
    }

    //获取邮箱验证码
    private void getCode(String username) {
        HashMap<String, String> map = new HashMap<>();
        // Type 2 here, while the phone screen sends 1; the sign input joins each key with its
        // value, for example type2 and username followed by the address.
        map.put("type", "2");
        map.put("username", username);
        map.put("sign", Sign.getSign("type2", "username" + username));
        mq.request().setParams(map).setFlag("getcode").byPost("https://www.shop.example/?act=api&ctrl=getcode", this);
    }

    //验证验证码
    private void getCheck(String code) {
        String email_tv = email.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        // The sign input mirrors the params: captch followed by the code, and username followed by
        // the address.
        map.put("captch", code);
        map.put("username", email_tv);
        map.put("sign", Sign.getSign("captch" + code, "username" + email_tv));
        mq.request().setParams(map).setFlag("check").byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
    }

    //提交邮箱
    private void sendEmail() {
        // The token links the new email to the logged-in account; the address is read from the
        // field once more at submit time.
        String token = Token.getToken(this);
        String email_tv = email.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("email", email_tv);
        map.put("sign", Sign.getSign("token" + token, "email" + email_tv));
        mq.request().setParams(map).setFlag("email").byPost("https://www.shop.example/?act=api&ctrl=updateUser", this);
    }

    /**
     * 验证邮箱格式
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(str).matcher(email).matches();
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Exceptions, such as a reply body that is not JSON, are printed and otherwise ignored.
        try {
            // Each branch checks its flag before NetResult.isSuccess, so isSuccess runs only for
            // the request that matches.
            if (flag.equals("getcode") && NetResult.isSuccess(this, success, object, error)) {
                Toast.makeText(this, JSONObject.parseObject(object).getString("msg"), Toast.LENGTH_SHORT).show();
            }
            // A passed check fires the bind request at once; a failed check ends the chain there.
            if (flag.equals("check") && NetResult.isSuccess(this, success, object, error)) {
                sendEmail();
            }
            if (flag.equals("email") && NetResult.isSuccess(this, success, object, error)) {
                Toast.makeText(this, "邮箱已绑定", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
