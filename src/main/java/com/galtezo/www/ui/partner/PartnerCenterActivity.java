/*
 * Partner home screen: one POST fetches the profile and a few values, then the avatar, nickname
 * and level are shown and a fixed grid of twelve tiles is built. Clicking a tile opens a screen
 * chosen purely by its position, so the order in which tiles are added must match the position
 * checks in the click listener; inserting a tile moves every later target. count, xxjc and
 * question are kept from the response because the grid and the click handler read them after the
 * request has finished.
 */
package com.galtezo.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.adapter.ParnterCneterAdapter;
import com.galtezo.www.dao.BaseSpecialActivity;
import com.galtezo.www.distrube.PosterActivity;
import com.galtezo.www.distrube.QRCodeActivity;
import com.galtezo.www.enty.PartnerCenter;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.HeroUpGradeAcrivity;
import com.galtezo.www.ui.agent.ApplicationAgentActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerCenterActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private ParnterCneterAdapter adapter;
    private List<PartnerCenter> list;
    private PartnerCenter partnerCenter;
    private ImageView img_head;
    /**
     * Set only in onAccessComplete: count is shown on the second tile, while question and xxjc are
     * opened as web pages by the last two tiles.
     */
    private String count, xxjc, question;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_partner_center);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        img_head = (ImageView) findViewById(R.id.img_head);
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The map is empty, so the request carries no extra parameters; "get" is the only flag
        // this screen sends.
        mq.request().setParams2(map).setFlag("get").byPost("https://www.partner-shop.example/?mod=appapi&act=appHhr&ctrl=hhrIndex", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess(this, success, object, error)) {
                JSONObject jso = JSONObject.parseObject(object);
                jso = jso.getJSONObject("data");
                // Avatar from the response, with the error drawable passed for both trailing image
                // arguments.
                ImageUtils.loadImageViewLoding(this, jso.getString("head_img"), img_head, R.drawable.bg_error_image, R.drawable.bg_error_image);
                mq.id(R.id.et_username).text(jso.getString("nickname"));
                mq.id(R.id.tv_level).text(jso.getString("Vname"));
                // getString returns null when a key is missing, and that null is stored and later
                // used as is.
                count = jso.getString("count");
                xxjc = jso.getString("xxjc");
                question = jso.getString("question");
                // The grid is rebuilt with a new list and adapter on each successful response.
                list = new ArrayList<>();
                // The third argument is the tile's secondary text; most tiles pass an empty
                // string.
                partnerCenter = new PartnerCenter(R.drawable.partner_statement, "收益报表", "");
                list.add(partnerCenter);
                // Second tile shows the count value from the server.
                partnerCenter = new PartnerCenter(R.drawable.partner_team, "我的团队", count);
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_good, "商品库", "(开始推广)");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_poster, "海报", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_code, "二维码", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_fans, "拥有粉丝", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_my_order, "我的推广订单", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_team_order, "团队推广订单", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_hero, "英雄榜", "你上英雄榜了吗");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_agent, "代理升级", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_help, "常见问题", "");
                list.add(partnerCenter);
                partnerCenter = new PartnerCenter(R.drawable.partner_learn, "学习教程", "");
                list.add(partnerCenter);
                adapter = new ParnterCneterAdapter(this, list);
                // The click listener is attached only here, so tiles cannot be clicked until data
                // has arrived.
                mq.id(R.id.my_grid).adapter(adapter).itemClicked(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The checks are separate ifs, but only one can match because each tests a
                        // different position.
                        if (position == 0) {
                            startActivity(new Intent(PartnerCenterActivity.this, StatementIncomeActivity.class));
                        }
                        if (position == 1) {
                            startActivity(new Intent(PartnerCenterActivity.this, MeTeamActivity.class));
                        }
                        if (position == 2) {
                            // The goods screen is given its title through the "title" extra.
                            Intent intent = new Intent(PartnerCenterActivity.this, PartnerGoodsActivity.class);
                            intent.putExtra("title", "合伙人商品库");
                            startActivity(intent);
                        }
                        if (position == 3) {
                            startActivity(new Intent(PartnerCenterActivity.this, PosterActivity.class));
                        }
                        if (position == 4) {
                            startActivity(new Intent(PartnerCenterActivity.this, QRCodeActivity.class));
                        }
                        if (position == 5) {
                            startActivity(new Intent(PartnerCenterActivity.this, MeFansActivity.class));
                        }
                        if (position == 6) {
                            startActivity(new Intent(PartnerCenterActivity.this, MeTgOrderActivity.class));
                        }
                        if (position == 7) {
                            startActivity(new Intent(PartnerCenterActivity.this, TeamTgOrderActivity.class));
                        }
                        if (position == 8) {
                            startActivity(new Intent(PartnerCenterActivity.this, HeroUpGradeAcrivity.class));
                        }
                        if (position == 9) {
                            startActivity(new Intent(PartnerCenterActivity.this, ApplicationAgentActivity.class));
                        }
                        // Positions 10 and 11 open a web page at a value from the response rather
                        // than a fixed activity; if the key was missing, null is passed to
                        // toWebActivity.
                        if (position == 10) {
                            ActivityJump.toWebActivity(PartnerCenterActivity.this, question);
                        }
                        if (position == 11) {
                            ActivityJump.toWebActivity(PartnerCenterActivity.this, xxjc);
                        }
                    }
                });
            }
        }
    }
}
