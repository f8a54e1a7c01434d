/*
 * Hosts the rebate orders list by placing a TaobaoOrderFragment in the fl_my_return container
 * under a titled header. The back button closes the screen. Beyond that, the activity adds no
 * logic of its own.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.fragment.TaobaoOrderFragment;
import com.galtezo.www.network.MQuery;

/**
 * 功能：返利助手（淘宝订单返利：全部/未结算/已结算/无效订单）
 */
public class MyReturnActivity extends BaseFramActivity implements View.OnClickListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_return);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("返利助手");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // The fragment is added in initView once the header is set up; all order loading and
        // filtering happens inside it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_my_return, new TaobaoOrderFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
