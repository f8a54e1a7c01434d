/*
 * Robolectric tests for the daily sign-in screen against the service.json stub. The first test
 * adds a sign-in row for user 10001 dated one day back, opens SignActivity and checks the streak,
 * the button and the record list. It then signs in, confirms the points popup, and checks the new
 * streak, the total, the newest row, the colour of today's weekday and the user's points, and
 * finally that a second sign-in is refused without adding a row. The second test opens the screen
 * with no records and expects a zero streak and the empty note.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    /**
     * Weekday views in Sunday-first order, so index 0 is Sunday and index 6 is Saturday.
     */
    private static final int[] DAYS = {R.id.tv_sign_sunday, R.id.tv_sign_monday, R.id.tv_sign_tuesday,
            R.id.tv_sign_wednesday, R.id.tv_sign_thursday, R.id.tv_sign_friday, R.id.tv_sign_saturday};

    /** Signing in for the day: the points pop up, then the run, the week and the record count today. */
    @Test
    public void signInForTheDayThenOnlyOnce() throws Exception {
        StubServer server = server("service.json");
        JSONObject yesterday = new JSONObject();
        yesterday.put("tid", "10001");
        // Seconds since the epoch minus 86400, one day back; that is why the first streak shown is
        // 1.
        yesterday.put("time", String.valueOf(System.currentTimeMillis() / 1000 - 86400));
        yesterday.put("money", "5");
        // The row goes into the stub's qiandao table before the screen opens, so the first load
        // already sees it.
        server.table("qiandao").add(yesterday);
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        SignActivity activity = open(SignActivity.class, new Intent());
        // Both the record adapter and the streak text are filled from the server, so the wait
        // needs both.
        await(() -> ((ListView) activity.findViewById(R.id.lv_sign_detail)).getAdapter() != null
                && !text(activity, R.id.tv_sign_day).isEmpty());
        assertEquals("已连续签到1天", text(activity, R.id.tv_sign_day));
        assertEquals("立即签到", text(activity, R.id.btn_sign));
        ListView record = (ListView) activity.findViewById(R.id.lv_sign_detail);
        assertEquals(1, record.getAdapter().getCount());

        // Tapping the button sends the sign-in, and the points popup appears only after the reply.
        activity.findViewById(R.id.btn_sign).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("签到成功，获得5积分", ((TextView) pop.getContentView().findViewById(R.id.tv_sign_integral))
                .getText().toString());
        pop.getContentView().findViewById(R.id.btn_sign_confirm).performClick();
        // Once the popup is confirmed the screen reloads: the streak goes from 1 to 2 days and the
        // record from 1 row to 2.
        await(() -> text(activity, R.id.tv_sign_day).equals("已连续签到2天")
                && ((ListView) activity.findViewById(R.id.lv_sign_detail)).getAdapter().getCount() == 2);
        assertEquals("今日已签到", text(activity, R.id.btn_sign));
        // The total of 10 is yesterday's 5 points plus today's 5.
        assertEquals("10积分", text(activity, R.id.tv_sign_award));
        record = (ListView) activity.findViewById(R.id.lv_sign_detail);
        // Row 0 is today's sign-in, and its third text is the points it earned.
        assertEquals("+5积分", texts(record.getAdapter().getView(0, null, record)).get(2));
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so % 7 turns Sunday
        // into 0 to match DAYS; a Wednesday gives 3 and picks R.id.tv_sign_wednesday.
        TextView today = (TextView) activity.findViewById(DAYS[LocalDate.now().getDayOfWeek().getValue() % 7]);
        assertEquals(activity.getResources().getColor(R.color.red), today.getCurrentTextColor());
        assertEquals(5, server.find("users", "tid", "10001").getIntValue("jf"));

        activity.findViewById(R.id.btn_sign).performClick();
        await(() -> "今天已经签到过了，明天再来吧".equals(toast()));
        // Still 2 rows, because the refused second tap adds nothing.
        assertEquals(2, server.table("qiandao").size());
    }

    @Test
    public void noRecordShowsTheEmptyNote() throws Exception {
        server("service.json");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok_user");
        SignActivity activity = open(SignActivity.class, new Intent());
        await(() -> ((ListView) activity.findViewById(R.id.lv_sign_detail)).getAdapter() != null
                && !text(activity, R.id.tv_sign_day).isEmpty());
        assertEquals("已连续签到0天", text(activity, R.id.tv_sign_day));
        // With no rows the empty note is shown and the more link is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sign_more).getVisibility());
    }
}
