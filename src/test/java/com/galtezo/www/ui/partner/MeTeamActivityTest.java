package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTeamActivityTest {

    @Test
    public void teamByLevelAndSort() throws Exception {
        server("partner.json");
        login("tok-ming");
        // the partner centre's "我的团队" cell starts it without extras
        MeTeamActivity team = open(MeTeamActivity.class, new Intent());
        RecyclerView list = (RecyclerView) team.findViewById(R.id.recycler);
        List<String> shown = texts(list);
        // 累计3人 with 28.00, which is the 20.00 and 8.00 asserted on the first level's rows added
        // together.
        assertEquals(Arrays.asList("累计3人", "28.00"), shown.subList(0, 2));
        // The level counts 2 + 1 add up to the 3 people in the header.
        assertTrue(shown.containsAll(Arrays.asList("我邀请的合伙人", "2", "成员邀请的合伙人", "1")));
        assertTrue(shown.indexOf("王刚") < shown.indexOf("赵敏"));
        assertTrue(shown.containsAll(Arrays.asList("(合伙人)", "20.00", "8.00")));

        // sort by commission (the list's own bar): lowest first
        team.findViewById(R.id.head_ll_commis).performClick();
        settle();
        shown = texts(list);
        // One click sorts lowest first, so 赵敏 with 8.00 moves ahead of 王刚 with 20.00.
        assertTrue(shown.indexOf("赵敏") < shown.indexOf("王刚"));

        // the partners my members invited
        RecyclerView levels = (RecyclerView) team.findViewById(R.id.head_recycler_classify);
        // Child 1 of the level bar is the second level. Its rows replace the first level's, so 王刚
        // is gone and 小刚 appears with 6.00.
        levels.getChildAt(1).performClick();
        settle();
        shown = texts(list);
        assertTrue(shown.contains("小刚"));
        assertFalse(shown.contains("王刚"));
        assertTrue(shown.contains("6.00"));
        android.widget.TextView chosen = (android.widget.TextView) levels.getChildAt(1).findViewById(R.id.tv_title);
        // The chosen level is marked by its title's text colour equalling R.color.red.
        assertEquals(team.getResources().getColor(R.color.red), chosen.getCurrentTextColor());
    }
}
