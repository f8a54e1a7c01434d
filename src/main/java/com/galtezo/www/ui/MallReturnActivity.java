/*
 * Shows a screen whose title is a fixed string and whose content is one MallReturnFragment.
 * initData binds the title and a back button that finishes the activity, and initView places the
 * fragment in the layout_fragm container in a single transaction.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFramActivity;
import com.galtezo.www.fragment.MallReturnFragment;
import com.galtezo.www.network.MQuery;

public class MallReturnActivity extends BaseFramActivity implements View.OnClickListener {

    private MQuery mq;

    /**
     * Static, so it is shared by every instance of this activity; initView reassigns it each time.
     */
    private static FragmentManager fmanger;

    private Fragment[] fragments;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall_return);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);

        mq.id(R.id.tv_title).text("商城返利");

        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        fmanger = getSupportFragmentManager();
        fragments = new Fragment[1];
        fragments[0] = new MallReturnFragment();
        FragmentTransaction ft = fmanger.beginTransaction();
        // The tag "0" is the fragment's index in the array.
        ft.add(R.id.layout_fragm, fragments[0], "0");
        ft.show(fragments[0]);
        // Unlike commit(), this does not throw if the activity's state has already been saved, but
        // the transaction can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }
}
