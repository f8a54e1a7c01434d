/*
 * Binds an Alipay account in two stages: the user first proves control of the phone passed in the
 * intent, then submits the account and real name. Tapping get_code requests a code for that phone
 * and starts a countdown on the button. Tapping next sends the typed code for checking, and a
 * successful check swaps the phone section for the account section. Tapping commit posts the
 * account, name and token. All three requests return through onAccessComplete, where the flag set
 * on each request chooses the branch.
 */
package com.galtezo.www.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.TimeCountButton;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 绑定支付宝
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private Button getCode;
    /**
     * Created once in initData and attached to the get-code button only when a code is requested.
     */
    private TimeCountButton time;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.next).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        // The phone comes from the caller's "phone" extra; the same extra is reused as the
        // username for both code requests.
        mq.id(R.id.tv_phone).text("您当前绑定的手机号是:"+getIntent().getStringExtra("phone"));
        getCode = (Button)findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        time = new TimeCountButton(60 * 1000L, 1000L);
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
                String alipay = mq.id(R.id.alipay_tv).getText().toString();
                String name = mq.id(R.id.alipay_name).getText().toString();
                // The account must be non-empty. The name needs at least two characters, so a
                // one-character entry such as "张" is rejected with a toast and nothing is sent.
                if(alipay==null||alipay.length()==0){
                    Toast.makeText(this, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                }else if(name.length()<2){
                    Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
                }else{
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("zfb_au", alipay);
                    map.put("realname", name);
                    map.put("token", Token.getToken(this));
                    mq.request().setParams3(map).setFlag("bind")
                            .byPost("https://www.shop.example/?act=api&ctrl=updateUser", this);
                }
                break;
            case R.id.get_code:
                // The countdown starts as soon as the request is sent, whatever its outcome.
                getCode("1", getIntent().getStringExtra("phone"));
                time.setbutton(getCode);
                time.start();
                break;
            case R.id.next:
                // The typed code is sent as is, even when empty; the server's reply decides
                // whether the next stage opens.
                getCheck(mq.id(R.id.code).getText().toString());
                break;

            default:
                break;
        }
    }

    private void getCode(String type, String username) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("username", username);
        mq.request().setParams3(map).setFlag("getcode")
                .byPost("https://www.shop.example/?act=api&ctrl=getcode", this);
    }

    private void getCheck(String code) {
        String username = getIntent().getStringExtra("phone");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("captch", code);
        map.put("username", username);
        mq.request().setParams3(map).setFlag("check")
                .byPost("https://www.shop.example/?act=api&ctrl=checkcode", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // Parsed once before the flag checks and shared by all three branches; each branch
            // also requires NetResult.isSuccess to accept the reply.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getcode")&&NetResult.isSuccess(this, success, object, error)) {
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            if(flag.equals("check")&&NetResult.isSuccess(this, success, object, error)){
                // Hides the phone-verification section and reveals the account and name inputs
                // only after the code check passes.
                mq.id(R.id.phone_ly).visibility(View.GONE);
                mq.id(R.id.pass_ly).visibility(View.VISIBLE);
            }
            if(flag.equals("bind")&&NetResult.isSuccess(this, success, object, error)){
                // A reply that passes NetResult.isSuccess can still carry a success value other
                // than "1"; the server's message is then shown and the screen stays open.
                if(json.getString("success").equals("1")){
                    finish();
                }else{
                    Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or reading fields are printed, and the screen stays in its
            // current stage.
            e.printStackTrace();
        }
    }


}
