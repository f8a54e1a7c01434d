/*
 * Robolectric tests of the invite-friends screen, using agent.json. openAs stores a token,
 * vip_extend_onoff "0" and the ranking switch, then opens InviteActivity. The tests check the
 * invite code, counts and ranking the server returns, the share popup and its result, the rules
 * and method pages, the logged-out path, and hiding the ranking. Share outcomes are read from log
 * entries under the tag "galtezo" through logged(), while share() picks a platform in the most
 * recent popup.
 */
package com.galtezo.www.ui.newinvite;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtezo.www.R;
import com.galtezo.www.ui.LoginActivity;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends, entered as Jump2Activity does for pub_yaoqinghaoyou when vip_extend_onoff is "0". */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private InviteActivity openAs(String token, String rankingOnoff) throws Exception {
        server("agent.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "vip_extend_onoff", "0");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "app_invitation_list_onoff", rankingOnoff);
        return open(InviteActivity.class, new Intent());
    }

    /**
     * Matches a whole message only, and any entry under the tag counts.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("galtezo")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static void share(int platform) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(platform).performClick();
        // The popup must close on the click, before the share runs in settle().
        assertFalse(pop.isShowing());
        settle();
    }

    @Test
    public void showsCodeCountsAndRanking() throws Exception {
        // tok-agent answers as tid 10001, the user who heads the ranking with 2 friends and 36.00.
        InviteActivity invite = openAs("tok-agent", "1");
        assertEquals("10001", text(invite, R.id.tv_invite_tid));
        assertEquals("10元", text(invite, R.id.tv_invite_money));
        assertEquals("2", text(invite, R.id.tv_invite_friend_num));
        assertEquals("36.00", text(invite, R.id.tv_invite_return_price));
        assertEquals("1", text(invite, R.id.tv_invite_grab_red_num));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.invite_name_time).getVisibility());
        assertEquals("小丽 刚刚邀请了好友 小强", text(invite, R.id.invite_name));
        ListView rank = (ListView) invite.findViewById(R.id.lv_rank);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_friend_rank).getVisibility());
        // Each ranking row adds two texts: the name, then a line built from that user's friend
        // count and reward.
        assertEquals("[小明, 已邀请2位好友，获得奖励36.00元, 小红, 已邀请1位好友，获得奖励5.00元, 小丽, "
                + "已邀请1位好友，获得奖励0.00元]", texts(rank).toString());
    }

    @Test
    public void sharesTheLinkAndShowsTheRules() throws Exception {
        InviteActivity invite = openAs("tok-agent", "1");
        invite.findViewById(R.id.tv_invite_friend).performClick();
        share(R.id.wechat_friend);
        // The WeChat share ends in its failure path here, which logs the platform name with a
        // failure message.
        assertTrue(logged("WEIXIN 分享失败啦"));
        invite.findViewById(R.id.ll_invite_method).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=invite&ctrl=method", web.getStringExtra("url"));
        invite.findViewById(R.id.ll_look).performClick();
        // The rules page is opened with the share image URL. The test opens that intent itself,
        // and clicking the image brings up the same share popup.
        Intent ruls = nextStarted();
        assertEquals("http://www.shop.example/img/share.png", ruls.getStringExtra("img"));
        InviteRulsActiivty rules = open(InviteRulsActiivty.class, ruls);
        assertEquals("邀请规则", text(rules, R.id.tv_title));
        rules.findViewById(R.id.img).performClick();
        share(R.id.qzone);
        assertTrue(logged("QZONE 分享失败啦"));
    }

    @Test
    public void loggedOutAsksToLogIn() throws Exception {
        // An empty token gives the login toast, starts the login screen and finishes the invite
        // screen.
        InviteActivity invite = openAs("", "1");
        assertTrue(ShadowToast.showedToast("请登录后继续前往"));
        follow(LoginActivity.class);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void rankingCanBeSwitchedOff() throws Exception {
        InviteActivity invite = openAs("tok-agent", "0");
        // With app_invitation_list_onoff "0", the ranking block is hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.ll_friend_rank).getVisibility());
    }
}
