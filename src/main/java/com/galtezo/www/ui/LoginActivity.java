/*
 * Logs a user in by password or through AlibcLogin, then fetches the user's profile and saves it
 * before closing. Each of the three requests carries a flag, "login", "taobao" or "user", and
 * onAccessComplete branches on it. A login or quick-login answer yields a token kept in the field
 * token, and getUserInfo then uses that token. Only the "user" answer writes to preferences and
 * finishes. A quick login whose answer has no phone first opens LoginPhoneActivity for result, and
 * onActivityResult resumes the chain from the token stored there.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.Md5;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 登录：手机号/邮箱+密码登录，淘宝快捷登录（无手机号时先绑定手机号）；成功后保存 token 与用户信息并返回
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    //登录后其他页面读取的用户信息（与 getUserInfo 字段同名）
    private static final String[] USER_PREFS = {"nickname", "tid", "tg_pid", "is_agent", "dl_checks",
            "is_hhr", "hhr_checks", "vip_extend_onoff", "zztx"};

    private MQuery mq;
    /**
     * Token from the last successful login answer, held only in memory until the "user" answer
     * saves it; if the profile request fails, nothing is stored.
     */
    private String token;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("登录");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.login_btn).clicked(this);
        mq.id(R.id.to_register).clicked(this);
        mq.id(R.id.forget_pass).clicked(this);
        mq.id(R.id.taobao_login).clicked(this);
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
            case R.id.login_btn:
                // The account is trimmed but the password is not, so leading or trailing spaces in
                // the password count.
                String username = mq.id(R.id.login_user).getText().trim();
                String pass = mq.id(R.id.login_pass).getText();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(this, "请输入手机号/邮箱", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, pass);
                }
                break;
            case R.id.to_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget_pass:
                startActivity(new Intent(this, ResetPassActivity.class));
                break;
            case R.id.taobao_login:
                taobaoLogin();
                break;
        }
    }

    //账号密码登录
    private void login(String username, String pass) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        // The server gets the MD5 of the password rather than its text, and the same hash goes
        // into the signature pair.
        map.put("pwd", Md5.MD5(pass));
        map.put("sign", Sign.getSign("username" + username, "pwd" + Md5.MD5(pass)));
        mq.request().setParams(map).setFlag("login").showDialog(false)
                .byPost("https://www.shop.example/?act=api&ctrl=login", this);
    }

    //淘宝授权后登录
    private void taobaoLogin() {
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                // Runs only after authorization succeeds; the session's openId becomes taobaoid in
                // the threelogin request.
                getTaobaoLogin(alibcLogin.getSession().openId);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(LoginActivity.this, "淘宝授权失败：" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getTaobaoLogin(String taobaoid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("taobaoid", taobaoid);
        map.put("sign", Sign.getSign("type2", "taobaoid" + taobaoid));
        mq.request().setParams(map).setFlag("taobao")
                .byPost("https://www.shop.example/?act=api&ctrl=threelogin", this);
    }

    //取用户信息，保存后返回
    private void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("sign", Sign.getSign("token" + token));
        mq.request().setParams(map).setFlag("user")
                .byPost("https://www.shop.example/?act=api&ctrl=getUserInfo", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定手机号完成（LoginPhoneActivity 已保存 token）
        if (requestCode == 1 && resultCode == 2) {
            // Request code 1 is the one used with startActivityForResult for LoginPhoneActivity.
            // The token is read back through Token rather than from the result Intent.
            token = Token.getToken(this);
            getUserInfo();
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Any parse error is caught and printed, for example an answer without a data object,
        // leaving the screen open with no message.
        try {
            if (flag.equals("login") && NetResult.isSuccess(this, success, object, error)) {
                token = JSONObject.parseObject(object).getJSONObject("data").getString("token");
                getUserInfo();
            }
            if (flag.equals("taobao") && NetResult.isSuccess(this, success, object, error)) {
                JSONObject j = JSONObject.parseObject(object).getJSONObject("data");
                // A missing phone field sends the token to LoginPhoneActivity instead of into the
                // field, and the chain continues in onActivityResult.
                if (j.getString("phone") == null) {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    intent.putExtra("token", j.getString("token"));
                    intent.putExtra("loginType", "quickLogin");
                    startActivityForResult(intent, 1);
                } else {
                    token = j.getString("token");
                    getUserInfo();
                }
            }
            if (flag.equals("user") && NetResult.isSuccess(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                // The token and the profile are written together here, only after the profile
                // answer succeeded.
                SPUtils.setPrefString(this, "token", token);
                SPUtils.setPrefString(this, "user_phone", data.getString("phone"));
                for (String key : USER_PREFS) {
                    // A field that is missing or null in the answer is skipped, so whatever value
                    // was stored under that key before stays.
                    if (data.getString(key) != null) {
                        SPUtils.setPrefString(this, key, data.getString(key));
                    }
                }
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
