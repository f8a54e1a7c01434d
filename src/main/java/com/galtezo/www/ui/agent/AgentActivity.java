/*
 * Shows an agent's earnings summary and links to order details and withdrawal. After initData sets
 * up the query helper and click handlers, initView issues a single POST whose response fills the
 * profile, balance, monthly figures and a today/yesterday breakdown. The daily figures are cached
 * in fields so the two tab handlers in onClick can swap them into the same three views without
 * another request. The withdrawal page gets its URL from the same response.
 */
package com.galtezo.www.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.WebWithdrawActivity;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.StringTextUtil;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 代理
 */

public class AgentActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Created in initData; getData and onClick both dereference it, so initData must run before
     * initView.
     */
    private MQuery mq;
    private ImageView img;
    /**
     * Stays null until a successful response sets it, so tapping withdraw earlier passes a null
     * "url" extra.
     */
    private String tx_url;
    /**
     * Daily figures cached from the "today_yes" array, element 0 for today and element 1 for
     * yesterday, and read back by the tab clicks.
     */
    private String today_hl_money;
    private String today_money;
    private String today_count;
    private String yesterday_hl_money;
    private String yesterday_money;
    private String yesterday_count;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agent);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("代理");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_order_details).clicked(this);
        mq.id(R.id.withdraw).clicked(this);
        mq.id(R.id.ll_today_earning).clicked(this);
        mq.id(R.id.ll_yesterday_earning).clicked(this);

        img=(ImageView)findViewById(R.id.head);
    }

    @Override
    public void initView() {
        // The summary is fetched once per creation; nothing here refreshes it later.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.withdraw:
                Intent webIntent = new Intent(this,WebWithdrawActivity.class);
                webIntent.putExtra("url",tx_url);
                startActivity(webIntent);
                break;
            case R.id.ll_order_details:
                startActivity(new Intent(this,AgentOrderDetailsActivity.class));
                break;
            case R.id.ll_today_earning:
                // Selecting a tab recolors both labels red/black and rewrites the shared total,
                // money and count views from the cached fields, so the values shown are whatever
                // the last response stored.
                mq.id(R.id.tv_today_earning).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.tv_yesterday_earning).textColor(ContextCompat.getColor(this,R.color.black));
                // The total goes through formatTextNumString, while the money and count strings
                // are shown exactly as received.
                mq.id(R.id.all_money).text(String.valueOf(StringTextUtil.formatTextNumString(today_hl_money)));
                mq.id(R.id.tv_yuku_money).text(today_money);
                mq.id(R.id.tv_pay_num).text(today_count);
                break;
            case R.id.ll_yesterday_earning:
                mq.id(R.id.tv_today_earning).textColor(ContextCompat.getColor(this,R.color.black));
                mq.id(R.id.tv_yesterday_earning).textColor(ContextCompat.getColor(this,R.color.red));
                mq.id(R.id.all_money).text(String.valueOf(StringTextUtil.formatTextNumString(yesterday_hl_money)));
                mq.id(R.id.tv_yuku_money).text(yesterday_money);
                mq.id(R.id.tv_pay_num).text(yesterday_count);
                break;
        }
    }

    private void getData(){
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("token", Token.getNewToken());
        // The "get" flag is what onAccessComplete matches to route this response, and no progress
        // dialog is shown for it.
        mq.request().setParams3(map).setFlag("get").showDialog(false).
                byPost("https://www.shop.example/?mod=new_share&act=agency&ctrl=dl_list", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")){
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject j= JSONObject.parseObject(object);
                    JSONObject data=j.getJSONObject("data");
                    ImageUtils.setImage(this,data.getString("head_img"),img);
                    mq.id(R.id.name).text(data.getString("nickname"));
                    // The promotion id comes from saved preferences, not from this response.
                    mq.id(R.id.tg_pid).text(SPUtils.getPrefString(this,"tg_pid",""));
                    mq.id(R.id.tv_acount_balance).text(String.valueOf(StringTextUtil.formatTextNumString(data.getString("dlcommission"))));
                    tx_url=data.getString("tx_url");
                    mq.id(R.id.this_month_earning).text(data.getString("byyg"));
                    mq.id(R.id.last_month_earning).text(data.getString("syyg"));
                    // Each element is expected to carry hl_money, money and count, with today
                    // first.
                    JSONArray jsarr=data.getJSONArray("today_yes");
                    // Element 0 is written to the views before the size check, so today's figures
                    // show even when neither branch below runs.
                    JSONObject j1=jsarr.getJSONObject(0);
                    mq.id(R.id.all_money).text(String.valueOf(StringTextUtil.formatTextNumString(j1.getString("hl_money"))));
                    mq.id(R.id.tv_yuku_money).text(j1.getString("money"));
                    mq.id(R.id.tv_pay_num).text(j1.getString("count"));
                    // With only one day returned, the yesterday tab and its divider are hidden,
                    // and only today's values are cached for the today tab.
                    if (jsarr.size()==1){
                        mq.id(R.id.line).visibility(View.GONE);
                        mq.id(R.id.ll_yesterday_earning).visibility(View.GONE);
                        today_hl_money=j1.getString("hl_money");
                        today_money= j1.getString("money");
                        today_count= j1.getString("count");
                    }else if (jsarr.size()==2){
                        mq.id(R.id.line).visibility(View.VISIBLE);
                        mq.id(R.id.ll_yesterday_earning).visibility(View.VISIBLE);
                        JSONObject j2=jsarr.getJSONObject(1);
                        today_hl_money=j1.getString("hl_money");
                        today_money= j1.getString("money");
                        today_count= j1.getString("count");
                        yesterday_hl_money=j2.getString("hl_money");
                        yesterday_money= j2.getString("money");
                        yesterday_count= j2.getString("count");
                    }




                }
            }
        }catch (Exception e){
            // Any exception while reading the response (for example a missing "data" object or an
            // empty array) stops the remaining view updates, and fields set before it keep their
            // new values.
            e.printStackTrace();
        }
    }
}
