/*
 * Builds the invite-friends screen. initView fires four POST requests through MQuery, each tagged
 * with a flag, and onAccessComplete routes every response by that flag to fill the header stats,
 * share fields, rule image and ranking list. onClick later reads the share fields when a platform
 * in the bottom popup is tapped and hands them to UMeng ShareAction. mShakeThread and mHandler
 * share isContinue to replay a shake on the name banner every five seconds, and onDestroy stops
 * both.
 */
package com.galtezo.www.ui.newinvite;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.enty.InviteFriends;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.utils.ActivityJump;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.ToastUtil;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener{

    private ListView lvRank;
    private InviteRankAdapter rankAdapter;
    private List<InviteFriends.DataBean> rankList;
    private MQuery mq;
    private PopupWindow popWindow;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    UMShareAPI mShareAPI;
    /**
     * The four share fields stay null until the invite_friends response arrives; onClick sends
     * whatever they hold at tap time.
     */
    private String shareTitle = null;//标题
    private String shareContent = null;//内容
    private String shareImg = null;//图片
    private String shareUrl = null;//分享默认链接地址
    private LinearLayout ll_viewgone;
    private ImageView imageView;
    /**
     * Loaded only when the banner response carries non-empty text, before mShakeThread starts, so
     * getShake never runs before it is set.
     */
    private Animation shake;
    /**
     * Filled by the share response and passed as the "img" extra; it is still null if the user
     * taps before that response arrives.
     */
    private String imageruls;//邀请规则的图片
    private RelativeLayout rlInviteBg;//邀请好友背景
    private ScrollView svInviteFriend;
    private String inviteMethodUrl;
    private LinearLayout llInviteBgNext;
    /**
     * Loop flag read by mShakeThread and by mHandler; only onDestroy sets it false, which ends the
     * loop and stops any shakes still pending.
     */
    private boolean isContinue = true;
    /**
     * Created at most once, on the first non-empty banner response; the null check keeps later
     * responses from starting a second loop.
     */
    private Thread mShakeThread;
    /**
     * Sent as "p" with the ranking request; nothing in this class changes it, so only page "1" is
     * fetched.
     */
    private String page = "1";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_frends);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("邀请好友");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_invite_friend).clicked(this);
        mq.id(R.id.ll_look).clicked(this);
        mq.id(R.id.image_help).clicked(this);
        mq.id(R.id.ll_invite_method).clicked(this);
        // When not logged in, it shows a toast, opens LoginActivity and finishes; the method does
        // not return here, so the view lookups below still run.
        if (!Token.isLogin()) {
            ToastUtil.showToast("请登录后继续前往");
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }
        lvRank = (ListView) findViewById(R.id.lv_rank);
        // Keeps the list from taking focus inside the enclosing ScrollView.
        lvRank.setFocusable(false);
        imageView = (ImageView) findViewById(R.id.imageView);
        ll_viewgone = (LinearLayout) findViewById(R.id.invite_name_time);
        rlInviteBg = (RelativeLayout) findViewById(R.id.rl_invite_bg);
        svInviteFriend = (ScrollView) findViewById(R.id.sv_invite_friend);
        llInviteBgNext = (LinearLayout) findViewById(R.id.ll_invite_bg_next);
        //邀请排行榜显示开关
        if (SPUtils.getPrefString(this,"app_invitation_list_onoff","").equals("0")){
            mq.id(R.id.ll_friend_rank).visibility(View.GONE);
        }else if (SPUtils.getPrefString(this,"app_invitation_list_onoff","").equals("1")){
            mq.id(R.id.ll_friend_rank).visibility(View.VISIBLE);
        }
    }

    /**
     * Created with the no-argument constructor during construction, so messages are handled on the
     * main thread, where view animation is allowed. It checks isContinue again so a message
     * already queued when the loop stops does nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message message){
            if (isContinue) {
                getShake();
            }
        }
    };

    /**
     * Starts the shake on the banner and then sets it to GONE.
     */
    private void getShake(){
        ll_viewgone.startAnimation(shake);
        ll_viewgone.setVisibility(View.GONE);
    }

    /**
     * Background loop that sleeps 5000 ms and then posts one empty message. Started at t=0, it
     * shakes at about 5 s, 10 s, 15 s and so on. An interrupt from onDestroy breaks out of the
     * sleep, and the check after sleeping stops a message from being posted once the flag is
     * cleared.
     */
    Runnable mRunnable = new Runnable() {
        public void run() {
            while (isContinue){
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    break;
                }
                if (isContinue) {
                    mHandler.sendMessage(mHandler.obtainMessage());
                }
            }
        }
    };

    @Override
    public void initView() {
        // Relies on mq having been created in initData. The four responses return through
        // onAccessComplete with their flags, and Volley gives no fixed arrival order.
        getShare();
        getInviteName();
        getInviteFriendData();
        getInviteFriendsRank();
    }

    /**
     * 邀请好友
     */
    private void getInviteFriendData() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no parameters of its own; the invite_friends response fills the stats, the method
        // link, the backgrounds and the share fields.
        mq.request().setParams2(map).setFlag("invite_friends").byPost("https://www.shop.example/?mod=appapi&act=yqhy&ctrl=yqFriend",this);
    }

    /**
     * 邀请滚动条信息
     */
    private void getInviteName() {
        HashMap<String, String> map = new HashMap<>();
        // The login token identifies the user; the reply, flagged invitename, carries the banner
        // text in data.str.
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("invitename").byPost("http://www.shop.example/?mod=mlt&act=xrfl&ctrl=yqdt",this);
    }

    /**
     * 获取接口数据
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("get").byPost("https://www.shop.example/?mod=mlt&act=xrfl&ctrl=yqFriend",this);
    }

    /**
     * 获取分享接口数据
     */
    private void getShare() {
        HashMap<String, String> map = new HashMap<>();
        // The share response is used only for data.img, which becomes the rule image.
        mq.request().setParams3(map).showDialog(false).setFlag("share").byPost("https://www.shop.example/?act=api&ctrl=getShareInfo", this);
    }

    /**
     * 获取邀请排名接口数据
     */
    private void getInviteFriendsRank() {
        HashMap<String, String> map = new HashMap<>();
        // Ranking page number; the reply under flag invite_rank is a JSON array of rows.
        map.put("p",page);
        mq.request().setParams2(map).showDialog(false).setFlag("invite_rank").byPost("http://www.shop.example/?mod=appapi&act=yqhy&ctrl=phb", this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, even for back. When shareImg has not arrived yet, image stays null
        // and the share is sent without media.
        UMImage image = null;
        if (shareImg!=null) {
            image = new UMImage(this, shareImg);
        }
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // These four ids belong to the popup layout, so these cases are reached only after
                // showPop has created popWindow. Dismissing first also restores full window alpha
                // through the dismiss listener.
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(shareTitle)
                        .setCallback(umShareListener)
                        .withTargetUrl(shareUrl)
                        .withMedia(image)
                        .withText(shareContent)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withText(shareContent)
                        .withTargetUrl(shareUrl) //分享链接
                        .withTitle(shareTitle) //分享标题
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withMedia(image)
                        .withTitle(shareTitle)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTargetUrl(shareUrl)
                        .withTitle(shareTitle)
                        .withMedia(image)
                        .share();
                break;
            case R.id.ll_invite_method://邀请方法
                // The link comes from zq_url; if it has not loaded or is empty, the tap does
                // nothing.
                if (!TextUtils.isEmpty(inviteMethodUrl)) {
                    ActivityJump.toWebActivity(this, inviteMethodUrl);
                }
                break;
            case R.id.tv_invite_friend://立即邀请
                showPop();
                break;
            case R.id.image_help: //跳转详细说明
                // Opens the rules screen with only the rule image; the ll_look case below also
                // passes shareUrl.
                Intent intent2 = new Intent(this, InviteRulsActiivty.class);
                intent2.putExtra("img", imageruls);
                startActivity(intent2);
                break;
            case R.id.ll_look: //查看
                Intent intent = new Intent(this, InviteRulsActiivty.class);
                intent.putExtra("img", imageruls);
                intent.putExtra("shareUrl", shareUrl);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Any exception from parsing or a missing field is caught and printed, so a malformed
        // reply leaves that part of the screen unfilled instead of crashing.
        try {
            // Each branch tests its flag before NetResult.isSuccess, and && short-circuits, so
            // isSuccess runs only for the branch that matches.
            if (flag.equals("invitename")&&NetResult.isSuccess(this, isSuccess, result, error)){//获取邀请滚动条名字
                JSONObject json = JSONObject.parseObject(result);
                if (json.getString("success").equals("1")) {
                    JSONObject data = json.getJSONObject("data");
                    // The banner is shown, and the shake loop started, only for text that is
                    // neither null nor empty.
                    if (data.getString("str") != null) {
                        if (!data.getString("str").equals("")) {
                            ll_viewgone.setVisibility(View.VISIBLE);
                            mq.id(R.id.invite_name).text(data.getString("str"));
                            shake = AnimationUtils.loadAnimation(this, R.anim.shake_ludan_order);//加载动画资源文件
                            if (mShakeThread == null) {
                                mShakeThread = new Thread(mRunnable);
                                mShakeThread.start();
                            }
                        }
                    }
                }
            }
            if (flag.equals("share")&&NetResult.isSuccess(this, isSuccess, result, error)){//获取分享信息
                JSONObject json = JSONObject.parseObject(result);
                imageruls = json.getJSONObject("data").getString("img");
            }
            if (flag.equals("invite_friends")&&NetResult.isSuccess(this, isSuccess, result, error)) {//邀请好友
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                // Loads the main background from invite_bj; next_invite_bj below does the same for
                // the lower block.
                ImageUtils.loadLayoutBg(this, data.getString("invite_bj"), rlInviteBg);
                mq.id(R.id.tv_invite_tid).text(data.getString("tgid"));
                mq.id(R.id.tv_invite_money).text(data.getString("xr_hb"));
                mq.id(R.id.tv_update_description).text(data.getString("str5"));
                mq.id(R.id.tv_invite_friend_num).text(data.getString("yqcount"));
                mq.id(R.id.tv_invite_return_price).text(data.getString("flmoney"));
                mq.id(R.id.tv_invite_grab_red_num).text(data.getString("hbcount"));
                inviteMethodUrl = data.getString("zq_url");

                // Stored for onClick; the share title comes from shareInfo and the body from
                // ml_shareInfo_two.
                shareTitle = data.getString("shareInfo");
                shareContent =  data.getString("ml_shareInfo_two");
                shareImg =  data.getString("shareImg");
                shareUrl =  data.getString("share_url");
                ImageUtils.loadLayoutBg(this, data.getString("next_invite_bj"),llInviteBgNext);
            }
            if (flag.equals("invite_rank")&&NetResult.isSuccess(this, isSuccess, result, error)) {//邀请排名
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray data = jsonObject.getJSONArray("data");
                // The array is written back to a string and parsed into typed beans; each response
                // replaces the list and the adapter as a whole.
                rankList = JSON.parseArray(data.toJSONString(), InviteFriends.DataBean.class);
                rankAdapter = new InviteRankAdapter(this,rankList);
                lvRank.setAdapter(rankAdapter);
                // On a move gesture the list asks the outer ScrollView not to intercept, so the
                // nested list can scroll itself. Returning false leaves the event to the list's
                // normal handling.
                lvRank.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_MOVE) {
                            //通知当前ScrowView不要抢占触摸事件
                            svInviteFriend.requestDisallowInterceptTouchEvent(true);
                        }

                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPop() {
        // A new popup view and window are built on each tap of the invite button, and the four
        // platform buttons are wired back to onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite,null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout) view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWindow.setFocusable(true);

        // 设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup shows; the dismiss listener sets it back
        // to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // 设置PopupWindow是否能响应外部点击事件
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume touches, so they go on to the popup's own
                // handling.
                return false;
            }
        });
        // 设置消失监听事件
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable() );
        // Shown along the bottom edge, using the pop_like view only to get a window token.
        popWindow.showAtLocation((View) findViewById(R.id.pop_like), Gravity.BOTTOM,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMeng so a share that went through another app's screen can
        // finish and reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Success does nothing; error and cancel are only logged with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag first so neither the loop nor the handler acts again. It then interrupts
        // the sleeping thread so it exits at once, and removes queued messages so none arrive
        // after destroy.
        isContinue = false;
        if (mShakeThread != null) {
            mShakeThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
