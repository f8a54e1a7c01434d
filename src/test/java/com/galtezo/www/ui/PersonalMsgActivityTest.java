/*
 * Robolectric tests of the profile screen and its edit screens, run against a stub server seeded
 * from account.json. profile() logs in by writing the token and phone preferences. Edits that need
 * a verification code read the issued code back from the server. After each edit, reopening the
 * profile shows the server's updated values. The tests also cover choosing a province and then a
 * city, an avatar upload refused because the token has expired, and refusals for a taken phone, a
 * wrong code, an empty nick and an unknown token.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.setting.BindAlipayActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalMsgActivityTest {

    /** 小明 is logged in; the Me tab opens the profile with a plain intent. */
    private PersonalMsgActivity profile() {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_phone", "13800138000");
        return open(PersonalMsgActivity.class, new Intent());
    }

    /**
     * Builds each row fresh from the adapter, with no recycled view, and clicks the first one
     * containing the name. If no row matches, it throws an AssertionError.
     */
    private static void clickRow(Activity a, ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                row.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + a);
    }

    /**
     * Types the account, asks for a code, types the code the server issued for that account, and
     * submits.
     */
    private static void verify(StubServer server, Activity a, String username) {
        type(a, R.id.edit_phone, username);
        click(a, R.id.get_code);
        type(a, R.id.code, server.codes.get(username));
        click(a, R.id.btn_commit);
    }

    @Test
    public void editNicknameEmailAndPhone() throws Exception {
        StubServer server = server("account.json");
        PersonalMsgActivity me = profile();
        assertEquals("个人资料", text(me, R.id.tv_title));
        assertEquals("小明", text(me, R.id.nick));
        assertEquals("13800138000", text(me, R.id.phone));

        click(me, R.id.my_nick);
        ModifyNickActivity nick = follow(ModifyNickActivity.class);
        type(nick, R.id.edit_nick, "大明");
        click(nick, R.id.btn_commit);
        assertTrue(nick.isFinishing());
        // The nick screen returns result code 8 with the new nick instead of saving through the
        // profile.
        assertEquals(8, shadowOf(nick).getResultCode());
        assertEquals("大明", shadowOf(nick).getResultIntent().getStringExtra("nick"));

        click(me, R.id.my_email);
        ModifyEmailActivity email = follow(ModifyEmailActivity.class);
        verify(server, email, "ming@163.com");
        assertTrue(email.isFinishing());

        click(me, R.id.my_phone);
        ModifyPhoneActivity phone = follow(ModifyPhoneActivity.class);
        assertEquals("修改手机号", text(phone, R.id.tv_title));
        verify(server, phone, "13500135000");
        assertTrue(phone.isFinishing());
        // A successful phone change also updates the stored user_phone preference.
        assertEquals("13500135000", pref("user_phone"));

        PersonalMsgActivity again = open(PersonalMsgActivity.class, new Intent());
        assertEquals("大明", text(again, R.id.nick));
        assertEquals("ming@163.com", text(again, R.id.email_tv));
        assertEquals("13500135000", text(again, R.id.phone));

        // the Alipay row opens the bind screen for the bound phone
        click(again, R.id.my_alipay);
        Intent alipay = nextStarted();
        assertEquals(BindAlipayActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals("绑定支付宝", alipay.getStringExtra("title"));
        // The Alipay screen is opened for the newly bound phone number.
        assertEquals("13500135000", alipay.getStringExtra("phone"));
    }

    @Test
    public void chooseRegionProvinceThenCity() throws Exception {
        server("account.json");
        PersonalMsgActivity me = profile();
        assertEquals("广东省深圳市", text(me, R.id.area_tv));
        click(me, R.id.my_area);
        ProvinceActivity province = follow(ProvinceActivity.class);
        ListView provinces = (ListView) province.findViewById(R.id.province_list);
        // Two provinces come from the stub data.
        assertEquals(2, provinces.getAdapter().getCount());
        clickRow(province, provinces, "浙江省");
        // Picking a province finishes that screen and starts the city screen.
        assertTrue(province.isFinishing());

        CityActivity city = follow(CityActivity.class);
        assertEquals("选择城市", text(city, R.id.tv_title));
        clickRow(city, (ListView) city.findViewById(R.id.province_list), "杭州市");
        assertTrue(city.isFinishing());

        assertEquals("浙江省杭州市", text(open(PersonalMsgActivity.class, new Intent()), R.id.area_tv));
    }

    @Test
    public void refusedAvatarUploadClosesTheLoading() throws Exception {
        StubServer server = server("account.json");
        PersonalMsgActivity me = profile();
        // the cropper has written its picture; the log-in has expired meanwhile
        File crop = new File(me.getCacheDir(), "photo/crop.jpg");
        crop.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(crop);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        SPUtils.setPrefString(me, "token", "tok-old");
        // Request code 1003 with a null intent stands for the crop result. The upload reads the
        // cropped file written above.
        me.onActivityResult(1003, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits until the upload reaches the server; settle then delivers the refusal to the
        // screen.
        await(() -> !server.callsTo("/api/updateUser").isEmpty());
        settle();
        assertEquals("登录已失效，请重新登录", toast());
        // The loading dialog must close on the refusal too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takenPhoneWrongCodeAndEmptyNickAreRefused() throws Exception {
        StubServer server = server("account.json");
        PersonalMsgActivity me = profile();
        click(me, R.id.my_phone);
        ModifyPhoneActivity phone = follow(ModifyPhoneActivity.class);
        type(phone, R.id.edit_phone, "13500135000");
        click(phone, R.id.get_code);
        // Uses a code guaranteed to differ from the issued one: "111111" if the server issued
        // "000000", otherwise "000000".
        type(phone, R.id.code, server.codes.get("13500135000").equals("000000") ? "111111" : "000000");
        click(phone, R.id.btn_commit);
        assertEquals("验证码错误", toast());
        // A correct code for a phone already bound to another account is still refused, and the
        // server keeps the old phone.
        verify(server, phone, "13900139000");
        assertEquals("该手机号已绑定其他账号", toast());
        assertFalse(phone.isFinishing());
        assertEquals("13800138000", server.find("users", "tid", "10001").getString("phone"));

        click(me, R.id.my_nick);
        ModifyNickActivity nick = follow(ModifyNickActivity.class);
        // A nick of a single space counts as empty.
        type(nick, R.id.edit_nick, " ");
        click(nick, R.id.btn_commit);
        assertEquals("昵称不能为空", toast());
        // a token the server does not know
        SPUtils.setPrefString(nick, "token", "tok-old");
        type(nick, R.id.edit_nick, "大明");
        click(nick, R.id.btn_commit);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(nick.isFinishing());
    }
}
