/*
 * Tests the partner centre. A signed-in partner gets the profile header and a twelve-cell grid in
 * which each cell starts its own screen. Users under review, non-partners and signed-out users are
 * turned away with a toast. login() is how the partner tests sign a user in: it only writes the
 * token preference, so it has to run before open() for the screen to see it.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import com.galtezo.www.R;
import com.galtezo.www.distrube.PosterActivity;
import com.galtezo.www.distrube.QRCodeActivity;
import com.galtezo.www.ui.HeroUpGradeAcrivity;
import com.galtezo.www.ui.WebActivity;
import com.galtezo.www.ui.agent.ApplicationAgentActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartnerCenterActivityTest {

    /** Signs a test user in, as the log-in screen leaves it. */
    static void login(String token) {
        // Only the token is stored; which user it names, and that user's partner state, come from
        // the server's data.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    @Test
    public void cellsOpenTheirScreens() throws Exception {
        server("partner.json");
        login("tok-ming");
        // utils.Jump2Activity pub_hehuorenzhongxin: a partner (is_hhr / hhr_checks "1") goes to the centre
        PartnerCenterActivity centre = open(PartnerCenterActivity.class, new Intent());
        assertEquals("小明", text(centre, R.id.et_username));
        assertEquals("金牌合伙人", text(centre, R.id.tv_level));
        GridView grid = (GridView) centre.findViewById(R.id.my_grid);
        // Twelve cells, matching the twelve entries of targets below.
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("我的团队", "3", "人", "英雄榜", "你上英雄榜了吗")));
        // targets[i] is the screen cell i has to start. Cells 10 and 11 both go to WebActivity and
        // differ only in their url extra.
        Class<?>[] targets = {StatementIncomeActivity.class, MeTeamActivity.class, PartnerGoodsActivity.class,
                PosterActivity.class, QRCodeActivity.class, MeFansActivity.class, MeTgOrderActivity.class,
                TeamTgOrderActivity.class, HeroUpGradeAcrivity.class, ApplicationAgentActivity.class,
                WebActivity.class, WebActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // A null view is passed with position and id i. Each started intent is taken with
            // nextStarted() before the next click, so targets must follow the grid's order.
            grid.performItemClick(null, i, i);
            Intent started = nextStarted();
            assertEquals("cell " + i, targets[i].getName(), started.getComponent().getClassName());
            // Cell 2 passes its title as an extra, which PartnerGoodsActivity shows in its bar.
            if (i == 2) {
                assertEquals("合伙人商品库", started.getStringExtra("title"));
            }
            if (i == 10) {
                assertEquals("http://www.shop.example/?mod=wap&act=hhr&ctrl=question", started.getStringExtra("url"));
            }
            if (i == 11) {
                assertEquals("http://www.shop.example/?mod=wap&act=hhr&ctrl=xxjc", started.getStringExtra("url"));
            }
        }
    }

    @Test
    public void onlyPartnersGetTheCentre() throws Exception {
        server("partner.json");
        login("tok-han");
        PartnerCenterActivity centre = open(PartnerCenterActivity.class, new Intent());
        assertEquals("您的申请正在审核中", toast());
        // While the application is under review the grid gets no adapter, so there is nothing to
        // click.
        assertNull(((GridView) centre.findViewById(R.id.my_grid)).getAdapter());
        login("tok-li");
        open(PartnerCenterActivity.class, new Intent());
        assertEquals("您还不是合伙人", toast());
        // With the token emptied the user counts as signed out, so the toast asks for a log-in
        // before any partner check.
        login("");
        open(PartnerCenterActivity.class, new Intent());
        assertEquals("请先登录", toast());
    }
}
