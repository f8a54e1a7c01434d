/*
 * Brand sale screen that sets the title and back button and hosts one BrandNewFragment, whose
 * "arg" argument is an empty string.
 */
package com.galtezo.www.ui.newbrand;

import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.network.MQuery;

/**
 * 品牌特卖
 */
public class BrandNewActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_new);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("品牌特卖");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        // Adds the fragment only when the container is empty, so a recreated activity whose
        // fragment manager restored the fragment does not stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_brand) == null) {
            //全部分类的品牌
            BrandNewFragment fragment = new BrandNewFragment();
            Bundle bundle = new Bundle();
            // Passes an empty string instead of leaving the argument out, so the fragment always
            // finds the key present.
            bundle.putString("arg", "");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_brand, fragment).commit();
        }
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
