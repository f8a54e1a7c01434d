/*
 * Hosts two child fragments in one container and switches between them with two radio-button tabs,
 * plus a title-bar text button and an image that both open a tutorial screen. initView adds both
 * children once; after that, the tabs only show one child and hide the other, so each keeps its
 * views and state while hidden. Tab clicks are ignored until initView sets initdone, because the
 * fragment manager, the array and the buttons are only built there.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galtezo.www.R;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.ui.FanLiStudyActivity;
import com.galtezo.www.utils.ClickLimit;
import com.galtezo.www.utils.ScreenUtil;

/*代购返*/
public class ShoppingReturnFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * The order matches fragments and radioBtns: index 0 is the first tab and index 1 the second.
     */
    private int[] tabIds = new int[]{R.id.taobao_return, R.id.mall_return};
    private RadioButton[] radioBtns;

    private FragmentManager fmanger;
    /**
     * Static, so every instance of this class shares one array, and each call to initView replaces
     * its contents.
     */
    private static Fragment[] fragments;
    private boolean initdone;
    private MQuery mq;
    private LinearLayout ly;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_return, container, false);
        return view;
    }

    @Override
    public void initData() {
        // From KitKat on, the title bar is pushed down by the status bar height that ScreenUtil
        // reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        final Window window = getActivity().getWindow();
        final View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // ORs one extra flag bit into the decor view's current system UI flags, keeping the flags
        // already set.
        ui |= 0x00002000;
        decor.setSystemUiVisibility(ui);
        mq = new MQuery(view);
        mq.id(R.id.taobao_return).clicked(this);
        mq.id(R.id.mall_return).clicked(this);
        mq.id(R.id.right).visibility(View.VISIBLE).text("教程").clicked(this);
        mq.id(R.id.right_img).visibility(View.VISIBLE).image(R.drawable.return_tutorial).clicked(this);
    }

    @Override
    public void initView() {
        fmanger = this.getChildFragmentManager();
        fragments = new Fragment[2];
        fragments[0] = new TaobaoReturnFragment();
        fragments[1] = new MallReturnFragment();
        radioBtns = new RadioButton[tabIds.length];
        radioBtns[0] = (RadioButton) view.findViewById(tabIds[0]);
        radioBtns[1] = (RadioButton) view.findViewById(tabIds[1]);
        FragmentTransaction ft = fmanger.beginTransaction();
        // Both children are added with the tags "0" and "1", and the second is hidden at once, so
        // the first tab is the one shown at start.
        ft.add(R.id.frag_shop_return, fragments[0], "0");
        ft.add(R.id.frag_shop_return, fragments[1], "1");
        ft.show(fragments[0]).hide(fragments[1]).commit();
        initdone = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taobao_return:
                // Acts only after initView has run and when ClickLimit.canClick(200) returns true.
                // Both buttons' checked states are set by hand so that exactly one is checked.
                if (initdone && ClickLimit.canClick(200)) {
                    FragmentTransaction ft = fmanger.beginTransaction();
                    ft.show(fragments[0]).hide(fragments[1]).commit();
                    radioBtns[0].setChecked(true);
                    radioBtns[1].setChecked(false);
                }
                break;
            case R.id.mall_return:
                if (initdone && ClickLimit.canClick(200)) {
                    FragmentTransaction ft = fmanger.beginTransaction();
                    ft.show(fragments[1]).hide(fragments[0]).commit();
                    radioBtns[1].setChecked(true);
                    radioBtns[0].setChecked(false);
                }
                break;
            // The text button and the image next to it open the same tutorial activity.
            case R.id.right:
                Intent intent = new Intent(getActivity(), FanLiStudyActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.right_img:
                Intent intent2 = new Intent(getActivity(), FanLiStudyActivity.class);
                getActivity().startActivity(intent2);
                break;
        }
    }
}
