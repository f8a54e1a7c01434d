/*
 * Binds a phone number to the login token passed in through the Intent, using an SMS code sent to
 * that number. Requesting a code starts a 60-second countdown on the code button and posts flag
 * "getcode". On commit there are two paths. The default path verifies the code ("check") and then
 * posts phone and tid ("phone"). The "quickLogin" path posts phone, code, token and tgid
 * ("association_check"), and may open a confirm popup that posts "association_operate" and then
 * shows a success popup. Every response goes to onAccessComplete, which picks its branch by flag.
 * Each path that completes stores token, phone and a first-jump flag, loads a page with a new
 * token, sets result 2 and finishes.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.galtezo.www.weika.utils.PopupWindowUtils;

import java.util.HashMap;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;

    private Button getCode;
    private TimeCountButton time;
    private EditText phone;
    private EditText tid;

    /**
     * Set when a code is requested and again on a quickLogin commit; the association confirm popup
     * reads it later instead of rereading the input.
     */
    private String mPhoneNum;

    /**
     * Starts as "" so the equals check in onClick always has a non-null receiver; it is
     * overwritten only when the "loginType" extra is non-empty.
     */
    private String mLoginType = "";

    /**
     * The popups are held in fields so their anonymous click listeners can dismiss them.
     */
    private PopupWindowUtils mPopAskAssociation;
    private PopupWindowUtils mPopAssociationSuccess;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.tv_title).text("绑定手机号");
        mq.id(R.id.back).clicked(this);

        mq.id(R.id.tv_tid).visibility(View.VISIBLE);

        mq.id(R.id.btn_commit).clicked(this);
        mq.id(R.id.order_text).visibility(View.VISIBLE);

        phone = (EditText) findViewById(R.id.edit_phone);
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        tid = (EditText) findViewById(R.id.tv_tid);

        //获取验证码
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);


        //验证码倒计时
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
            case R.id.btn_commit:
                // The login type is read again from the Intent on every commit, not once in
                // initData.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("loginType"))) {
                    mLoginType = getIntent().getStringExtra("loginType");
                }
                // quickLogin sends phone and code together to the association check; every other
                // type first verifies the code and then chains into sendPhone from
                // onAccessComplete.
                if (mLoginType.equals("quickLogin")) {//快捷登录绑定手机号
                    mPhoneNum = phone.getText().toString();
                    checkPhoneAssociation(mPhoneNum, mq.id(R.id.code).getText().toString());
                } else {
                    getCheck(mq.id(R.id.code).getText().toString());
                }
                break;

            case R.id.get_code:
                mPhoneNum = phone.getText().toString();
                // Validation comes before the countdown, so a bad number gets a toast and leaves
                // the button usable.
                if (isMobileNO(mPhoneNum)) {
                    time.setbutton(getCode);
                    time.start();
                    getCode("1", mPhoneNum);
                } else {
                    Toast.makeText(this, "请输入正确的手机！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //获取验证码
    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("username", username);
        // The sign is built from "key"+"value" strings made from the same values as the params,
        // e.g. "type1" and "username13800000000".
        map.put("sign", Sign.getSign("type" + type, "username" + username));
        mq.request().setParams(map).setFlag("getcode").byPost("https://www.mall-api.example/?act=api&ctrl=getcode", this);
    }

    //验证验证码
    private void getCheck(String code) {
        final String phone_tv = phone.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("captch", code);
        // Sign arguments go in the order captch, username, which differs from the order they are
        // put into the map.
        map.put("sign", Sign.getSign("captch" + code, "username" + phone_tv));
        map.put("username", phone_tv);
        mq.request().setParams(map).setFlag("check").byPost("https://www.mall-api.example/?act=api&ctrl=checkcode", this);
    }

    //发送手机号
    private void sendPhone() {
        String phone_tv = phone.getText().toString();
        String tid_tv = tid.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", getIntent().getStringExtra("token"));
        map.put("phone", phone_tv);
        map.put("tid", tid_tv);
        // The token comes from the Intent extra both in the params and in the sign, so the two
        // always match.
        map.put("sign", Sign.getSign("token" + getIntent().getStringExtra("token"), "phone" + phone_tv, "tid" + tid_tv));
        mq.request().setParams(map).setFlag("phone").byPost("https://www.mall-api.example/?act=api&ctrl=updateUser", this);
    }

    //快捷登录绑定手机号
    private void checkPhoneAssociation(String phone, String captcha) {
        String tgid = tid.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captch", captcha);
        map.put("token", getIntent().getStringExtra("token"));
        map.put("tgid", tgid);
        // Uses setParams4 and puts no sign entry in the map, unlike the three requests above.
        mq.request().setParams4(map).setFlag("association_check")
                .byPost("http://www.mall-api.example/?mod=appapi&act=dg_zhgl&ctrl=checkPhone", this);
    }

    //操作微卡关联结果
    private void associationOperate(String phone, String captcha) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captch", captcha);
        map.put("token", getIntent().getStringExtra("token"));
        // Sends the same phone, code and token as the association check but without tgid.
        mq.request().setParams4(map).setFlag("association_operate")
                .byPost("http://www.mall-api.example/?mod=appapi&act=dg_zhgl&ctrl=hb_doing",this);
    }

    //手机号正则
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a leading 1, a second digit 1–9, then nine more. "13800000000" matches;
        // "10800000000" and any 12-digit string fail because matches needs the whole string.
        String telRegex = "[1][123456789]\\d{9}";
        // TextUtils.isEmpty is true for null as well as "", so matches is never called on null.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Parsed once before the branches; each branch then checks both its flag and
        // NetResult.isSuccess.
        JSONObject json = JSONObject.parseObject(object);
        try {
            if (flag.equals("getcode") && NetResult.isSuccess(this, success, object, error)) {
                // Shows the server's "msg" text; the countdown is already running whatever the
                // reply.
                Toast.makeText(LoginPhoneActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }

            if (flag.equals("check") && NetResult.isSuccess(this, success, object, error)) {
                // A verified code leads straight to the phone update; nothing is stored yet at
                // this step.
                sendPhone();
            }

            if (flag.equals("phone") && NetResult.isSuccess(this, success, object, error)) {
                SPUtils.setPrefString(this, "token", getIntent().getStringExtra("token"));
                SPUtils.setPrefBoolean(LoginPhoneActivity.this, "is_first_jump_login", true);
                SPUtils.setPrefString(this, "user_phone", phone.getText().toString());
                WebView webView = (WebView) this.findViewById(R.id.webView);
                webView.loadUrl("https://www.mall-api.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                Intent intent = new Intent();
                // Result code 2 with an empty Intent tells the caller the binding finished.
                this.setResult(2, intent);
                finish();
            }

            if (flag.equals("association_check") && NetResult.isSuccess(this, success, object, error)) {
                // "1" in data.is_bangding means the server wants the user asked first; any other
                // value completes at once, as the "phone" branch does.
                if (json.getJSONObject("data").getString("is_bangding").equals("1")) {//提示绑定
                    showAskAssociationPop();
                } else {
                    SPUtils.setPrefString(this, "token", getIntent().getStringExtra("token"));
                    SPUtils.setPrefString(this, "user_phone", phone.getText().toString());
                    SPUtils.setPrefBoolean(LoginPhoneActivity.this, "is_first_jump_login", true);
                    WebView webView = (WebView) this.findViewById(R.id.webView);
                    webView.loadUrl("https://www.mall-api.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                    Intent intent = new Intent();
                    this.setResult(2, intent);
                    finish();
                }
            }

            if (flag.equals("association_operate") && NetResult.isSuccess(this, success, object, error)) {
                // Completion is left to the success popup's button.
                showAssociationSuccessPop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //显示微卡绑定询问弹窗
    private void showAskAssociationPop() {
        // Inflated fresh on each call, so every showing has its own view and listeners.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_ask_association, null);
        MQuery mQuery = new MQuery(view);
        mPopAskAssociation = new PopupWindowUtils(this, view, true);
        mPopAskAssociation.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopAskAssociation.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopAskAssociation.setFocusable(true);
        mPopAskAssociation.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
        mQuery.id(R.id.tv_association_confirm).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone saved at commit time along with the code field's current text.
                associationOperate(mPhoneNum, mq.id(R.id.code).getText().toString());
                mPopAskAssociation.dismiss();
            }
        });

        mQuery.id(R.id.tv_association_cancel).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopAskAssociation.dismiss();
            }
        });
        // Centred over the screen's root layout.
        mPopAskAssociation.showAtLocation((View) findViewById(R.id.ll_modify_phone), Gravity.CENTER, 0, 0);
    }

    //显示微卡关联成功弹窗
    private void showAssociationSuccessPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_association_success, null);
        MQuery mQuery = new MQuery(view);
        mPopAssociationSuccess = new PopupWindowUtils(this, view, true, false);
        mPopAssociationSuccess.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopAssociationSuccess.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mQuery.id(R.id.tv_association_know).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then the same completion steps as the direct
                // success branches run.
                mPopAssociationSuccess.dismiss();
                SPUtils.setPrefString(LoginPhoneActivity.this, "token", getIntent().getStringExtra("token"));
                SPUtils.setPrefBoolean(LoginPhoneActivity.this, "is_first_jump_login", true);
                SPUtils.setPrefString(LoginPhoneActivity.this, "user_phone", phone.getText().toString());
                WebView webView = (WebView) LoginPhoneActivity.this.findViewById(R.id.webView);
                webView.loadUrl("https://www.mall-api.example/?act=api&ctrl=is_app&token=" + Token.getNewToken());
                Intent intent = new Intent();
                LoginPhoneActivity.this.setResult(2, intent);
                finish();
            }
        });
        mPopAssociationSuccess.showAtLocation((View) findViewById(R.id.ll_modify_phone), Gravity.CENTER, 0, 0);
    }
}
