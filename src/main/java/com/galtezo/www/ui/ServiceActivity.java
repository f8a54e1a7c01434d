/*
 * Shows customer service details read from preferences: the service phone, the company name and an
 * online service URL. The call button opens the dialer with that number, and online service opens
 * WebActivity on the saved URL with a fixed title.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.SPUtils;

/**
 * 客服中心：客服电话（拨号）、在线客服（网页），启动页已保存 service_phone、service_url、Company_name
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    /**
     * Both are read once in initData, and each falls back to an empty string when nothing is
     * saved.
     */
    private String phone, url;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        phone = SPUtils.getPrefString(this, "service_phone", "");
        url = SPUtils.getPrefString(this, "service_url", "");
        mq.id(R.id.tv_title).text("客服中心");
        mq.id(R.id.service_phone).text(phone);
        mq.id(R.id.company_name).text(SPUtils.getPrefString(this, "Company_name", ""));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.call_phone).clicked(this);
        mq.id(R.id.online_service).clicked(this);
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
            case R.id.call_phone:
                // ACTION_DIAL only fills in the dialer and the user still presses call, so no
                // CALL_PHONE permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            case R.id.online_service:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                // Passing a title makes WebActivity keep this header instead of replacing it with
                // the page title.
                intent.putExtra("title", "在线客服");
                startActivity(intent);
                break;
        }
    }
}
