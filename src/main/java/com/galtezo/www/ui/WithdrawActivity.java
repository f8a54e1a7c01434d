/*
 * Lets the user request a withdrawal. initData wires the views and posts "type" to fetch the
 * balance, the minimum amount and display strings, which onAccessComplete stores under the
 * "withdraw" flag. A submit checks the typed amount against those stored values before posting it
 * under the "withdraw_operate" flag, and a successful submit clears the field and fetches the
 * balance again.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.Urls;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.T;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;
import com.galtezo.www.widget.EditTextWithDel;

import java.util.HashMap;

/**
 * 提现申请
 * 当前账户余额
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private ImageView ivLogo;
    private ImageView ivWithdrawPic;
    private EditTextWithDel etWithdraw;
    private String type;
    /**
     * Available balance as text, from the response's "money" field; it caps a withdrawal and is
     * the amount that withdraw-all fills in.
     */
    private String mWithdrawMoney;
    /**
     * Minimum amount as text, from "txXiaxian"; mLimitWithDrawStr holds the message shown when the
     * input is below it.
     */
    private String mLimitMoney;
    private String mLimitWithDrawStr;
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_with_draw);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        //设置标题
        mq.id(R.id.tv_title).text("提现申请");
        //返回键
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_record).clicked(this).text("提现记录");
        etWithdraw = (EditTextWithDel) findViewById(R.id.et_withdraw);
        ivWithdrawPic = (ImageView) findViewById(R.id.iv_withdraw_pic);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        mq.id(R.id.tv_withdraw_all).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        // The "type" extra is sent with both the fetch and the submit.
        type = getIntent().getStringExtra("type");
        getWithdrawData();
    }

    /**
     * 获取提现的相关数据
     */
    private void getWithdrawData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The "withdraw" flag sends the response to the first branch of onAccessComplete.
        mq.request().setParams2(map).setFlag("withdraw")
                .byPost("https://www.app.example/?mod=appapi&act=dg_new_tx&ctrl=index", this);
    }

    /**
     * 提现操作
     */
    private void getWithdrawOperate() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(etWithdraw.getText().toString())) {
            map.put("money", etWithdraw.getText().toString());
        }
        map.put("type", type);
        // Until a fetch has filled both values, a submit only starts a new fetch and returns, so
        // the user must press again.
        if (TextUtils.isEmpty(mLimitMoney) || TextUtils.isEmpty(mWithdrawMoney)) {
            getWithdrawData();
            return;
        }
        float inputMoney;
        try {
            // Input that cannot be parsed, such as "12a", shows a toast and stops here.
            inputMoney = Float.parseFloat(etWithdraw.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast("请输入正确的提现金额");
            return;
        }
        // With a minimum of "10" and a balance of "50.5": input 5 shows mLimitWithDrawStr, input
        // 60 shows the low-balance toast, and input 20 passes both checks and is posted. Amounts
        // equal to either bound are allowed.
        if (inputMoney < Float
                .parseFloat(mLimitMoney)) {
            ToastUtil.showToast(mLimitWithDrawStr);
        } else if (Float.parseFloat(mWithdrawMoney) < inputMoney) {
            ToastUtil.showToast("余额不足");
        } else {
            mq.request().setParams2(map).setFlag("withdraw_operate")
                    .byPost("https://www.app.example/?mod=appapi&act=dg_new_tx&ctrl=txDoing", this);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                // Input made only of spaces counts as empty here.
                if (TextUtils.isEmpty(etWithdraw.getText().toString().trim())) {
                    T.showMessage(this, "提现金额不能为空");
                } else {
                    getWithdrawOperate();
                }

                break;
            case R.id.tv_withdraw_all:
                // Does nothing until a fetch has set the balance; the cursor then moves to the end
                // of the filled amount.
                if (!TextUtils.isEmpty(mWithdrawMoney)) {
                    etWithdraw.setText(mWithdrawMoney);
                    etWithdraw.setSelection(etWithdraw.getText().length());
                }
                break;
            case R.id.tv_record:
                Intent intent = new Intent(this,
                        WebActivity.class);
                intent.putExtra("url", Urls.ImageROOT + "drawals&ctrl=record&token=" + Token.getToken(WithdrawActivity.this));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        // Any failure while parsing or applying a response, such as a missing "data" object, is
        // caught and only printed; fields set before the failure keep their new values.
        try {
            if (flag.equals("withdraw")) {
                JSONObject jsonData = JSONObject.parseObject(object).getJSONObject("data");
                mq.id(R.id.tv_available_balance).text(jsonData.getString("moneyStr"));
                mq.id(R.id.tv_kindly_reminder).text(jsonData.getString("wxStr"));
                mLimitWithDrawStr = jsonData.getString("txStr");
                mq.id(R.id.tv_limit_money).text(mLimitWithDrawStr);
                mLimitMoney = jsonData.getString("txXiaxian");
                mWithdrawMoney = jsonData.getString("money");
                Glide.with(this).load(R.drawable.ic_launcher).into(ivLogo);
                ImageUtils.setImage(this, jsonData.getString("topImg"), ivWithdrawPic);
            }
            if (flag.equals("withdraw_operate")) {
                // NetResult.isSuccess decides whether the submit succeeded; when it returns false,
                // nothing else happens here.
                if (!NetResult.isSuccess(this, success, object, error)) {
                    return;
                }
                ToastUtil.showToast("提现成功");
                etWithdraw.setText("");
                // Fetching again after success updates the shown and stored balance, so the next
                // check uses the new amount.
                getWithdrawData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
