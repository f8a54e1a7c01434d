/*
 * Builds the Me tab. initData routes the avatar, name, login and setting clicks to onClick and
 * finds the grid, and getData runs on every resume or un-hide while the tab is visible. Without a
 * token, getData shows the login entry, zeroes the amounts and hides the grid. Otherwise it posts
 * a signed user-info request flagged "user" and an icon request flagged "grid". onAccessComplete
 * tells the two replies apart by flag: the first fills preferences and the header, the second
 * fills the grid.
 */
package com.galtezo.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.MyGridAdapter;
import com.galtezo.www.dao.BaseFragment;
import com.galtezo.www.enty.MyGrid;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.PersonalMsgActivity;
import com.galtezo.www.ui.setting.AcountSafeActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的：未登录时提示登录；登录后显示用户信息、余额与返利，以及功能网格（getIcon type=wode）
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {
    //签到、抢红包、关于我们页面（网格项没有给出地址时使用；登录后带上 token）
    public static String qdurl = "https://www.shop.example/?mod=wap&act=qiandao&ctrl=index&token=";
    /**
     * Static and reassigned by getData, so any reader sees the link with the token from the most
     * recent getData call.
     */
    public static String qhburl = "https://www.shop.example/?mod=wap&act=qhb&ctrl=index&token=";
    public static String gywm = "https://www.shop.example/?mod=wap&act=about&ctrl=index";
    //其他页面读取的用户信息（与 getUserInfo 字段同名）
    private static final String[] USER_PREFS = {"nickname", "tid", "tg_pid", "is_agent", "dl_checks",
            "is_hhr", "hhr_checks", "vip_extend_onoff", "zztx"};

    private View view;
    private MQuery mq;
    private GridView gridView;
    private List<MyGrid> list;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }

    @Override
    public void initData() {
        // getData uses mq and gridView, so both must be set here before it first runs.
        mq = new MQuery(view);
        // me_login has no case in onClick's switch, so it acts only through the logged-out check
        // there.
        mq.id(R.id.me_head_img).clicked(this);
        mq.id(R.id.me_name).clicked(this);
        mq.id(R.id.me_login).clicked(this);
        mq.id(R.id.me_setting).clicked(this);
        gridView = (GridView) view.findViewById(R.id.me_grid);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the refresh while hidden; onHiddenChanged refreshes the tab when it is shown again.
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        String token = Token.getToken(getActivity());
        qdurl = "https://www.shop.example/?mod=wap&act=qiandao&ctrl=index&token=" + token;
        qhburl = "https://www.shop.example/?mod=wap&act=qhb&ctrl=index&token=" + token;
        // No token means logged out: show the login entry, reset all three amounts to 0.00, hide
        // the grid and send no requests.
        if (token.equals("")) {
            mq.id(R.id.me_login).visibility(View.VISIBLE);
            mq.id(R.id.ll_user).visibility(View.GONE);
            mq.id(R.id.me_money).text("0.00");
            mq.id(R.id.me_fanli_wait).text("0.00");
            mq.id(R.id.me_fanli_get).text("0.00");
            gridView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // The signature covers the text "token" followed by the token value; for example, token
        // abc signs "tokenabc".
        map.put("sign", Sign.getSign("token" + token));
        // Both requests share this listener, so the "user" flag is what lets onAccessComplete pick
        // the right branch.
        mq.request().setParams(map).setFlag("user").byPost("https://www.shop.example/?act=api&ctrl=getUserInfo", this);
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("type", "wode");
        mq.request().setParams3(map2).setFlag("grid").byPost("http://www.shop.example/?act=api&ctrl=getIcon", this);
    }

    @Override
    public void onClick(View v) {
        if (Token.getToken(getActivity()).equals("")) {
            ActivityJump.toLogin(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.me_head_img:
            case R.id.me_name:
                startActivity(new Intent(getActivity(), PersonalMsgActivity.class));
                break;
            case R.id.me_setting:
                startActivity(new Intent(getActivity(), AcountSafeActivity.class));
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A reply can arrive after the fragment has detached; with no activity there is nowhere to
        // save or show it, so it is dropped.
        if (getActivity() == null) {
            return;
        }
        if (flag.equals("user") && NetResult.isSuccess(getActivity(), success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // Stores each listed key the reply contains; a key missing from data keeps its old
            // stored value, so a reply without is_hhr leaves the earlier is_hhr in place.
            for (String key : USER_PREFS) {
                if (data.getString(key) != null) {
                    SPUtils.setPrefString(getActivity(), key, data.getString(key));
                }
            }
            mq.id(R.id.me_login).visibility(View.GONE);
            mq.id(R.id.ll_user).visibility(View.VISIBLE);
            mq.id(R.id.me_name).text(data.getString("nickname"));
            // tid is shown after a prefix; for example, tid 1024 displays as "ID：1024".
            mq.id(R.id.me_id).text("ID：" + data.getString("tid"));
            mq.id(R.id.me_head_img).image(data.getString("head_img"));
            mq.id(R.id.me_money).text(data.getString("money"));
            mq.id(R.id.me_fanli_wait).text(data.getString("fanli_wait"));
            mq.id(R.id.me_fanli_get).text(data.getString("fanli_get"));
        }
        if (flag.equals("grid") && NetResult.isSuccess(getActivity(), success, object, error)) {
            list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), MyGrid.class);
            // A fresh adapter replaces the old one on each reply, and the grid is made visible
            // again after the logged-out branch may have hidden it.
            gridView.setAdapter(new MyGridAdapter(list, getActivity()));
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
