/*
 * Shows the user's bound receiving account and lets them open a bottom sheet to rebind it.
 * initData requires a saved phone number and then requests the account data with flag "manage".
 * onAccessComplete parses the "data" array into list and fills the card from its first entry. The
 * manage button opens the sheet only once list has entries. The sheet's rebind item opens
 * BindAlipayActivity with a title and the phone.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.AlipayInfo;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.setting.BindAlipayActivity;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.T;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class ManageAlipayActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;

    /**
     * Stays null until a successful "manage" response, which is what keeps the manage button inert
     * before data arrives.
     */
    private List<AlipayInfo.DataBean> list;

    private ImageView ivAlipay;
    private LinearLayout llAlipayBg;
    /**
     * A new sheet is built on every opening; the rebind and cancel cases dismiss whichever one is
     * current.
     */
    private BottomSheetDialog dialog;
    private TextView tvDialogTitle;
    private TextView tvReplacementBinding;
    private TextView tvCancel;

    /**
     * Read from the "user_phone" preference that the phone-binding screen writes, and forwarded to
     * the rebinding screen.
     */
    private String phone;//用户手机号

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_alipay);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.tv_title).text("收款账号管理");

        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_manage_alipay_account).clicked(this);

        ivAlipay = (ImageView) findViewById(R.id.iv_alipay);
        llAlipayBg = (LinearLayout) findViewById(R.id.ll_alipay_bg);

        phone = SPUtils.getPrefString(this, "user_phone", "");

        if (TextUtils.isEmpty(phone)) {
            T.showMessage(this, "请绑定手机号");
            finish();
        }
        getAlipayData();

    }

    //获取支付宝信息
    private void getAlipayData() {
        HashMap<String, String> map = new HashMap<>();
        // With an empty token no request is sent, so list stays null and the sheet never opens.
        if (!TextUtils.isEmpty(Token.getToken(this))) {
            mq.request().setParams2(map).setFlag("manage").byPost("http://www.mall-api.example/?mod=appapi&act=dg_fls&ctrl=skzh", this);
        }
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
            case R.id.tv_manage_alipay_account:
                // Needs at least one entry because dialogManager reads list.get(0).
                if (list != null && !list.isEmpty()) {
                    dialogManager();
                }
                break;
            case R.id.tv_replacement_binding:
                Intent intent = new Intent(this, BindAlipayActivity.class);
                intent.putExtra("title", "修改支付宝");
                intent.putExtra("phone",phone);
                startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }

    //Bottom Dialog
    private void dialogManager() {
        dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_manage_alipay_account, null);
        dialog.setContentView(view);
        dialog.show();

        tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvReplacementBinding = (TextView) view.findViewById(R.id.tv_replacement_binding);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        // The activity is the listener, so clicks arrive in onClick's switch; the title has no
        // case there and does nothing.
        tvDialogTitle.setOnClickListener(this);
        tvReplacementBinding.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Names the account from the first list entry.
        tvDialogTitle.setText("您可以对帐号为" + list.get(0).getAlipay() + "的支付宝进行操作");

    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("manage") && NetResult.isSuccess(this, success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), AlipayInfo.DataBean.class);

            // Only the first entry of the returned array is shown.
            mq.id(R.id.tv_alipay).text(list.get(0).getStr());
            mq.id(R.id.tv_real_name).text(list.get(0).getRealname());
            mq.id(R.id.tv_alipay_account).text(list.get(0).getAlipay());
            ImageUtils.setImage(ManageAlipayActivity.this, list.get(0).getImg(), ivAlipay);
            ImageUtils.loadLayoutBg(this, list.get(0).getBj_img(), llAlipayBg);

        }
    }

}
