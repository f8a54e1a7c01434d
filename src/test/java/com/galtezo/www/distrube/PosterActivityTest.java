/*
 * Drives the poster and QR-code screens under Robolectric with a login written into preferences:
 * each test stores token and tid before opening an activity, then checks what the screen draws,
 * logs or toasts. The poster test walks selection, two share paths and saving in one order, and
 * reads each click's result only after settle() has run the work it queued. The other two tests
 * cover an empty token, which both screens refuse, and the invitation code shown for tid 10001.
 */
package com.galtezo.www.distrube;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Posters (pub_haibao, or the partner centre's 海报) and the QR code (the partner centre's 二维码). */
@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /**
     * Writes token and tid only after server(...) has set up the fixture; an empty token stands
     * for a logged-out user, as postersAndQrCodeNeedLogIn relies on.
     */
    private void logIn(String token) throws Exception {
        server("agent.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "tid", "10001");
    }

    /**
     * Identifies the check mark of poster i by the drawable resource it was created from, so
     * callers compare against R.drawable ids; i is a position among the children laid out, not an
     * adapter position.
     */
    private static int chosen(RecyclerView posters, int i) {
        return shadowOf(((ImageView) posters.getChildAt(i).findViewById(R.id.iv_chose)).getDrawable())
                .getCreatedFromResId();
    }

    /**
     * Looks only at log items tagged "galtezo" and needs the whole message to match, so a message
     * with extra text counts as not logged.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("galtezo")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void choosePosterAndShareIt() throws Exception {
        logIn("tok-agent");
        PosterActivity poster = open(PosterActivity.class, new Intent());
        RecyclerView posters = (RecyclerView) poster.findViewById(R.id.recycler);
        // The fixture holds two posters, and the first is marked before any tap.
        assertEquals(2, posters.getAdapter().getItemCount());
        assertEquals(R.drawable.poster_choose_on, chosen(posters, 0));
        posters.getChildAt(1).performClick();
        settle();
        assertEquals(R.drawable.poster_choose_off, chosen(posters, 0));
        assertEquals(R.drawable.poster_choose_on, chosen(posters, 1));
        // no platform can be reached here: the share ends in the listener's error
        poster.findViewById(R.id.qq).performClick();
        settle();
        assertTrue(logged("QQ 分享失败啦"));
        poster.findViewById(R.id.btn_share).performClick();
        // The share menu is fetched as the application's latest popup, so it must be read straight
        // after the click that opens it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.wechat_circle).performClick();
        settle();
        // Choosing a platform closes the menu even though the share then fails.
        assertFalse(pop.isShowing());
        assertTrue(logged("WEIXIN_CIRCLE 分享失败啦"));
        poster.findViewById(R.id.save).performClick();
        settle();
        assertEquals("保存到图库相册成功", toast());
    }

    @Test
    public void postersAndQrCodeNeedLogIn() throws Exception {
        logIn("");
        PosterActivity poster = open(PosterActivity.class, new Intent());
        assertEquals("请先登录", toast());
        assertNull(((RecyclerView) poster.findViewById(R.id.recycler)).getAdapter());
        // Clears the poster screen's toast so the next assertion reads the one QRCodeActivity
        // shows.
        ShadowToast.reset();
        QRCodeActivity code = open(QRCodeActivity.class, new Intent());
        assertEquals("请先登录", toast());
        assertNull(((ImageView) code.findViewById(R.id.iv_code)).getDrawable());
    }

    @Test
    public void myQrCode() throws Exception {
        logIn("tok-agent");
        QRCodeActivity code = open(QRCodeActivity.class, new Intent());
        assertEquals("我的邀请码：10001", text(code, R.id.tv_code));
        // The code image is set later than the text, so the test polls with await instead of
        // asserting at once.
        await(() -> ((ImageView) code.findViewById(R.id.iv_code)).getDrawable() != null);
    }
}
