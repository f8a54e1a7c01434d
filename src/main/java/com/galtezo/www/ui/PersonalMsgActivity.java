/*
 * Shows and edits the signed-in user's profile: each resume posts the stored token to getUserInfo
 * and fills the views from the reply, and each row click opens an editing screen. The avatar flow
 * runs through several callbacks: a click checks permission, a popup offers camera or album,
 * CropImageUtils returns the picture and crops it, and a worker thread converts the crop to a
 * string. A Handler message then brings that string back to the main thread, and UpdateHead posts
 * it. Both network replies come back to onAccessComplete and are told apart by their flag, "data"
 * or "head".
 */
package com.galtezo.www.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.permission.CheckPermission;
import com.galtezo.www.permission.CropImageUtils;
import com.galtezo.www.permission.ToastUtils;
import com.galtezo.www.ui.setting.BindAlipayActivity;
import com.galtezo.www.utils.PhotoEditor;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Sign;

import java.util.HashMap;

public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Query helper built in initData and used for every view lookup and network request, so
     * initData must run before onResume's getData.
     */
    private MQuery mq;
    private PopupWindow popWindow;
    private LinearLayout cancel;
    private Dialog mdialog;
    private LinearLayout gallery;
    private LinearLayout photo;
    /**
     * String form of the cropped avatar, written on the worker thread and read on the main thread
     * after the Handler message.
     */
    private String newpic;
    /**
     * Cropped bitmap kept after encoding so a successful upload can show it without reloading from
     * the server.
     */
    private Bitmap bm;
    /**
     * When true, the "data" reply also reloads the avatar from its head_img URL.
     */
    private boolean head_update = true;
    private CheckPermission checkPermission;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_msg);
        //权限申请结果回调
        checkPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                showPop();
            }

            @Override
            public void negativeButton() {
                ToastUtils.showLongToast("权限申请失败！");
            }
        };

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("个人资料");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.my_head).clicked(this);
        mq.id(R.id.my_nick).clicked(this);
        mq.id(R.id.my_alipay).clicked(this);
        mq.id(R.id.my_phone).clicked(this);
        mq.id(R.id.my_email).clicked(this);
        mq.id(R.id.my_area).clicked(this);
        mq.id(R.id.rl_account_association).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means the values edited on the nickname, phone, email, area
        // or Alipay screens show up when the user returns here.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SPUtils.getPrefString(this, "token", ""));
        String token = SPUtils.getPrefString(this, "token", "");
        // The sign is computed over the literal key joined to the value, so a token "abc" is
        // signed as Sign.getSign("tokenabc").
        map.put("sign", Sign.getSign("token" + token));
        mq.request().setParams(map).setFlag("data").byPost("https://www.shop.example/?act=api&ctrl=getUserInfo", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                this.finish();
                break;
            //头像
            case R.id.my_head:
                FirstShowPop();
                break;
            //昵称
            case R.id.my_nick:
                Intent nick = new Intent(this, ModifyNickActivity.class);
                startActivity(nick);
                break;
            //支付宝
            case R.id.my_alipay:
                Intent alipay = new Intent(this, BindAlipayActivity.class);
                // The title is chosen from the displayed Alipay text: an empty account label gives
                // the bind title, and any text gives the modify title.
                alipay.putExtra("title", mq.id(R.id.alipay_account).getText().equals("") ? "绑定支付宝" : "修改支付宝");
                alipay.putExtra("phone", mq.id(R.id.phone).getText());
                startActivity(alipay);
                break;
            //联系方式
            case R.id.my_phone:
                // Unlike the Alipay row, this choice reads the phone saved in preferences under
                // "user_phone", not the text on screen.
                if (SPUtils.getPrefString(this, "user_phone", "").equals("")) {
                    Intent intent = new Intent(this, ModifyPhoneActivity.class);
                    intent.putExtra("title", "绑定手机号");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ModifyPhoneActivity.class);
                    intent.putExtra("title", "修改手机号");
                    startActivity(intent);
                }
                break;
            //邮箱
            case R.id.my_email:
                Intent email = new Intent(this, ModifyEmailActivity.class);
                startActivity(email);
                break;
            //所在地
            case R.id.my_area:
                Intent intent = new Intent(this, ProvinceActivity.class);
                startActivity(intent);
                break;
            //账号关联
            case R.id.rl_account_association:
                Intent taobao = new Intent(this, AccountAssociationActivity.class);
                startActivity(taobao);
                break;
        }
    }

    //检查权限后显示修改头像弹出框
    private void FirstShowPop() {
        // Runtime permissions exist only from API 23, so only those devices go through
        // CheckPermission, whose success callback then calls showPop; older devices open the popup
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission.permission(101);
        } else {
            showPop();
        }
    }


    /**
     * 修改头像弹出框
     */
    @SuppressLint("InlinedApi")
    @SuppressWarnings("all")
    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head, null);

        popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //获取焦点
        popWindow.setFocusable(true);
        //设置背景透明度
        final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup is open; the dismiss listener
        // below restores it to 1.0, so every way of closing the popup must go through dismiss.
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass through to the popup's normal handling.
                return false;
            }

        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });
        // An empty drawable gives the popup a background, which older platform versions need
        // before outside touches or back presses will close it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());


        // Anchored to the pop_main view at the bottom, with no offset, so the sheet sits along the
        // bottom edge of the screen.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);

        gallery = (LinearLayout) view.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();


                // The view with id gallery starts the camera, while the view with id photo below
                // opens the album.
                getImageFromCamera();
            }
        });

        photo = (LinearLayout) view.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
                setImage();
            }
        });
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popWindow.dismiss();
            }
        });


    }

    private void setImage() {
        CropImageUtils.getInstance().openAlbum(this);
    }

    protected void getImageFromCamera() {
        CropImageUtils.getInstance().takePhoto(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7 with result code 8 carries a new nickname in the "nick" extra, which is
        // shown at once.
        if (requestCode == 7 && resultCode == 8) {
            mq.id(R.id.nick).text(data.getStringExtra("nick"));
        }
        // Every result is also passed to CropImageUtils, which calls back only for the steps it
        // recognises: a captured or picked image is sent on to cropping, and a finished crop
        // starts the upload chain.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            //拍照完成
            @Override
            public void takePhotoFinish(String path) {
                //执行裁剪功能
                CropImageUtils.getInstance().cropPicture(PersonalMsgActivity.this, path);
            }

            //选择相册完成
            @Override
            public void selectPictureFinish(String path) {
                //执行裁剪功能
                CropImageUtils.getInstance().cropPicture(PersonalMsgActivity.this, path);
            }

            //裁剪图片完成
            @Override
            public void cropPictureFinish(final String path) {
                // Non-cancelable loading dialog that stays until the "head" reply in
                // onAccessComplete dismisses it.
                mdialog = new Dialog(PersonalMsgActivity.this, R.style.LoadingProgressBar);
                mdialog.setContentView(R.layout.layout_loading);
                mdialog.setCancelable(false);
                mdialog.show();
                // Decoding and string conversion of the image run off the main thread; the results
                // go through the shared fields, and only the message crosses back.
                new Thread(new Runnable() {
                    @SuppressWarnings("all")
                    public void run() {
                        bm = PhotoEditor.getbitmap(path);
                        newpic = PhotoEditor.bitmaptoString(bm);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * creates it, here the main thread during activity construction, so UpdateHead runs where the
     * views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UpdateHead(newpic);
                    break;
            }
        }
    };


    private void UpdateHead(String newpic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("img", newpic);
        map.put("token", SPUtils.getPrefString(this, "token", ""));
        // Unlike getData, this request sends no sign, and it uses setParams3 rather than
        // setParams.
        mq.request().setParams3(map).setFlag("head").byPost("https://www.shop.example/?act=api&ctrl=updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        // Any parse failure, missing key or null reply is caught and printed, which leaves the
        // screen as it was.
        try {
            if (flag.equals("data")) {
                JSONObject j = JSONObject.parseObject(object);
                // Fields are filled only when the reply's success value is the string "1".
                if (j.getString("success").equals("1")) {
                    JSONObject json = j.getJSONObject("data");
                    if (head_update) {
                        mq.id(R.id.head).image(json.getString("head_img"));
                    }
                    mq.id(R.id.nick).text(json.getString("nickname"));
                    mq.id(R.id.taobao_account).text(json.getString("three_nickname"));
                    mq.id(R.id.area_tv).text(json.getString("address"));
                    // Each optional field replaces the placeholder and turns gray only when the
                    // server value is non-empty; an empty value keeps the layout's default text
                    // and color.
                    if (!json.getString("zfb_au").equals("")) {
                        mq.id(R.id.alipay_account).text(json.getString("zfb_au")).textColor(getResources().getColor(R.color.gray));
                    }
                    if (!json.getString("phone").equals("")) {
                        mq.id(R.id.phone).text(json.getString("phone")).textColor(getResources().getColor(R.color.gray));
                    }
                    if (!json.getString("email").equals("")) {
                        mq.id(R.id.email_tv).text(json.getString("email")).textColor(getResources().getColor(R.color.gray));
                    }
                }
            }
            if (flag.equals("head")) {
                // The dialog is closed before the result is checked, so a failed upload does not
                // leave the non-cancelable dialog on screen.
                if (mdialog != null) {
                    if (mdialog.isShowing()) {
                        mdialog.dismiss();
                    }
                }
                if (NetResult.isSuccess(this, success, object, error)) {
                    // On success the cropped bitmap kept in bm is shown directly instead of
                    // fetching the new avatar URL.
                    mq.id(R.id.head).image(bm);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
