/*
 * Shows a user's flower counts, which the launching Intent passes in, and the help icon opens a
 * web page. The type extra picks the wording: "0" keeps the plain title, and any other value
 * builds the title from the nickname extra and relabels both count captions for another user.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.Urls;

public class MyFlowerActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;
    private String type;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_flower);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        type = getIntent().getStringExtra("type");
        // type must be present in the Intent, because equals is called on it directly.
        if (type.equals("0")) {
            mq.id(R.id.tv_title).text("鲜花");
        } else {
            mq.id(R.id.tv_title).text(getIntent().getStringExtra("nickname") + "的鲜花");
            mq.id(R.id.flower_tv).text("TA的鲜花:");
            mq.id(R.id.receive_flower_tv).text("TA收到的鲜花:");
        }
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.help_img).clicked(this);
        // Counts are shown exactly as passed, with the unit appended; a my_flower extra of "12"
        // displays as 12 followed by the unit.
        mq.id(R.id.my_flower).text(getIntent().getStringExtra("my_flower") + "朵");
        mq.id(R.id.get_flower).text(getIntent().getStringExtra("get_flower") + "朵");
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
            case R.id.help_img:
                Intent intent = new Intent(this, WebActivity.class);
                // The help address is Urls.ImageROOT with the helper route appended, passed to
                // WebActivity under the url extra.
                intent.putExtra("url", Urls.ImageROOT + "help&ctrl=helper");//帮助页面地址
                startActivity(intent);
                break;
        }

    }
}
