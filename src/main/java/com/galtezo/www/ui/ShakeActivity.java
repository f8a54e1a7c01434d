/*
 * Runs a "shake for a product" screen. A logged-in user gets a recommended product on entry, and a
 * strong accelerometer reading or a tap on the shake button plays a sound, vibrates and then opens
 * a popup with a second product and a message. Each request goes through MQuery with a string
 * flag. All replies arrive in onAccessComplete, which matches that flag to decide which views and
 * fields to fill. The isShake field links the sensor callback and the popup: one shake triggers
 * one popup, and closing the popup allows the next shake. A second popup offers sharing to four
 * social platforms through the Umeng share SDK.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.galtezo.www.R;
import com.galtezo.www.RequestUtils;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.Urls;
import com.galtezo.www.utils.AppNameUtis;
import com.galtezo.www.utils.L;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;
import com.galtezo.www.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;

public class ShakeActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, NetAccess.NetAccessListener {

    private ImageView shake, goods_img;
    private SensorManager mSensorManger;
    /**
     * Gate for sensor-triggered shakes: onSensorChanged clears it before calling shake(), and only
     * the result popup's dismiss listener sets it back to true, so a burst of readings over the
     * threshold yields one popup.
     */
    private boolean isShake = true;
    private TextView goodsTitle, old, oldPrice, now, price, pop_price, pop_old_price, pop_fan, pop_title, pop_msg;
    private ProgressBar pg;
    private MediaPlayer mediaPlayer;
    /**
     * Both flags are false until the first onResume sets them. Before that,
     * playBeepSoundAndVibrate does nothing.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Applied to both left and right channels of the player, so the beep plays at one tenth of
     * full stream volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private MQuery mq;
    private View shake_title;
    /**
     * fnuo_id and id come from the "get" reply and feed the recommend button. pop_id and shake_id
     * come from the "shake" reply and feed the popup's buy button.
     */
    private String fnuo_id, id, pop_id, shake_id;
    private String one_url, two_url;
    private RelativeLayout goods_ly;
    private LinearLayout buy_ly;
    private View view;
    private ImageView pop_img;
    private LinearLayout share;
    private PopupWindow popWindow,popWindow2;
    UMShareAPI mShareAPI;
    private LinearLayout wechat_circle,wechat_friend,sina_ly,qzone_ly;
    /**
     * share_word and share_img are filled by the "share_info" reply. They stay null until it
     * arrives, so a share made earlier carries null text and image.
     */
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;
    private String get_jd = null;
    private String shake_jd = null;
    private String yhq_price  = null;
    private String shake_yhq = null;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shake);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("摇一摇");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.shake).clicked(this);
        mq.id(R.id.recommemd).clicked(this);
        shake = (ImageView) findViewById(R.id.shake);
        goods_img = (ImageView) findViewById(R.id.goods_img);
        pg = (ProgressBar) findViewById(R.id.shake_pg);
        shake_title = findViewById(R.id.shake_title);
        goodsTitle = (TextView) findViewById(R.id.goods_title);
        old = (TextView) findViewById(R.id.old);
        oldPrice = (TextView) findViewById(R.id.old_price);
        now = (TextView) findViewById(R.id.now);
        price = (TextView) findViewById(R.id.tv_goods_discount_price);
        // Fake bold thickens the stroke of the existing typeface on these five labels without
        // needing a bold font file.
        TextPaint tp1 = goodsTitle.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = old.getPaint();
        tp2.setFakeBoldText(true);
        TextPaint tp3 = oldPrice.getPaint();
        tp3.setFakeBoldText(true);
        TextPaint tp4 = now.getPaint();
        tp4.setFakeBoldText(true);
        TextPaint tp5 = price.getPaint();
        tp5.setFakeBoldText(true);
        mSensorManger = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_init_rotate);
        // A repeat count of 2 plays the entrance rotation three times in total.
        animation.setRepeatCount(2);
        shake.startAnimation(animation);
        // The invite link is the base share URL followed by the stored nickname, then "&tid=" and
        // the stored tid. For example, nickname "amy" and tid "7" give base + "amy&tid=7". Missing
        // preferences add empty strings.
        share_url = Urls.share_url+ SPUtils.getPrefString(ShakeActivity.this,"nickname","")+"&tid="+SPUtils.getPrefString(ShakeActivity.this,"tid","");
        L.i(share_url);
        //进来先判断是否登录
        if (!Token.getToken(this).equals("")) {
            getData();

        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();

        }
    }

    /**
     * Requests the product shown on the main page. It posts to the same endpoint with the same
     * token and sign as shakeData, and only the "get" flag makes onAccessComplete write the reply
     * into the main-page views rather than the popup.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        // The sign is computed over the literal key "token" followed by the token value, the same
        // pair sent in the map.
        map.put("sign", Sign.getSign("token" + Token.getToken(this)));
        mq.request().setParams(map).setFlag("get").byPost("https://www.mall.example/?act=api&ctrl=shake", this);
    }

    @Override
    public void initView() {
        // Uses mq, which is assigned only in initData, so initData must already have run.
        getShareInfo();//获取分享的信息
    }

    //请求分享的信息
    private void getShareInfo() {
        HashMap<String,String> map = new HashMap<>();
        map.put("sign",Sign.getSign());
        mq.request().setParams(map).setFlag("share_info").byPost("https://www.mall.example/?act=api&ctrl=getShareInfo",this);
    }

    private void shakeData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("sign", Sign.getSign("token" + Token.getToken(this)));
        mq.request().setParams(map).setFlag("shake").byPost("https://www.mall.example/?act=api&ctrl=shake", this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, before the switch, from whatever share_img holds at that moment.
        UMImage image = new UMImage(this, share_img); //网络图片
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // The four platform cases can only fire after showShare has created popWindow2 and
                // registered this activity on those rows. Each case closes the picker before
                // handing off to the share SDK.
                popWindow2.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_word)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .share();
                break;
            case R.id.wechat_friend:
                popWindow2.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withTargetUrl(share_url)
                        .withText(share_word)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();
                break;
            case R.id.sina:
                popWindow2.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_word)
                        .withMedia(image)
                        .withTargetUrl(share_url)
                        .share();
                break;
            case R.id.qzone:
                popWindow2.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_word)
                        .withTargetUrl(share_url)
                        .withMedia(image)
                        .share();
                break;
            case R.id.share:
             showShare();
                break;
            case R.id.recommemd:
            // Opens details for the main-page product using the values stored by the "get" reply.
            // These are null if that reply has not arrived or failed.
            RequestUtils.getInstance(this).setId(id).setFnuoId(fnuo_id).setYhqPrice(yhq_price).showDetail();

                break;
            case R.id.shake:
                shake();
                break;
        }
    }

    //显示分享的框
    private void showShare() {
        // A new picker view and popup are built on every share tap, and the row fields are
        // overwritten each time.
        View share_view = LayoutInflater.from(ShakeActivity.this).inflate(R.layout.pop_invite, null);
        wechat_circle = (LinearLayout) share_view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout) share_view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout) share_view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) share_view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow2 = new PopupWindow(share_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow2.setFocusable(true);
        popWindow2.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // With a non-null background, the popup can be closed by touching outside it or pressing
        // back.
        popWindow2.setBackgroundDrawable(new BitmapDrawable());
        popWindow2.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
    }

    //摇一摇信息
    private void shakeMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        map.put("sign", Sign.getSign("token" + Token.getToken(this)));
        mq.request().setParams(map).setFlag("shakemsg").byPost("https://www.mall.example/?act=api&ctrl=shakemessage", this);
    }

    //摇一摇的时候
    private void shake() {
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.shake_rotate);
        animation2.setRepeatCount(2);
        shake.startAnimation(animation2);
        playBeepSoundAndVibrate();
        // The button is hidden here and shown again only by the result popup's dismiss listener.
        shake.setVisibility(View.GONE);
        // Each Handler binds to the looper of the thread calling shake(), which is the main thread
        // for view clicks and for sensor events registered without a handler. Its callbacks can
        // therefore touch views directly.
        Handler h1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pg.setVisibility(View.VISIBLE);
            }
        };
        // Timeline after a shake: at 400 ms the progress bar appears, and at 1500 ms it hides
        // while the result popup opens.
        h1.sendEmptyMessageDelayed(0, 400);
        Handler h4 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pg.setVisibility(View.GONE);
            }
        };
        h4.sendEmptyMessageDelayed(0, 1500);

        Handler h2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Activity ac = ShakeActivity.this;
                while (ac.getParent() != null) {
                    ac = ac.getParent();
                }
                // Any exception while building or showing the popup is printed and dropped, so the
                // shake button stays hidden and isShake stays false.
                try {
                    showPop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        h2.sendEmptyMessageDelayed(0, 1500);
    }

    //显示pop
    private void showPop() {
        // A new popup and view are built for every shake, replacing the pop_* view fields that
        // onAccessComplete writes into.
        view = LayoutInflater.from(this).inflate(R.layout.pop_shake, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setFocusable(true);
        share = (LinearLayout) view.findViewById(R.id.share);
        share.setOnClickListener(this);
        pop_msg = (TextView) view.findViewById(R.id.shake_msg);
        goods_ly = (RelativeLayout) view.findViewById(R.id.goods_detail);
        buy_ly = (LinearLayout) view.findViewById(R.id.buy_now);
        pop_img = (ImageView) view.findViewById(R.id.img);
        pop_fan = (TextView) view.findViewById(R.id.fan);
        pop_old_price = (TextView) view.findViewById(R.id.old_price);
        pop_price = (TextView) view.findViewById(R.id.tv_goods_discount_price);
        pop_title = (TextView) view.findViewById(R.id.tv_title);
        // Strikes through the original price so it reads as the pre-discount amount next to the
        // current price.
        pop_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both requests start only after the pop_* views above have been looked up. Their replies
        // are applied to these views whenever they arrive, which can be after the popup is already
        // visible.
        shakeData();
        shakeMsg();
        // Dims the product panel to 70% opacity.
        goods_ly.setAlpha(0.7f);
        buy_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestUtils.getInstance(ShakeActivity.this).setId(shake_id)
                        .setFnuoId(pop_id).setYhqPrice(shake_yhq).showDetail();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the result popup is the only path that shows the shake button again
                // and re-arms sensor shakes.
                shake.setVisibility(View.VISIBLE);
                isShake = true;
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Anchored below the title bar, so the full-size popup starts under it.
        popWindow.showAsDropDown(shake_title);
    }

    private void initBeepSound() {
        // Builds the player at most once. After that it is reused across resumes, even if playBeep
        // later turns false.
        if (playBeep && mediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.shake_sound);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The descriptor can be closed right after setDataSource returns, because the
                // player keeps its own reference.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is dropped, so later shakes vibrate but play no
                // sound.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        // Playback needs both the current ringer check and a prepared player.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The beep is allowed only in normal ringer mode. Silent or vibrate mode turns it off for
        // this resume, while vibration is still enabled.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        // The listener is registered here and removed in onPause, so shakes are detected only
        // while this screen is in the foreground.
        mSensorManger.registerListener(this, mSensorManger.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManger.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        float value1 = values[0];
        float value2 = values[1];
        float value3 = values[2];
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is checked on its own against 15 m/s², which is well above the roughly 9.8
            // m/s² gravity reading of a phone at rest. For example, readings (3, 16.2, 4) trigger
            // a shake because |16.2| ≥ 15, as long as isShake is still true.
            if ((Math.abs(value1) >= 15 || Math.abs(value2) >= 15 || Math.abs(value3) >= 15) && isShake) {
                isShake = false;
                shake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the finished clip so the next start() in playBeepSoundAndVibrate plays the
            // sound from its beginning.
            mediaPlayer.seekTo(0);
        }
    };


    @Override
    public void onAccessComplete(boolean isOk, String data, VolleyError error, String flag) {
        // Any parsing or view error in any branch is swallowed by the empty catch, leaving earlier
        // values in place.
        try {
            if (flag.equals("get") && NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jo1 = JSONObject.parseObject(data);
                JSONObject jo2 = jo1.getJSONObject("data");
                fnuo_id = jo2.getString("fnuo_id");
                id = jo2.getString("id");
                goodsTitle.setText(jo2.getString("goods_title"));
                // dontAnimate shows the loaded image at once, without Glide's cross-fade.
                Glide.with(this).load(jo2.getString("goods_img_max")).dontAnimate().into(goods_img);
                // The cashback amount is followed by the app's rebate label from AppNameUtis.
                price.setText(jo2.getString("returnfb") + AppNameUtis.getFanliName(this));
                oldPrice.setText(jo2.getString("goods_price"));
                one_url = jo2.getString("highcommission_wap_url");
                get_jd = jo2.getString("jd_url");
                yhq_price = jo2.getString("yhq_price");
            }
            if (flag.equals("shake") && NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jo = JSONObject.parseObject(data);
                JSONObject jo2 = jo.getJSONObject("data");
                pop_id = jo2.getString("fnuo_id");
                shake_id = jo2.getString("id");
                pop_title.setText(jo2.getString("goods_title"));
                Glide.with(this).load(jo2.getString("goods_img_max")).dontAnimate().into(pop_img);
                // Prices get a "¥" prefix. The rebate line is "返" plus returnfb plus the rebate
                // label, so returnfb "3.5" shows as "返3.5" followed by that label.
                pop_price.setText("¥" + jo2.getString("goods_price"));
                pop_old_price.setText("¥" + jo2.getString("goods_cost_price"));
                pop_fan.setText("返" + jo2.getString("returnfb") + AppNameUtis.getFanliName(this));
                two_url = jo2.getString("highcommission_wap_url");
                shake_jd = jo2.getString("jd_url");
                // Stored for the popup's buy button, alongside pop_id and shake_id.
                shake_yhq = jo2.getString("yhq_price");

            }
            if (flag.equals("send") && NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jo = JSONObject.parseObject(data);
                L.i(jo.getString("msg"));

            }
            if (flag.equals("addfoot") && NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jo = JSONObject.parseObject(data);
                L.i(jo.getString("msg"));
            }
            if (flag.equals("shakemsg") && NetResult.isSuccess(this, isOk, data, error)) {
                JSONObject jo1 = JSONObject.parseObject(data);
                JSONObject jo2 = jo1.getJSONObject("data");
                pop_msg.setText(jo2.getString("r_message"));
            }
            if (flag.equals("share_info")&&NetResult.isSuccess(this,isOk,data,error)){
                JSONObject jo1 =JSONObject.parseObject(data);
                JSONObject jo2 = jo1.getJSONObject("data");
                // Only the text and image are taken from this reply. The target link stays the one
                // built in initData.
                share_word = jo2.getString("word");
                share_img = jo2.getString("img");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps in a placeholder layout and clears the shake reference after the base teardown.
        setContentView(R.layout.activity_null);
        shake = null;
        if (mediaPlayer != null) {
            // Stops and frees the native player. mediaPlayer itself is not cleared.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Unregisters again in case onPause did not run first. Removing a listener twice has no
        // effect.
        mSensorManger.unregisterListener(this);
    }

    //微信分享的回调函数
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share is logged. Errors and cancellations are ignored.
            Log.d("plat","platform"+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the platform client's result so the share SDK can finish the share and fire
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
