/*
 * Runs the Me tab from app start against the home.json fixture: logged out it offers a login
 * button and hides the grid, after login it shows the user's figures, the icon grid and stored
 * member flags. Login goes through LoginActivity, then main is paused and resumed so the tab
 * reloads the user's data. Other tests store a token in preferences before startMain to begin
 * logged in, either with a token the fixture accepts or with one it refuses as expired.
 */
package com.galtezo.www.fragment;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.ui.BenefitsActivity;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.ui.MallReturnActivity;
import com.galtezo.www.ui.MyFavoriteActivity;
import com.galtezo.www.ui.PersonalMsgActivity;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.ui.setting.AcountSafeActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The Me tab, entered from the start: SplashActivity → MainActivity → tab 4 (我的). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MeFragmentTest {

    private StubServer server;
    /**
     * Application context used to read and write the preferences the screens share.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = server("home.json");
    }

    private static View meTab(MainActivity main) {
        GridView bar = (GridView) main.findViewById(R.id.gv_bottom);
        // Clicks bar item 4, runs queued work, then returns that fragment's root view.
        bar.performItemClick(bar.getChildAt(4), 4, 4);
        settle();
        return MainActivity.objectBottom[4].getView();
    }

    private static GridView grid(View me) {
        return (GridView) me.findViewById(R.id.me_grid);
    }

    @Test
    public void loggedOutOffersLogInThenShowsTheUsersFiguresAndGrid() {
        MainActivity main = startMain();
        View me = meTab(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_login).getVisibility());
        assertEquals(View.GONE, grid(me).getVisibility());
        // While logged out the tab asks the server for no user info.
        assertTrue(server.callsTo("/api/getUserInfo").isEmpty());

        me.findViewById(R.id.me_login).performClick();
        LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_user)).setText("13700137000");
        ((EditText) login.findViewById(R.id.login_pass)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        settle();
        assertTrue(login.isFinishing());
        // back on the Me tab
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming main replays the return from the login screen, which makes the tab
        // load the logged-in data.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        settle();
        assertEquals(View.GONE, me.findViewById(R.id.me_login).getVisibility());
        List<String> shown = texts(me);
        assertTrue(shown.containsAll(Arrays.asList("小红", "ID：20001", "12.50", "1.50", "3.00")));
        // The grid icons are requested with type wode.
        assertEquals("wode", server.callsTo("/api/getIcon").get(server.callsTo("/api/getIcon").size() - 1).get("type"));
        assertEquals(Arrays.asList("福利社", "每日签到", "商城返利", "我的收藏"), texts(grid(me)));
        // the member flags other screens read
        assertEquals("1", SPUtils.getPrefString(app, "is_hhr", ""));
        assertEquals("0", SPUtils.getPrefString(app, "dl_checks", ""));
        assertEquals("0", SPUtils.getPrefString(app, "vip_extend_onoff", ""));

        me.findViewById(R.id.me_head_img).performClick();
        assertEquals(PersonalMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
        me.findViewById(R.id.me_setting).performClick();
        follow(AcountSafeActivity.class);
    }

    @Test
    public void gridItemsOpenTheirScreens() {
        // The token is stored before startMain so the tab opens logged in.
        SPUtils.setPrefString(app, "token", "tok-red");
        View me = meTab(startMain());
        grid(me).getChildAt(0).performClick();
        follow(BenefitsActivity.class);
        grid(me).getChildAt(1).performClick();
        Intent sign = nextStarted();
        assertEquals(WebActivity.class.getName(), sign.getComponent().getClassName());
        // qdurl is a static field on MeFragment, built with the stored token appended.
        assertEquals(MeFragment.qdurl, sign.getStringExtra("url"));
        assertTrue(MeFragment.qdurl.endsWith("token=tok-red"));
        grid(me).getChildAt(2).performClick();
        follow(MallReturnActivity.class);
        grid(me).getChildAt(3).performClick();
        assertEquals(MyFavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredLogInIsRefusedAndAskedForAgain() {
        // The fixture refuses tok-old, so the tab toasts and falls back to the login button.
        SPUtils.setPrefString(app, "token", "tok-old");
        View me = meTab(startMain());
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_user).getVisibility());
    }
}
