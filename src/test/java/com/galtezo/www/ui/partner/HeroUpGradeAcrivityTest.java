/*
 * Checks the hero ranking screen for the user signed in as tok-ming, using the data in
 * partner.json. It first ranks partners by family members, then ranks them by commission earned
 * after the commission tab is clicked. Each check reads the rendered RecyclerView rows through
 * texts(), so what is asserted is the row order on screen.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.ui.HeroUpGradeAcrivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HeroUpGradeAcrivityTest {

    @Test
    public void familyAndCommissionRankings() throws Exception {
        server("partner.json");
        login("tok-ming");
        // the partner centre's "英雄榜" cell starts it without extras
        HeroUpGradeAcrivity hero = open(HeroUpGradeAcrivity.class, new Intent());
        assertEquals("英雄榜", text(hero, R.id.tv_title));
        assertEquals("家族成员(个)", text(hero, R.id.tv_famili_commission));
        RecyclerView list = (RecyclerView) hero.findViewById(R.id.recycler);
        // partners by the members they invited; the first three get a medal, the others their rank
        List<String> shown = texts(list);
        // Rows alternate between a name and a count, so subList(0, 4) covers the top two places:
        // 小明 with 3 members, then 王刚 with 2.
        assertEquals(Arrays.asList("小明", "3家族成员", "王刚", "2家族成员"), shown.subList(0, 4));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rank_logo).getVisibility());
        // Child 3 is fourth place, the first row without a medal, so its rank_num shows 4.
        assertEquals("4", ((android.widget.TextView) list.getChildAt(3).findViewById(R.id.rank_num)).getText().toString());

        hero.findViewById(R.id.ll_commission).performClick();
        // settle() runs after the click so the re-sorted rows are in place before texts() reads
        // them again.
        settle();
        assertEquals("获得佣金", text(hero, R.id.tv_famili_commission));
        shown = texts(list);
        // 王刚 20, 小明 10 + 5 (the invalid order left out), 赵敏 8, 小刚 6
        assertEquals(Arrays.asList("王刚", "20.00元", "小明", "15.00元", "赵敏", "8.00元", "4", "小刚", "6.00元"),
                shown.subList(0, 9));
    }
}
