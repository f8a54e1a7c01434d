/*
 * Robolectric tests of the partner application form, using partner.json with a user logged in
 * through PartnerCenterActivityTest.login. fill types the four fields and submits, so one call is
 * one submission, and a test can submit several times in a row. The tests check that a valid form
 * is stored and puts the user under review, that each field check refuses in turn without any
 * request, and that the video and service-phone links work.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPartnerActivityTest {

    /**
     * settle() lets the submit's request and its answer run before the caller reads the toast.
     */
    private static void fill(ApplicationPartnerActivity page, String content, String name, String qq, String phone) {
        ((EditText) page.findViewById(R.id.ed_content)).setText(content);
        ((EditText) page.findViewById(R.id.name)).setText(name);
        ((EditText) page.findViewById(R.id.qq)).setText(qq);
        ((EditText) page.findViewById(R.id.phone)).setText(phone);
        page.findViewById(R.id.btn_commit).performClick();
        settle();
    }

    @Test
    public void goodFormIsSentAndWaitsForReview() throws Exception {
        StubServer server = server("partner.json");
        login("tok-li");
        // utils.Jump2Activity pub_hehuorenzhongxin: not a partner yet (is_hhr "0" / hhr_checks "3")
        ApplicationPartnerActivity page = open(ApplicationPartnerActivity.class, new Intent());
        assertEquals("申请合伙人", text(page, R.id.tv_title));
        assertEquals("400-800-1234", text(page, R.id.tv_service));
        ListView intro = (ListView) page.findViewById(R.id.listview);
        // The intro list shows two entries from the seed.
        assertEquals(2, intro.getAdapter().getCount());
        fill(page, "想推广商品赚佣金", "李雷", "123456", "13900139000");
        assertEquals("提交成功！", toast());
        assertTrue(page.isFinishing());
        // The stored application carries the logged-in user's tid 10002 with the fields as typed.
        JSONObject kept = server.table("partner_applications").getJSONObject(0);
        assertEquals("10002", kept.getString("tid"));
        assertEquals("想推广商品赚佣金", kept.getString("content"));
        assertEquals("13900139000", kept.getString("phone"));
        // the user's state, which getUserInfo answers: under review
        assertEquals("0", server.find("users", "tid", "10002").getString("hhr_checks"));
        assertEquals("0", server.find("users", "tid", "10002").getString("is_hhr"));
    }

    @Test
    public void formChecksRefuse() throws Exception {
        StubServer server = server("partner.json");
        login("tok-li");
        ApplicationPartnerActivity page = open(ApplicationPartnerActivity.class, new Intent());
        // The checks run in field order, and each submission breaks only its own field. For
        // example, "1390013900" has ten digits, one fewer than "13900139000", and is refused as a
        // phone number.
        fill(page, "", "李雷", "123456", "13900139000");
        assertEquals("请描述一下您的申请合伙人的意向", toast());
        fill(page, "想推广", "", "123456", "13900139000");
        assertEquals("请填写您的姓名", toast());
        fill(page, "想推广", "李雷", "0123", "13900139000");
        assertEquals("请填写您正确的QQ", toast());
        fill(page, "想推广", "李雷", "123456", "1390013900");
        assertEquals("请填写您正确的手机号", toast());
        assertFalse(page.isFinishing());
        // No refused form reached the server, and the page stays open.
        assertTrue(server.callsTo("appapi/appHhr/sqhhr").isEmpty());
    }

    @Test
    public void videoAndServicePhone() throws Exception {
        server("partner.json");
        login("tok-li");
        // The stored working hours appear in the service popup's text.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "dayTime", "9:00-18:00");
        ApplicationPartnerActivity page = open(ApplicationPartnerActivity.class, new Intent());
        page.findViewById(R.id.ll_movie).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=hhr_movie", web.getStringExtra("url"));

        page.findViewById(R.id.ll_service).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(pop.getContentView()).containsAll(java.util.Arrays.asList("400-800-1234",
                "工作时间内拨打（9:00-18:00）")));
        // Confirming closes the popup and starts an ACTION_CALL intent for the service number as a
        // tel: URI.
        pop.getContentView().findViewById(R.id.btn_commit).performClick();
        assertFalse(pop.isShowing());
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }
}
