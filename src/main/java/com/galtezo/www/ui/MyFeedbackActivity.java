/*
 * Collects a feedback message, a feedback type picked from a popup and an optional contact entry,
 * then posts them and closes the screen once the reply is accepted. initData binds the click
 * handlers and the two EditText fields, and onClick checks the input and builds the request.
 * showPop writes the chosen type into the type label, and onClick later reads that label back,
 * both to check that a type was chosen and as the value it posts. That label is the only state the
 * popup and the submit step share.
 */
package com.galtezo.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.network.OkhttpUtils;
import com.galtezo.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;

public class MyFeedbackActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Kept as a field so each option's listener inside showPop can dismiss the popup; every
     * showPop call replaces it with a new one.
     */
    PopupWindow pop;
    /**
     * feedback holds the required message; content is bound to the phone view and only decides
     * whether a contact value is sent.
     */
    private EditText feedback, content;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("意见反馈");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        mq.id(R.id.choose_ll).clicked(this);//选择反馈类型
        feedback = (EditText) findViewById(R.id.feedback);
        content = (EditText) findViewById(R.id.phone);
    }

    @Override
    public void initView() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                this.finish();
                break;
            case R.id.btn_commit://提交
                // Checked before the type, so an empty message is reported first even when no type
                // has been chosen either.
                if (TextUtils.isEmpty(feedback.getText().toString())) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();//判断是否有输入，如果没有弹出提示
                } else {
                    // The label still showing its placeholder means no option in the popup has
                    // been tapped yet, since every option overwrites that text.
                    if (mq.id(R.id.type).getText().equals("请选择")) {
                        Toast.makeText(this, "请选择反馈类型", Toast.LENGTH_SHORT).show();//判断是否有选择反馈类型，如果没有弹出提示
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("content", feedback.getText().toString());//反馈内容
                        map.put("type", mq.id(R.id.type).getText());//反馈类型
                        // Both branches put a phone entry, so the request always carries that key,
                        // empty when nothing was typed.
                        if (TextUtils.isEmpty(content.getText().toString())) {//如果联系方式为空
                            map.put("phone", "");
                        } else {
                            // Reads the same phone view that content wraps, through MQuery instead
                            // of the EditText.
                            map.put("phone", mq.id(R.id.phone).getText());//否则传递用户编辑的内容
                        }
                        // This activity is passed as the listener, so the reply comes back through
                        // onAccessComplete.
                        mq.okRequest().setParams2(map).byPost("https://www.shop.example/?act=api&ctrl=setideasBox", this);
                    }
                }
                break;
            case R.id.choose_ll://选择反馈类型
                showPop();
                break;
        }
    }

//反馈类型弹出框

    private void showPop() {
        // The decor view only serves as the anchor for showAtLocation; with MATCH_PARENT in both
        // directions and CENTER gravity, the popup covers the whole window.
        View parentView = getWindow().getDecorView();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_feedback, null);
        pop = new PopupWindowUtils(this, view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // Each option writes its label into the type view and then dismisses the popup, so
        // choosing again simply overwrites the earlier choice.
        view.findViewById(R.id.type_1).setOnClickListener(new View.OnClickListener() {
            //功能出错
            @Override
            public void onClick(View v) {
                mq.id(R.id.type).text("功能出错");
                pop.dismiss();
            }
        });
        view.findViewById(R.id.type_2).setOnClickListener(new View.OnClickListener() {
            //信息错误
            @Override
            public void onClick(View v) {
                mq.id(R.id.type).text("信息错误");
                pop.dismiss();
            }
        });
        view.findViewById(R.id.type_3).setOnClickListener(new View.OnClickListener() {
            //出现闪退
            @Override
            public void onClick(View v) {
                mq.id(R.id.type).text("出现闪退");
                pop.dismiss();
            }
        });
        view.findViewById(R.id.type_4).setOnClickListener(new View.OnClickListener() {
            //页面显示错位
            @Override
            public void onClick(View v) {
                mq.id(R.id.type).text("页面错乱");
                pop.dismiss();
            }
        });
        view.findViewById(R.id.type_5).setOnClickListener(new View.OnClickListener() {
            //出现乱码
            @Override
            public void onClick(View v) {
                mq.id(R.id.type).text("出现乱码");
                pop.dismiss();
            }
        });
        // Cancel only dismisses, so whatever type was shown before opening the popup stays in
        // place.
        view.findViewById(R.id.type_7).setOnClickListener(new View.OnClickListener() {
            //取消按钮
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String s) {
        JSONObject json = JSONObject.parseObject(object);
        // On acceptance, the server's msg field is shown as a toast before the screen closes;
        // otherwise this method does nothing more.
        if (NetResult.isSuccess3(this, success, object, error)) {
            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
}
