/*
 * Robolectric tests for the launch flow. On a first run with no saved flags, the splash stores
 * pid, fanli_name and service_phone from one settings call, goes to the guide after two seconds,
 * and from the guide's last page goes on to the main screen with five bottom tabs. Later runs, set
 * up by laterRun, show a start picture with a skip counter. Tapping that picture opens its page
 * before the main screen, and the main screen is still reached when the settings call is refused.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The page that the start picture in start.json is expected to open.
     */
    private static final String START_URL = "http://www.shop.example/?mod=wap&act=activity";

    /**
     * Clears isFirstIn and saves the current version code, so that the splash takes this launch as
     * a repeat one and skips the guide.
     */
    private void laterRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).edit()
                .putBoolean("isFirstIn", false).commit();
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "versioncode",
                String.valueOf(AppUtil.getVersionCode()));
    }

    @Test
    public void firstRunStoresSettingsThenGuideThenMain() throws Exception {
        StubServer server = server("start_first.json");
        SplashActivity splash = open(SplashActivity.class, new Intent());
        assertEquals("mm_100_200_300", SPUtils.getPrefString(splash, "pid", ""));
        assertEquals("元", SPUtils.getPrefString(splash, "fanli_name", ""));
        assertEquals("400-800-1234", SPUtils.getPrefString(splash, "service_phone", ""));
        // The settings are fetched exactly once while the splash is showing.
        assertEquals(1, server.callsTo("appapi/appset/getset").size());
        advance(2000);
        GuideActivity guide = follow(GuideActivity.class);
        assertTrue(splash.isFinishing());
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        // btn_enter is clicked only after the pager has been moved to index 2, its third page.
        guide.findViewById(R.id.btn_enter).performClick();
        MainActivity main = follow(MainActivity.class);
        GridView bar = (GridView) main.findViewById(R.id.gv_bottom);
        assertEquals(5, bar.getAdapter().getCount());
        // MainActivity.list is static and holds the bottom tabs; the second and third tabs carry
        // these skip identifiers.
        assertEquals("pub_youhuiquan", MainActivity.list.get(1).getSkipUIIdentifier());
        assertEquals("pub_chaogaofan", MainActivity.list.get(2).getSkipUIIdentifier());
        // the guide is not shown again
        assertFalse(main.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
    }

    @Test
    public void laterRunShowsStartPictureAndSkip() throws Exception {
        server("start.json");
        laterRun();
        SplashActivity splash = open(SplashActivity.class, new Intent());
        advance(2000);
        // The picture frame shows after 2000 ms; 1000 ms later the skip label is counting and
        // nothing has been started yet.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fm).getVisibility());
        advance(1000);
        assertTrue(text(splash, R.id.time).startsWith("跳过 "));
        assertNull(nextStarted());
        // Skipping goes straight to MainActivity and closes the splash.
        splash.findViewById(R.id.time).performClick();
        follow(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingStartPictureOpensItsPageOverMain() throws Exception {
        server("start.json");
        laterRun();
        SplashActivity splash = open(SplashActivity.class, new Intent());
        advance(2000);
        // Tapping the picture first starts WebActivity on START_URL, and MainActivity is the next
        // activity started after it.
        splash.findViewById(R.id.fm).performClick();
        WebActivity web = follow(WebActivity.class);
        assertEquals(START_URL, org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView))
                .getLastLoadedUrl());
        follow(MainActivity.class);
    }

    @Test
    public void refusedSettingsShowMessageAndStartGoesOn() throws Exception {
        server("start_refused.json");
        laterRun();
        SplashActivity splash = open(SplashActivity.class, new Intent());
        // The refusal message is shown while the splash is still up, and the step to the main
        // screen after two seconds still happens.
        assertEquals("应用尚未配置，请稍后再试", toast());
        advance(2000);
        follow(MainActivity.class);
    }
}
