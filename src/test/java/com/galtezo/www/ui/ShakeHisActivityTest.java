/*
 * Robolectric tests for the draw history list: with a token, ShakeHisActivity shows its title and
 * fills shake_list from the service.json stub with the later draw first, and without a token it
 * finishes and opens LoginActivity.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShakeHisActivityTest {

    /** Jump2Activity's pub_yaojiangjilu: the user's own draws, newest first. */
    @Test
    public void showsTheUsersDrawsNewestFirst() throws Exception {
        server("service.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        ShakeHisActivity activity = open(ShakeHisActivity.class, new Intent());
        assertEquals("摇奖记录", text(activity, R.id.tv_title));
        ListView list = (ListView) activity.findViewById(R.id.shake_list);
        // The adapter is checked before use because the list is only filled once the history reply
        // has arrived.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is built with getView and its texts are read in order: result, draw time, then
        // payout status; row 0 is the later draw.
        assertEquals(Arrays.asList("摇中5积分", "摇奖时间 2024-05-02 09:30:00", "已发放"),
                texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("很遗憾，没有摇中奖品", "摇奖时间 2024-05-01 10:00:00", "未中奖"),
                texts(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        server("service.json");
        // No token is stored in this test, so the screen finishes as soon as it opens.
        ShakeHisActivity activity = open(ShakeHisActivity.class, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
