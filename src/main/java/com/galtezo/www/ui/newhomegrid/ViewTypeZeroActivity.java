/*
 * Third-level goods list screen that shows the intent's title and an optional header image and
 * text. It hosts one AddGoodsFragment, given an empty "cid" and the intent's "type_two" value as
 * its "type".
 */
package com.galtezo.www.ui.newhomegrid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.network.MQuery;

/**
 * 首页图标第三级页面（view_type 0）：头部图片 + 可排序的商品列表
 */
public class ViewTypeZeroActivity extends BaseFramActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_type_zero);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        String img = getIntent().getStringExtra("goodslist_img");
        // A null or empty image extra hides the header image view instead of loading nothing into
        // it.
        if (TextUtils.isEmpty(img)) {
            mq.id(R.id.goodslist_img).visibility(View.GONE);
        } else {
            mq.id(R.id.goodslist_img).image(img);
        }
        String str = getIntent().getStringExtra("goodslist_str");
        // The header text follows the same rule: null or empty hides the view.
        if (TextUtils.isEmpty(str)) {
            mq.id(R.id.goodslist_str).visibility(View.GONE);
        } else {
            mq.id(R.id.goodslist_str).text(str);
        }
    }

    @Override
    public void initView() {
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // restored instance instead of adding a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_goods) == null) {
            AddGoodsFragment fragment = new AddGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", "");
            bundle.putString("type", getIntent().getStringExtra("type_two"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_goods, fragment).commit();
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
