/*
 * Tests the withdrawal web page that an agent opens. The URL extra is loaded as given. The
 * c2cAndroidJs bridge sets the title, shows toasts, stores and returns a value, offers a share and
 * closes the screen. The close button in the bar opens the withdrawal record page instead of
 * leaving. A JavaScript alert about an unbound Alipay account shows a dialog whose confirm button
 * opens the profile.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.LoginActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebWithdrawActivityTest {

    /**
     * Carries the same token that page() stores as the log-in.
     */
    private static final String TX_URL = "http://www.shop.example/?mod=wap&act=drawals&ctrl=index&token=tok-li";

    /** 李雷, an agent, taps 提现 in the agent centre (AgentActivity: extra url = dl_list's tx_url). */
    private WebWithdrawActivity page() throws Exception {
        server("wallet.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-li");
        return open(WebWithdrawActivity.class, new Intent().putExtra("url", TX_URL));
    }

    /**
     * Looks the bridge up again on each call from the page's WebView.
     */
    private static WebWithdrawActivity.androidJs js(WebWithdrawActivity page) {
        return (WebWithdrawActivity.androidJs) shadowOf((WebView) page.findViewById(R.id.main_web))
                .getJavascriptInterface("c2cAndroidJs");
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        WebWithdrawActivity page = page();
        assertEquals(TX_URL, shadowOf((WebView) page.findViewById(R.id.main_web)).getLastLoadedUrl());

        js(page).changeTitle("申请提现");
        js(page).showMsg("请输入提现金额");
        settle();
        assertEquals("申请提现", text(page, R.id.WebTitleTxt));
        assertEquals("请输入提现金额", toast());
        js(page).setUserLike("女装");
        // Round trip: the value set through the bridge is what it later returns.
        assertEquals("女装", js(page).getUserLike());

        js(page).openShare("邀请你一起省钱", "http://www.shop.example/?mod=wap&act=invite");
        settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.webShare).getVisibility());
        page.findViewById(R.id.webShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the URL ending is checked; the text before it is not.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.shop.example/?mod=wap&act=invite"));

        click(page, R.id.webClose);
        // The bar's close button opens the record page for the same token.
        assertTrue(nextStarted().getStringExtra("url").endsWith("drawals&ctrl=record&token=tok-li"));

        js(page).closeWindows("提现申请已提交");
        settle();
        assertEquals("提现申请已提交", toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void noAlipayAlertLeadsToTheProfile() throws Exception {
        WebWithdrawActivity page = page();
        WebView web = (WebView) page.findViewById(R.id.main_web);
        // Calls the alert handler directly with this message and a receiver that does nothing.
        shadowOf(web).getWebChromeClient().onJsAlert(web, TX_URL, "没有绑定支付宝，请先绑定",
                new JsResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提示信息", shadowOf(dialog).getTitle().toString());
        // Confirming the dialog opens the profile, where Alipay is bound.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(PersonalMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
