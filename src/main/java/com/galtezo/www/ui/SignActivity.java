/*
 * Runs the daily check-in screen: initData binds the views and posts the "sign_data" and
 * "sign_detail" requests, and every reply comes back through onAccessComplete, which picks a
 * branch by the flag string. The "sign_data" branch fills the header texts and the seven-day row
 * from the week array, and stores the two image URLs that the success popup uses later. The
 * "sign_detail" branch rebuilds the record list and sets its height. Tapping the sign button posts
 * "sign_operate", and its reply text is shown in a popup. Closing that popup restores the window
 * alpha and sends both data requests again, so the week row and the records show the new check-in.
 */
package com.galtezo.www.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.galtezo.www.R;
import com.galtezo.www.adapter.SignDetailAdapter;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.Sign;
import com.galtezo.www.enty.SignDetail;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.ListViewHeightUtil;
import com.galtezo.www.utils.StringHighLightTextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements NetAccessListener, so all three POST requests report back to this one activity, and
 * onAccessComplete tells them apart only by their flag strings.
 */
public class SignActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private ImageView ivSignMonday;
    private ImageView ivSignThursday;
    private ImageView ivSignSunday;
    private ImageView ivSignTuesday;
    private ImageView ivSignFriday;
    private ImageView ivSignWednesday;
    private ImageView ivSignSaturday;
    private ImageView ivSignFridayLine;
    private ImageView ivSignSaturdayLine;
    private ImageView ivSignTuesdayLine;
    private ImageView ivSignWednesdayLine;
    private ImageView ivSignThursdayLine;
    private ImageView ivSignMondayLine;

    private LinearLayout llSignMore;

    private ListView lvSignDetail;
    private SignDetailAdapter mAdapter;

    private ImageView ivSignCoin;

    /**
     * Holds the raw is_qiandao value from the most recent successful "sign_data" reply.
     */
    private String isSignToday;

    private MQuery mq;


    private List<SignDetail.DataBean> signDetailList;
    private View viewSign;
    private PopupWindow popSign;
    /**
     * Message text from the latest "sign_operate" reply; showSignSuccessfulPop reads it, so it
     * must be set before the popup is built.
     */
    private String signSuccessIntegral;


    private TextView tvSignIntegral;
    /**
     * Last run of digits found in signSuccessIntegral, which is the part of the message that gets
     * highlighted. The field is never reset between popups.
     */
    private String subStr;
    /**
     * Popup background and coin image URLs, taken from "sign_data"; until that reply succeeds they
     * are null and the popup keeps its layout's own images.
     */
    private String mSignBg;
    private String mSignCoin;

    private ImageView ivSignBg;
    /**
     * Seven entries are read by fixed index, with index 0 shown as Sunday through index 6 as
     * Saturday.
     */
    private List<Sign.DataBean.WeekBean> weekList;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        //免去findViewById和setOnClick
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);

        // Coin image on the main screen, which "sign_data" fills from its "img" URL.
        ivSignCoin = (ImageView) findViewById(R.id.iv_sign_coin);
        ivSignMonday = (ImageView) findViewById(R.id.iv_sign_monday);
        ivSignMondayLine = (ImageView) findViewById(R.id.iv_sign_monday_line);

        ivSignTuesday = (ImageView) findViewById(R.id.iv_sign_tuesday);
        ivSignTuesdayLine = (ImageView) findViewById(R.id.iv_sign_tuesday_line);

        ivSignWednesday = (ImageView) findViewById(R.id.iv_sign_wednesday);
        ivSignWednesdayLine = (ImageView) findViewById(R.id.iv_sign_wednesday_line);

        ivSignThursday = (ImageView) findViewById(R.id.iv_sign_thursday);
        ivSignThursdayLine = (ImageView) findViewById(R.id.iv_sign_thursday_line);

        ivSignFriday = (ImageView) findViewById(R.id.iv_sign_friday);
        ivSignFridayLine = (ImageView) findViewById(R.id.iv_sign_friday_line);

        ivSignSaturday = (ImageView) findViewById(R.id.iv_sign_saturday);
        ivSignSaturdayLine = (ImageView) findViewById(R.id.iv_sign_saturday_line);

        // Sunday has no connector line image because it is the first marker in the row, so only
        // Monday through Saturday have one.
        ivSignSunday = (ImageView) findViewById(R.id.iv_sign_sunday);

        lvSignDetail = (ListView) findViewById(R.id.lv_sign_detail);

        llSignMore = (LinearLayout) findViewById(R.id.ll_sign_more);
        // This bar is wired with a plain listener while the back and sign buttons go through mq;
        // all three end up in onClick.
        llSignMore.setOnClickListener(this);

        mq.id(R.id.btn_sign).clicked(this);

        // Both requests go out at once without waiting on each other, and since each reply is
        // handled by its own flag, they may arrive in either order.
        getSignData();
        getSignDetailData();
    }

    /**
     * Posts an empty parameter map; the "sign_operate" flag is what routes the reply to the popup
     * branch.
     */
    private void getSignOperateData() {

        HashMap<String, String> map = new HashMap<>();


        //post请求
        mq.request().setParams2(map)
                .setFlag("sign_operate")
                .byPost("https://www.shop.example/?mod=appapi&act=dg_fls&ctrl=qd_doing", this);
    }

    private void getSignDetailData() {

        HashMap<String, String> map = new HashMap<>();


        //post请求
        mq.request().setParams2(map)
                .setFlag("sign_detail")
                .byPost("https://www.shop.example/?mod=appapi&act=dg_fls&ctrl=qd_jl", this);
    }

    private void getSignData() {

        HashMap<String, String> map = new HashMap<>();


        //post请求
        mq.request().setParams2(map)
                .setFlag("sign_data")
                .byPost("https://www.shop.example/?mod=appapi&act=dg_fls&ctrl=qiandao", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_sign:

                getSignOperateData();
                break;

            case R.id.ll_sign_more:
                // Grows the list to the height of all its rows, because the list swallows touches
                // and cannot scroll. The bar then turns into a static "no more" label.
                ListViewHeightUtil.setListViewHeightBasedOnChildren(lvSignDetail);
                mq.id(R.id.iv_sign_more).visibility(View.GONE);
                mq.id(R.id.tv_sign_more).text("没有更多了");
                llSignMore.setBackgroundColor(getResources().getColor(R.color.home_color));
                break;

        }
    }

    /**
     * 签到成功弹窗
     */
    private void showSignSuccessfulPop() {
        // Inflated without a parent, so the popup's own WRAP_CONTENT size decides its bounds.
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_sign_success, null);

        // The last argument makes the popup focusable, so it takes key events, such as back, away
        // from the activity while it is showing.
        popSign = new PopupWindow(viewSign,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popSign.setTouchable(true);
        // Together with the non-null background set next, this lets a tap outside the popup
        // dismiss it, and that also runs the dismiss listener below.
        popSign.setOutsideTouchable(true);

        //  透明背景，并调暗窗口（透明度取值范围 0 ~ 1f）
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the whole activity window to 70% opacity; only the dismiss listener puts it back to
        // 1.
        setBackgroundAlpha(0.7f);


        tvSignIntegral = (TextView) viewSign.findViewById(R.id.tv_sign_integral);
        // A null signSuccessIntegral makes the matcher throw, which is caught here, and the popup
        // then keeps the layout's default text.
        try{

            Pattern pattern=Pattern.compile("[0-9]+");
            Matcher matcher= pattern.matcher(signSuccessIntegral);

            // Each match overwrites subStr, so the last number wins. For "连续签到3天，获得10积分" the
            // matches are "3" and then "10", and "10" is highlighted. If there are no digits, the
            // previous popup's value stays.
            while (matcher.find()) {
                subStr= matcher.group().toString();


            }

            SpannableString ss = StringHighLightTextUtils.highlight(signSuccessIntegral, subStr,
                    "#f43e79", 0, 0);
            tvSignIntegral.setText(ss);

        }catch (Exception e){
            e.printStackTrace();

        }

        // 监听点击事件
        viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popSign.dismiss();

            }
        });

        viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                popSign.dismiss();

            }
        });

        ivSignCoin = (ImageView) viewSign.findViewById(R.id.iv_sign_coin);
        ivSignBg = (ImageView) viewSign.findViewById(R.id.iv_sign_bg);

        // Loads the images only when "sign_data" supplied URLs for them.
        if (!TextUtils.isEmpty(mSignBg)) {
            ImageUtils.setImage(this, mSignBg, ivSignBg);
        }

        if(!TextUtils.isEmpty(mSignCoin)) {
            ImageUtils.setImage(this, mSignCoin, ivSignCoin);
        }

        // The confirm button, the close icon and an outside tap all end in this listener. It
        // undoes the dimming and asks the server again for the week state and the records.
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                setBackgroundAlpha(1f);

                getSignData();
                getSignDetailData();
            }
        });

        // 设置好参数之后再show
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }



    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */

    public void setBackgroundAlpha(float bgAlpha)
    {
        // Changes the alpha attribute of the activity window itself: 0.7f dims everything behind
        // the popup, and 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 默认的接口
     * @param ret 请求是否成功
     * @param responseString 网络接口返回的字符串
     * @param volleyError volley请求失败时的错误对象
     * @param flag  你自己通过请求传达回来的判断标志
     */
    @Override
    public void onAccessComplete(boolean ret, String responseString, VolleyError volleyError, String flag) {

        try {
            // Because of the short-circuit &&, NetResult.isSuccess only runs for the branch whose
            // flag matches. The three if blocks are independent, and at most one flag matches per
            // call.
            if (flag.equals("sign_data") && NetResult.isSuccess(this, ret, responseString, volleyError)) {

                Logger.d(responseString);

                JSONObject jsonData = JSONObject.parseObject(responseString);
                // Replaces the root with its "data" object. If that object is missing, the next
                // getString throws and the outer catch leaves the screen as it was.
                jsonData = jsonData.getJSONObject("data");

                ImageUtils.setImage(this,jsonData.getString("img"),ivSignCoin);

                mq.id(R.id.btn_sign).text(jsonData.getString("str"));

                mq.id(R.id.tv_title).text(jsonData.getString("title"));
                mq.id(R.id.tv_sign_day).text(jsonData.getString("tianshu"));

                mq.id(R.id.tv_sign_award_title).text(jsonData.getString("str1"));
                mq.id(R.id.tv_sign_award).text(jsonData.getString("money"));

                mq.id(R.id.tv_integral_detail).text(jsonData.getString("mx_title"));

                isSignToday = jsonData.getString("is_qiandao");

                JSONArray jsonArrayWeek = jsonData.getJSONArray("week");
                // Needs at least seven entries. With fewer, get() throws part way through, so the
                // labels and markers before that point are updated and the rest are not.
                weekList = JSON.parseArray(jsonArrayWeek.toJSONString(), Sign.DataBean.WeekBean.class);
                mq.id(R.id.tv_sign_sunday).text(weekList.get(0).getName());
                mq.id(R.id.tv_sign_monday).text(weekList.get(1).getName());
                mq.id(R.id.tv_sign_tuesday).text(weekList.get(2).getName());
                mq.id(R.id.tv_sign_wednesday).text(weekList.get(3).getName());
                mq.id(R.id.tv_sign_thursday).text(weekList.get(4).getName());
                mq.id(R.id.tv_sign_friday).text(weekList.get(5).getName());
                mq.id(R.id.tv_sign_saturday).text(weekList.get(6).getName());


                // Kept for showSignSuccessfulPop. Each successful reply overwrites them, including
                // the reply requested again after a popup closes.
                mSignBg = jsonData.getString("qiandao_guang_img");
                mSignCoin = jsonData.getString("qiandao_yuan_img");

                // Only the exact string "0" gives the gray "off" style; any other value gives the
                // red "on" style, and a null is_check throws and stops the remaining updates.
                if (weekList.get(0).getIs_check().equals("0")) {
                    ivSignSunday.setImageResource(R.drawable.sign_day_off);
                    mq.id(R.id.tv_sign_sunday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignSunday.setImageResource(R.drawable.sign_day_on);
                    mq.id(R.id.tv_sign_sunday).textColor(getResources().getColor(R.color.red));
                }


                // From Monday onwards the connector line image follows the same on/off state as
                // its day marker.
                if (weekList.get(1).getIs_check().equals("0")) {
                    ivSignMonday.setImageResource(R.drawable.sign_day_off);
                    ivSignMondayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_monday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignMonday.setImageResource(R.drawable.sign_day_on);
                    ivSignMondayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_monday).textColor(getResources().getColor(R.color.red));

                }


                if (weekList.get(2).getIs_check().equals("0")) {
                    ivSignTuesday.setImageResource(R.drawable.sign_day_off);
                    ivSignTuesdayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_tuesday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignTuesday.setImageResource(R.drawable.sign_day_on);
                    ivSignTuesdayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_tuesday).textColor(getResources().getColor(R.color.red));

                }


                if (weekList.get(3).getIs_check().equals("0")) {
                    ivSignWednesday.setImageResource(R.drawable.sign_day_off);
                    ivSignWednesdayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_wednesday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignWednesday.setImageResource(R.drawable.sign_day_on);
                    ivSignWednesdayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_wednesday).textColor(getResources().getColor(R.color.red));

                }


                if (weekList.get(4).getIs_check().equals("0")) {
                    ivSignThursday.setImageResource(R.drawable.sign_day_off);
                    ivSignThursdayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_thursday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignThursday.setImageResource(R.drawable.sign_day_on);
                    ivSignThursdayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_thursday).textColor(getResources().getColor(R.color.red));

                }


                if (weekList.get(5).getIs_check().equals("0")) {
                    ivSignFriday.setImageResource(R.drawable.sign_day_off);
                    ivSignFridayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_friday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignFriday.setImageResource(R.drawable.sign_day_on);
                    ivSignFridayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_friday).textColor(getResources().getColor(R.color.red));

                }


                if (weekList.get(6).getIs_check().equals("0")) {
                    ivSignSaturday.setImageResource(R.drawable.sign_day_off);
                    ivSignSaturdayLine.setImageResource(R.drawable.sign_day_line_off);
                    mq.id(R.id.tv_sign_saturday).textColor(getResources().getColor(R.color.gray));
                }
                else{
                    ivSignSaturday.setImageResource(R.drawable.sign_day_on);
                    ivSignSaturdayLine.setImageResource(R.drawable.sign_day_line_on);
                    mq.id(R.id.tv_sign_saturday).textColor(getResources().getColor(R.color.red));

                }
            }

            // Runs again after every popup close, and each time builds a new adapter over the new
            // list instead of updating the old one.
            if(flag.equals("sign_detail") && NetResult.isSuccess(this, ret, responseString, volleyError)){

                JSONObject jsonDataDetail = JSONObject.parseObject(responseString);
                JSONArray jsonArrayData = jsonDataDetail.getJSONArray("data");
                signDetailList = JSON.parseArray(jsonArrayData.toJSONString(), SignDetail.DataBean.class);

                mAdapter = new SignDetailAdapter(this,signDetailList);

                // The list view shows this placeholder by itself when the adapter has no rows, and
                // the block below also makes it visible explicitly.
                lvSignDetail.setEmptyView(findViewById(R.id.ll_sign_empty));
                lvSignDetail.setAdapter(mAdapter);


                // With zero records the "more" bar is hidden, because there is nothing to expand.
                if(signDetailList  .size() == 0 )
                {
                    llSignMore.setVisibility(View.GONE);
                  mq.id(R.id.ll_sign_empty).visibility(View.VISIBLE);
                }

                if(signDetailList  .size() == 0 )
                {
                    llSignMore.setVisibility(View.GONE);
                    mq.id(R.id.ll_sign_empty).visibility(View.VISIBLE);
                }
                //少于4条数据时不显示“更多”
                if(signDetailList  .size() < 4)
                {
                    llSignMore.setVisibility(View.GONE);
                    // With 0–3 records the list is sized to fit all of them and the bar stays
                    // hidden. With 4 or more, a different height helper is used and the bar stays
                    // available, so onClick can grow the list later.
                    ListViewHeightUtil.setListViewHeightBasedChildren(lvSignDetail);
                }
                else {

                    ListViewHeightUtil.setListViewHeightBasedOn2Children(lvSignDetail);
                }

                // Returning true consumes every touch, so the list never scrolls and its rows get
                // no taps. Which records are visible depends only on the height set above.
                lvSignDetail.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                      //禁止ListView滑动，拦截所有触摸事件

                        return true;

                    }
                });

            }

            if(flag.equals("sign_operate") && NetResult.isSuccess(this, ret, responseString, volleyError)){

                // Repeats the outer success check, so on a successful reply NetResult.isSuccess is
                // called twice.
                if(NetResult.isSuccess(this, ret, responseString, volleyError)){

                JSONObject jsonDataSignSuccess = JSONObject.parseObject(responseString);
                jsonDataSignSuccess = jsonDataSignSuccess.getJSONObject("data");

                // The full "str" message becomes the popup text, and its last number is
                // highlighted there.
                signSuccessIntegral = jsonDataSignSuccess.getString("str");
                showSignSuccessfulPop();
            }}

        } catch (Exception e) {
            // Any parse or index failure in any branch ends up here. It is only printed, and the
            // views keep whatever the branch had set before the failure.
            e.printStackTrace();
        }
    }


}
