/*
 * Shows the account-security screen, which fills the user's bound phone, Alipay account, WeChat
 * and email from a user-info request and routes taps to the screens that edit them. The info is
 * re-requested on every resume, so edits made in the child screens show up on return. The Alipay
 * row reads the text that response wrote into tv_alipay and tv_phone, so its routing depends on
 * the latest response having arrived. The phone rows instead check the "user_phone" value stored
 * in preferences.
 */
package com.galtezo.www.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.ui.AccountAssociationActivity;
import com.galtezo.www.ui.ManageAlipayActivity;
import com.galtezo.www.ui.ModifyPhoneActivity;
import com.galtezo.www.utils.SPUtils;

import java.util.HashMap;

public class AcountSafeActivity extends BaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Query helper created in initData; getData and the click handler rely on it being set before
     * they run.
     */
    private MQuery mq;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_acount_safe);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_set_phone).clicked(this);
        mq.id(R.id.rl_set_alipay).clicked(this);
        mq.id(R.id.rl_set_chat).clicked(this);
        mq.id(R.id.rl_set_sesame).clicked(this);
        mq.id(R.id.rl_set_association).clicked(this);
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
            case R.id.rl_set_phone:
                // An empty stored phone means none is bound yet, so the same screen opens titled
                // for binding rather than changing.
                if (SPUtils.getPrefString(this,"user_phone","").equals("")) {
                    Intent intent = new Intent(this, ModifyPhoneActivity.class);
                    intent.putExtra("title","绑定手机号");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, ModifyPhoneActivity.class);
                    intent.putExtra("title","修改手机号");
                    startActivity(intent);
                }
                break;
            case R.id.rl_set_alipay:
                // Binding Alipay needs a phone first, because the bind screen verifies a code sent
                // to that phone.
                if (SPUtils.getPrefString(this,"user_phone","").equals("")) {
                    Toast.makeText(this, "请绑定手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // An empty tv_alipay means the last user-info response carried no Alipay
                    // account (or has not arrived yet), so the bind screen opens. Otherwise the
                    // manage screen opens.
                    if(mq.id(R.id.tv_alipay).getText().toString().equals("")){
                        Intent intent = new Intent(this, BindAlipayActivity.class);
                        intent.putExtra("title","绑定支付宝");
                        // The phone is taken from the label filled by the server response, not
                        // from preferences.
                        intent.putExtra("phone",mq.id(R.id.tv_phone).getText().toString());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(this, ManageAlipayActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_set_association:
                startActivity(new Intent(this, AccountAssociationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once in initData updates the labels after returning from any
        // child screen.
        getData();
    }


    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // With no stored token the empty string is sent; the reply is then handled like any other
        // in onAccessComplete.
        map.put("token", SPUtils.getPrefString(this,"token",""));
        mq.request().setParams3(map).setFlag("data")
                .byPost("https://www.shop.example/?act=api&ctrl=getUserInfo", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            // Only the "data" flag is handled; other replies are ignored.
            if (flag.equals("data")) {
                JSONObject j = JSONObject.parseObject(object);
                // Fields are filled only when the server reports success "1"; any other value
                // leaves the labels as they were.
                if(j.getString("success").equals("1")){
                    JSONObject json = j.getJSONObject("data");
                    // Each label is overwritten only by a non-empty value, so an empty field keeps
                    // whatever the label already showed.
                    if(!json.getString("phone").equals("")){
                        mq.id(R.id.tv_phone).text(json.getString("phone"));
                    }
                    if(!json.getString("zfb_au").equals("")){
                        mq.id(R.id.tv_alipay).text(json.getString("zfb_au"));
                    }
                    if(!json.getString("weixin_au").equals("")){
                        mq.id(R.id.tv_chat).text(json.getString("weixin_au"));
                    }
                    if(!json.getString("email").equals("")){
                        mq.id(R.id.tv_sesame).text(json.getString("email"));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or reading fields is printed and the labels not yet
            // reached stay unchanged.
            e.printStackTrace();
        }
    }

}
