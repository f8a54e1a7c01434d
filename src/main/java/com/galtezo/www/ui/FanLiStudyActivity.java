/*
 * Switches between two tutorial fragments in one container with a pair of radio buttons. initData
 * binds the title and clicks, and initView adds or reuses the fragments and shows the first.
 * onClick calls show with index 0 or 1.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.fragment.ShoppingStudyFragment;
import com.galtezo.www.fragment.TaoBaoStudyFragment;
import com.galtezo.www.network.MQuery;

/**
 * 返利教程：淘宝返利教程、商城返利教程两页，切换显示
 */
public class FanLiStudyActivity extends BaseFramActivity implements View.OnClickListener {

    private MQuery mq;
    private FragmentManager fmanger;
    private Fragment[] fragments;
    private RadioButton[] radioBtns;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fanli_study);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("返利教程");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.taobao_study).clicked(this);
        mq.id(R.id.shopping_study).clicked(this);
    }

    @Override
    public void initView() {
        fmanger = getSupportFragmentManager();
        // After the activity is recreated, the manager may still hold the fragments under tags "0"
        // and "1". Reusing them and adding only the missing ones keeps a second copy from being
        // stacked in the container.
        Fragment f0 = fmanger.findFragmentByTag("0");
        Fragment f1 = fmanger.findFragmentByTag("1");
        fragments = new Fragment[]{f0 != null ? f0 : new TaoBaoStudyFragment(),
                f1 != null ? f1 : new ShoppingStudyFragment()};
        radioBtns = new RadioButton[]{(RadioButton) findViewById(R.id.taobao_study),
                (RadioButton) findViewById(R.id.shopping_study)};
        FragmentTransaction ft = fmanger.beginTransaction();
        if (f0 == null) ft.add(R.id.layout_fragm, fragments[0], "0");
        if (f1 == null) ft.add(R.id.layout_fragm, fragments[1], "1");
        ft.show(fragments[0]).hide(fragments[1]).commitAllowingStateLoss();
    }

    /**
     * Works only for two fragments, since 1 - index is the other one: show(1) shows fragments[1]
     * and hides fragments[0]. The buttons' checked state is set by hand to match.
     */
    private void show(int index) {
        fmanger.beginTransaction().show(fragments[index]).hide(fragments[1 - index]).commitAllowingStateLoss();
        radioBtns[index].setChecked(true);
        radioBtns[1 - index].setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.taobao_study:
                show(0);
                break;
            case R.id.shopping_study:
                show(1);
                break;
        }
    }
}
