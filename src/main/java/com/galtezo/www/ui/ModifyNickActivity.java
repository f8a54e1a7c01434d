/*
 * Edits the nickname. The field is prefilled from the locally saved nickname. A trimmed, non-blank
 * value is posted to updateUser together with the login token. On success the value is stored
 * locally and handed back to the calling screen before this one closes. The nick field carries the
 * submitted value from the click to the reply.
 */
package com.galtezo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.galtezo.www.R;
import com.galtezo.www.dao.BaseActivity;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.network.NetAccess;
import com.galtezo.www.network.NetResult;
import com.galtezo.www.utils.SPUtils;
import com.galtezo.www.utils.Token;

import java.util.HashMap;

/**
 * 修改昵称：保存后返回新昵称（resultCode 8，"nick"）
 */
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    /**
     * Captured at submit time; the reply handler saves and returns this value, not whatever the
     * field holds by then.
     */
    private String nick;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_nick);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("修改昵称");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        mq.id(R.id.edit_nick).text(SPUtils.getPrefString(this, "nickname", ""));
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                // Trimming makes an all-space entry count as empty and keeps surrounding spaces
                // from being sent.
                nick = mq.id(R.id.edit_nick).getText().trim();
                if (TextUtils.isEmpty(nick)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("nickname", nick);
                    map.put("token", Token.getToken(this));
                    // Sent through setParams3 with no sign entry, unlike the phone and email
                    // screens, which add a sign and use setParams.
                    mq.request().setParams3(map).setFlag("nick")
                            .byPost("https://www.shop.example/?act=api&ctrl=updateUser", this);
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("nick") && NetResult.isSuccess(this, success, object, error)) {
            SPUtils.setPrefString(this, "nickname", nick);
            Intent intent = new Intent();
            intent.putExtra("nick", nick);
            // Set only on success, so Back or a failed request leaves the caller with
            // RESULT_CANCELED and no extra.
            setResult(8, intent);
            finish();
        }
    }
}
