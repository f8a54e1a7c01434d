/*
 * Tests the account security screen and the screens it leads to. One part covers binding or
 * replacing the Alipay payout account, each gated by the bound phone's SMS code. Another covers
 * linking and unlinking QQ, WeChat and Taobao. safe() signs a user in with a token and phone
 * before opening the screen. The server from account.json keeps the codes it issues and the user
 * rows it changes, which the tests read back. Third-party sign-ins are set through signInForTest
 * on the Baichuan and Umeng classes.
 */
package com.galtezo.www.ui.setting;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.ui.AccountAssociationActivity;
import com.galtezo.www.ui.ManageAlipayActivity;
import com.galtezo.www.utils.SPUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcountSafeActivityTest {

    /** A logged-in user opens account security from the Me tab (plain intent). */
    private AcountSafeActivity safe(String token, String phone) {
        // Both preferences are written before open(), so the screen reads them on start. tok-tb is
        // given no phone, and that case is refused later.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_phone", phone);
        return open(AcountSafeActivity.class, new Intent());
    }

    private static String wrong(String code) {
        // Returns a code that cannot match: 000000, or 111111 when the real code is 000000. A code
        // of 123456 gives 000000. A null code throws NullPointerException.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static View popup(int id) {
        // Reads from the latest popup window the application showed, so call it right after the
        // click that opens the popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    @Test
    public void showsWhatIsBound() throws Exception {
        server("account.json");
        AcountSafeActivity safe = safe("tok-li", "13900139000");
        assertEquals("13900139000", text(safe, R.id.tv_phone));
        assertEquals("li@alipay.example", text(safe, R.id.tv_alipay));
        assertEquals("li@mail.example", text(safe, R.id.tv_sesame));
        // tok-li has an Alipay account and an email shown but no chat account, so tv_chat stays
        // empty.
        assertEquals("", text(safe, R.id.tv_chat));
    }

    @Test
    public void bindAlipayAfterCheckingTheBoundPhone() throws Exception {
        StubServer server = server("account.json");
        AcountSafeActivity safe = safe("tok-ming", "13800138000");
        // Without a bound Alipay account this row opens BindAlipayActivity. With one, as for
        // tok-li later, it opens ManageAlipayActivity.
        click(safe, R.id.rl_set_alipay);
        BindAlipayActivity bind = follow(BindAlipayActivity.class);
        assertEquals("绑定支付宝", text(bind, R.id.tv_title));
        assertEquals("您当前绑定的手机号是:13800138000", text(bind, R.id.tv_phone));
        click(bind, R.id.get_code);
        // get_code has the server issue a code for the bound phone, read back from server.codes by
        // that number.
        String code = server.codes.get("13800138000");
        type(bind, R.id.code, wrong(code));
        click(bind, R.id.next);
        // A wrong code is refused before the account fields appear.
        assertEquals("验证码错误", toast());
        type(bind, R.id.code, code);
        click(bind, R.id.next);
        // The right code reveals pass_ly, which holds the account fields.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.pass_ly).getVisibility());
        click(bind, R.id.btn_commit);
        // Committing with an empty account is refused.
        assertEquals("请输入支付宝账号", toast());
        type(bind, R.id.alipay_tv, "ming@alipay.example");
        type(bind, R.id.alipay_name, "王小明");
        click(bind, R.id.btn_commit);
        // A saved account finishes the bind screen.
        assertTrue(bind.isFinishing());

        // A fresh security screen shows the new account, and the name is stored as realname on
        // user 10001.
        assertEquals("ming@alipay.example", text(open(AcountSafeActivity.class, new Intent()), R.id.tv_alipay));
        assertEquals("王小明", server.find("users", "tid", "10001").getString("realname"));
    }

    @Test
    public void alipayNeedsAPhoneAndACheckedCode() throws Exception {
        StubServer server = server("account.json");
        AcountSafeActivity safe = safe("tok-tb", "");
        click(safe, R.id.rl_set_alipay);
        // With no phone bound, the row only shows a toast and starts nothing.
        assertEquals("请绑定手机号", toast());
        assertNull(nextStarted());

        // the account cannot be saved without the bound phone's code checked first
        safe = safe("tok-ming", "13800138000");
        click(safe, R.id.rl_set_alipay);
        BindAlipayActivity bind = follow(BindAlipayActivity.class);
        // pass_ly is forced visible to skip the code step. The commit still checks the code was
        // verified, so nothing is saved and zfb_au on user 10001 stays empty.
        bind.findViewById(R.id.pass_ly).setVisibility(View.VISIBLE);
        type(bind, R.id.alipay_tv, "ming@alipay.example");
        type(bind, R.id.alipay_name, "王小明");
        click(bind, R.id.btn_commit);
        assertEquals("请先验证手机号", toast());
        assertFalse(bind.isFinishing());
        assertEquals("", server.find("users", "tid", "10001").getString("zfb_au"));
    }

    @Test
    public void managePayoutAccountAndReplaceIt() throws Exception {
        StubServer server = server("account.json");
        AcountSafeActivity safe = safe("tok-li", "13900139000");
        click(safe, R.id.rl_set_alipay);
        ManageAlipayActivity manage = follow(ManageAlipayActivity.class);
        assertEquals("收款账号管理", text(manage, R.id.tv_title));
        assertEquals("支付宝", text(manage, R.id.tv_alipay));
        // The management screen shows the real name masked as 李*.
        assertEquals("李*", text(manage, R.id.tv_real_name));
        assertEquals("li@alipay.example", text(manage, R.id.tv_alipay_account));

        // 管理 opens a dialog naming the account. Its replace option returns to BindAlipayActivity,
        // this time titled 修改支付宝.
        click(manage, R.id.tv_manage_alipay_account);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("您可以对帐号为li@alipay.example的支付宝进行操作", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_replacement_binding).performClick();
        BindAlipayActivity bind = follow(BindAlipayActivity.class);
        assertEquals("修改支付宝", text(bind, R.id.tv_title));
        click(bind, R.id.get_code);
        // A replacement also needs the phone's code, here for 13900139000.
        type(bind, R.id.code, server.codes.get("13900139000"));
        click(bind, R.id.next);
        type(bind, R.id.alipay_tv, "lei@alipay.example");
        type(bind, R.id.alipay_name, "李雷");
        click(bind, R.id.btn_commit);
        assertTrue(bind.isFinishing());

        // A fresh management screen reads the replaced account.
        assertEquals("lei@alipay.example",
                text(open(ManageAlipayActivity.class, new Intent()), R.id.tv_alipay_account));

        // signed out, the account is not asked for, and 管理 waits for it
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "");
        manage = open(ManageAlipayActivity.class, new Intent());
        click(manage, R.id.tv_manage_alipay_account);
        // With the token cleared, tapping 管理 leaves the screen open.
        assertFalse(manage.isFinishing());
    }

    @Test
    public void linkAndUnlinkAccounts() throws Exception {
        StubServer server = server("account.json");
        AcountSafeActivity safe = safe("tok-li", "13900139000");
        click(safe, R.id.rl_set_association);
        AccountAssociationActivity links = follow(AccountAssociationActivity.class);
        RecyclerView rv = (RecyclerView) links.findViewById(R.id.rv_association);
        // rows() gives name and state pairs; at first only QQ is linked.
        assertEquals("[QQ, 已关联, 微信, 未关联, 淘宝, 未关联]", rows(rv).toString());

        // Taobao: signed in by the test through Baichuan
        AlibcLogin.signInForTest("tb-li");
        // Child 2 is Taobao, clicked after Baichuan has tb-li signed in.
        rv.getChildAt(2).performClick();
        settle();
        // tv_association_know dismisses the result popup. After that the row shows 已关联 and user
        // 10002 holds taobao_au tb-li.
        popup(R.id.tv_association_know).performClick();
        settle();
        assertEquals("[QQ, 已关联, 微信, 未关联, 淘宝, 已关联]", rows(rv).toString());
        assertEquals("tb-li", server.find("users", "tid", "10002").getString("taobao_au"));

        // QQ: linked, so it asks to unlink
        rv.getChildAt(0).performClick();
        popup(R.id.tv_association_unbind).performClick();
        settle();
        assertEquals("已解除关联", toast());
        assertEquals("[QQ, 未关联, 微信, 未关联, 淘宝, 已关联]", rows(rv).toString());

        // WeChat: Umeng refuses unless signed in; an openid of another user is refused by the server
        rv.getChildAt(1).performClick();
        settle();
        // The refused WeChat click is checked by the request count: exactly one ksgl call so far.
        assertEquals(1, server.callsTo("appapi/dg_zhgl/ksgl").size());
        // wx-ming is an openid the server ties to another user, so linking is refused. Signing in
        // as wx-li then links WeChat.
        UMShareAPI.signInForTest(SHARE_MEDIA.WEIXIN, "wx-ming");
        rv.getChildAt(1).performClick();
        settle();
        assertEquals("该账号已关联其他用户", toast());
        UMShareAPI.signInForTest(SHARE_MEDIA.WEIXIN, "wx-li");
        rv.getChildAt(1).performClick();
        settle();
        popup(R.id.tv_association_know).performClick();
        settle();
        assertEquals("[QQ, 未关联, 微信, 已关联, 淘宝, 已关联]", rows(rv).toString());
    }

    private static List<String> rows(RecyclerView rv) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind rows for
        // its current data, so texts() sees the updated states.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return texts(rv);
    }
}
