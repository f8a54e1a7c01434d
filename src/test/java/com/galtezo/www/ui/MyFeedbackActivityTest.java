/*
 * Robolectric test of the feedback form against the stub seeded from service.json, with a user
 * token stored. It submits three times: first with nothing filled in, then without a type, then
 * complete. The two refusal toasts show that content is checked before type. The final submit
 * finishes the activity and leaves a row in the ideas table, whose four fields are compared as one
 * list.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFeedbackActivityTest {

    /** The feedback text and the contact both reach the server, each under its own name. */
    @Test
    public void sendsFeedbackWithTypeAndContact() throws Exception {
        StubServer server = server("service.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        MyFeedbackActivity activity = open(MyFeedbackActivity.class, new Intent());
        // Nothing is filled in yet, so the content check is the one that fires.
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("反馈内容不能为空", toast());
        ((EditText) activity.findViewById(R.id.feedback)).setText("商品详情页图片加载不出来");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择反馈类型", toast());

        activity.findViewById(R.id.choose_ll).performClick();
        // The type picker is a popup window, found as the latest one the application showed.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.type_2).performClick();
        assertEquals("信息错误", text(activity, R.id.type));
        ((EditText) activity.findViewById(R.id.phone)).setText("13800001111");
        activity.findViewById(R.id.btn_commit).performClick();
        // Submitting is asynchronous, so the test waits for the activity to finish before it reads
        // the toast and the table.
        await(activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        // The first ideas row is expected to carry tid 10001, the user the stub ties to tok_user,
        // next to the chosen type, the content and the contact phone.
        JSONObject idea = server.table("ideas").getJSONObject(0);
        assertEquals(Arrays.asList("10001", "信息错误", "商品详情页图片加载不出来", "13800001111"), Arrays.asList(
                idea.getString("tid"), idea.getString("type"), idea.getString("content"), idea.getString("phone")));
    }
}
