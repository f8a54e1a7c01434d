/*
 * Robolectric test that the questions screen loads two entries from the stub seeded with
 * service.json. For the first entry it checks a numbered question followed by its answer.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Test
    public void showsTheUsersQuestionsAndAnswers() throws Exception {
        server("service.json");
        QuestionActivity activity = open(QuestionActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.question_list);
        // The adapter is set asynchronously, so the test waits for it to appear before counting
        // rows.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("1、如何获得返利？", "通过本应用进入淘宝下单，确认收货后返利自动到账。"),
                texts(list.getAdapter().getView(0, null, list)));
    }
}
