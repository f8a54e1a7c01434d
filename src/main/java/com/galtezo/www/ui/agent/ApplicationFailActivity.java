/*
 * Shows the rejected result of an agent application on the shared result layout, and lets the user
 * close the screen or start a new application.
 */
package com.galtezo.www.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;

public class ApplicationFailActivity extends BaseActivity implements View.OnClickListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_result);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理申请");
        mq.id(R.id.back).clicked(this);

        // Unlike the success and waiting screens, this one relabels the OK button and sends it
        // back to the application form.
        mq.id(R.id.btn_ok).clicked(this).text("重新申请");
        mq.id(R.id.img_result).image(R.drawable.apply_fail);
        mq.id(R.id.tv_result).text("审核失败！");
        mq.id(R.id.tv_day).text("抱歉，您的信息有误，请再次尝试！");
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
            case R.id.btn_ok:
                // The form is opened before this screen finishes, so going back from the form does
                // not return to the failure message.
                Intent intent = new Intent(this, ApplicationAgentActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
