/*
 * Robolectric tests of the goods filter screen, which a channel screen opens for a result, run at
 * a fixed 360 by 640 dp size. The filter helper builds a channel with HighReturnNewActivityTest's
 * channel helper and clicks its filter entry. It opens ScreenGoodsActivity with the intent the
 * channel asked for, then picks a category, keyword, price range and sort and confirms. Finally it
 * hands result code 2 back to the channel through receiveResult. The tests then read the channel's
 * last getgoods request and its list, check that resetting clears the form, and check which
 * category is highlighted.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.HighReturnNewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galtezo.stub.Call;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreenGoodsActivityTest {

    /** Opens the filter from a channel's "筛选", fills it in and confirms; the channel gets the result. */
    private static HighReturnNewActivity filter(String keyword, String low, String high, boolean byPrice, int category) {
        // The last two arguments reappear later as the type extra and as the cid request
        // parameter.
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        channel.findViewById(R.id.ll_shaixuan).performClick();
        // The filter is started for a result, so its intent is taken from the started-for-result
        // queue, and it is later used to route the result back.
        ShadowActivity.IntentForResult asked = shadowOf(channel).getNextStartedActivityForResult();
        assertEquals("1", asked.intent.getStringExtra("type"));
        ScreenGoodsActivity screen = open(ScreenGoodsActivity.class, asked.intent);
        // Time is advanced so that the category grid has loaded before its children are read.
        advance(100);
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("女装", "男装", "美食"), texts(grid));
        // The category index serves as child, position and id in the click, so category 1 picks
        // the second entry.
        grid.performItemClick(grid.getChildAt(category), category, category);
        advance(100);
        ((EditText) screen.findViewById(R.id.keyword_edit)).setText(keyword);
        ((EditText) screen.findViewById(R.id.low_price)).setText(low);
        ((EditText) screen.findViewById(R.id.high_price)).setText(high);
        if (byPrice) {
            screen.findViewById(R.id.sreen_price_btn).performClick();
        }
        screen.findViewById(R.id.screened).performClick();
        assertTrue(screen.isFinishing());
        // The screen finishes with result code 2, which the test passes on to the channel
        // unchanged.
        assertEquals(2, shadowOf(screen).getResultCode());
        // Robolectric does not carry results between activities on its own, so receiveResult gives
        // the screen's result intent to the channel.
        shadowOf(channel).receiveResult(asked.intent, 2, shadowOf(screen).getResultIntent());
        settle();
        return channel;
    }

    @Test
    public void keywordPriceRangeAndSortChangeTheList() throws Exception {
        StubServer server = server("channel.json");
        HighReturnNewActivity channel = filter("T恤", "10", "35", true, 1);
        // Category 1 moves the channel's pager to page 1.
        assertEquals(1, ((ViewPager) channel.findViewById(R.id.vPager)).getCurrentItem());
        Call asked = lastCall(server, "/api/getgoods");
        assertEquals("2", asked.params.get("cid"));
        assertEquals("T恤", asked.params.get("keyword"));
        assertEquals("10", asked.params.get("price1"));
        assertEquals("35", asked.params.get("price2"));
        // With the price sort button chosen the request carries sort 5. The default newest-first
        // sort sends 4, as the test below shows.
        assertEquals("5", asked.params.get("sort"));
        assertEquals(Arrays.asList("男士T恤", "男士T恤 纯棉"), titles(list(channel)));
    }

    @Test
    public void startingAgainClearsTheFilter() throws Exception {
        server("channel.json");
        // Opened directly with type 1, since only the form is under test.
        ScreenGoodsActivity screen = open(ScreenGoodsActivity.class, new Intent().putExtra("type", "1"));
        ((EditText) screen.findViewById(R.id.keyword_edit)).setText("T恤");
        ((EditText) screen.findViewById(R.id.low_price)).setText("10");
        ((EditText) screen.findViewById(R.id.high_price)).setText("35");
        screen.findViewById(R.id.sreen_price_btn).performClick();
        // selected_again empties the three fields and returns the sort to the newest button.
        screen.findViewById(R.id.selected_again).performClick();
        for (int id : new int[]{R.id.keyword_edit, R.id.low_price, R.id.high_price}) {
            assertEquals("", ((EditText) screen.findViewById(id)).getText().toString());
        }
        assertTrue(((RadioButton) screen.findViewById(R.id.sreen_new_btn)).isChecked());
    }

    // ---- rules the filter rests on ----

    @Test
    public void newestFirstByDefaultAndNothingMatchingLeavesTheListEmpty() throws Exception {
        StubServer server = server("channel.json");
        HighReturnNewActivity channel = filter("", "", "", false, 1);
        assertEquals("4", lastCall(server, "/api/getgoods").params.get("sort"));
        // With no keyword and no prices, all four goods of the category come back, newest first.
        assertEquals(4, list(channel).getAdapter().getItemCount());
        assertEquals(Arrays.asList("男士T恤 纯棉", "男士衬衫", "男士短裤"), titles(list(channel)).subList(0, 3));

        // A low price of 40 with no upper bound leaves no T恤 of the fixture, so the list is empty.
        channel = filter("T恤", "40", "", false, 1);
        assertEquals(Collections.emptyList(), titles(list(channel)));
    }

    @Test
    public void theChosenCategoryIsMarked() throws Exception {
        server("channel.json");
        HighReturnNewActivity channel = channel(HighReturnNewActivity.class, "九块九", "1", "2");
        ((ViewPager) channel.findViewById(R.id.vPager)).setCurrentItem(2);
        channel.findViewById(R.id.ll_shaixuan).performClick();
        ScreenGoodsActivity screen = open(ScreenGoodsActivity.class, nextStarted());
        advance(100);
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // The chosen category's text uses R.color.red, and clicking another category moves the
        // colour to it.
        int red = screen.getResources().getColor(R.color.red);
        assertEquals(red, ((TextView) grid.getChildAt(2)).getCurrentTextColor());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        advance(100);
        assertEquals(red, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) grid.getChildAt(2)).getCurrentTextColor());
    }
}
