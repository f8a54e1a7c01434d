/*
 * Opens the distribution centre with a stored login and vip_extend_onoff "0", then follows taps
 * down three team screens, each listing members under the one tapped before. Expected join dates
 * are built at run time through GetStrTime.getStrTimeYMD rather than written out, so they follow
 * whatever format and zone that helper yields. The last screen is the end of the chain: a tap
 * there starts nothing.
 */
package com.galtezo.www.distrube;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.galtezo.www.R;
import com.galtezo.www.utils.GetStrTime;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The distribution centre (pub_fenxiaozhongxin with vip_extend_onoff "0") and its three levels of team members. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    private void logIn() throws Exception {
        server("agent.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-agent");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "tid", "10001");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "vip_extend_onoff", "0");
    }

    /**
     * Formats a seconds timestamp string the way the rows show join dates; the expectations pass
     * the same raw values the fixture holds.
     */
    private static String day(String time) {
        return GetStrTime.getStrTimeYMD(time);
    }

    /**
     * All three levels use the same team_list id, so this one lookup serves each screen.
     */
    private static ListView team(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.team_list);
    }

    @Test
    public void teamMembersOfThreeLevels() throws Exception {
        logIn();
        DistributionActivity centre = open(DistributionActivity.class, new Intent());
        assertEquals("我的邀请码：10001", text(centre, R.id.tv_code));
        centre.findViewById(R.id.ll_team).performClick();
        TeamActivity one = follow(TeamActivity.class);
        assertEquals("团队成员", text(one, R.id.tv_title));
        // newest member first; the footer goes as the page is not full
        assertEquals(2, team(one).getCount());
        assertEquals("[小刚, 加入时间：" + day("1500000200") + ", 邀请0人, 小红, 加入时间：" + day("1500000100")
                + ", 邀请1人]", texts(team(one)).toString());
        // Child 1 is the member with one invitee, so the second level has a row to show.
        team(one).getChildAt(1).performClick();
        TeamTwoActivity two = follow(TeamTwoActivity.class);
        assertEquals("[小丽, 加入时间：" + day("1500000300") + ", 邀请1人]", texts(team(two)).toString());
        // The only second-level member also has one invitee, which fills the third level.
        team(two).getChildAt(0).performClick();
        TeamThreeActivity three = follow(TeamThreeActivity.class);
        assertEquals("[小强, 加入时间：" + day("1500000400") + ", 邀请0人]", texts(team(three)).toString());
        team(three).getChildAt(0).performClick();
        assertNull(nextStarted());
    }
}
