/*
 * Drives the my-fans screen for tok-ming. The header shows the fan count and what their orders
 * brought, and each row shows a fan with a member-level label. The commission header re-sorts the
 * rows. A second test opens the screen with a token the server no longer accepts and expects a
 * re-login toast instead of a list.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerCenterActivityTest.login;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MeFansActivityTest {

    @Test
    public void fansAndWhatTheyBrought() throws Exception {
        server("partner.json");
        login("tok-ming");
        // utils.Jump2Activity pub_wodefensi starts it without extras
        MeFansActivity fans = open(MeFansActivity.class, new Intent());
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        RecyclerView list = (RecyclerView) fans.findViewById(R.id.recycler);
        List<String> shown = texts(list);
        // the invalid order of 王刚 brings nothing; 小红's paid and settled orders 10 + 5
        assertEquals(Arrays.asList("累计3人", "15.00"), shown.subList(0, 2));
        // Default order is 王刚, 赵敏, 小红, compared by their positions in the flattened texts.
        assertTrue(shown.indexOf("王刚") < shown.indexOf("赵敏") && shown.indexOf("赵敏") < shown.indexOf("小红"));
        assertTrue(shown.contains("(普通会员)"));

        // commission, then again for the highest first
        fans.findViewById(R.id.head_ll_commis).performClick();
        settle();
        // The first click sorts lowest first. Only after this second click does 小红 with 15.00 come
        // ahead of 王刚, whose invalid order brought nothing.
        fans.findViewById(R.id.head_ll_commis).performClick();
        settle();
        shown = texts(list);
        assertTrue(shown.indexOf("小红") < shown.indexOf("王刚"));
    }

    @Test
    public void fansNeedALogIn() throws Exception {
        server("partner.json");
        // tok-gone stands for an expired log-in, so opening the screen ends in the 登录已失效 toast.
        login("tok-gone");
        open(MeFansActivity.class, new Intent());
        assertEquals("登录已失效，请重新登录", toast());
    }
}
