/*
 * Tests the browsing-history screen: a logged-in user's footmarks load from the stub server into a
 * list, a row opens the goods detail, and scrolling to the end loads the next page. Each test
 * seeds the stub server, stores a token, opens the activity and then checks the list adapter. The
 * count passed to answered is the number of getfootmark calls expected so far.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.BillActivityTest.answered;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HisBabyActivityTest {

    /** 小明 is logged in; Jump2Activity's pub_wodezuji opens the history with a plain intent. */
    private HisBabyActivity history() {
        // The token must be in preferences before the activity opens, because the history request
        // is sent with it.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        return open(HisBabyActivity.class, new Intent());
    }

    @Test
    public void browsedGoodsAreListedAndOpenTheirDetail() throws Exception {
        StubServer server = server("wallet.json");
        HisBabyActivity his = history();
        answered(server, "/api/getfootmark", 1);
        assertEquals("浏览过的宝贝", text(his, R.id.tv_title));
        ListView list = (ListView) his.findViewById(R.id.his_baby_list);
        // With only two footmarks, everything fits on the first page, so no load-more footer is
        // added.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(2, list.getAdapter().getCount());
        List<String> first = texts(list.getAdapter().getView(0, null, list));
        assertEquals("无线蓝牙耳机", first.get(0));
        assertTrue(first.toString(), first.contains("来自：某旗舰店") && first.contains("¥59"));
        List<String> second = texts(list.getAdapter().getView(1, null, list));
        assertEquals("纯棉短袖T恤", second.get(0));
        // The last two texts of a row are the first-viewed and last-viewed times, so they are
        // matched by position from the end.
        assertTrue(second.toString(), second.get(second.size() - 2).matches("首次查看:2024-05-3\\d \\d\\d:\\d\\d"));
        assertTrue(second.get(second.size() - 1).matches("最后查看:2024-0\\d-\\d\\d \\d\\d:\\d\\d"));

        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("557", detail.getStringExtra("fnuo_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        StubServer server = server("wallet.json");
        // The 23 rows plus the fixture's two make 25 footmarks. Each is added at index 0 with its
        // own time.
        for (int i = 0; i < 23; i++) {
            JSONObject f = new JSONObject();
            f.put("uid", "10001");
            f.put("goodsid", i % 2 == 0 ? "9" : "10");
            f.put("time", String.valueOf(1717000000 + i));
            server.table("footmark").add(0, f);
        }
        HisBabyActivity his = history();
        answered(server, "/api/getfootmark", 1);
        ListView list = (ListView) his.findViewById(R.id.his_baby_list);
        // The first page holds 20 goods, and because more remain the footer is added: 20 + 1 = 21
        // items.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(21, list.getCount());
        // The first visible item is 5 and 16 are visible, so 5 + 16 = 21 equals the total count
        // and the list is at its end. The idle state that follows is what starts the load.
        his.onScroll(list, 5, 16, 21);
        his.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        answered(server, "/api/getfootmark", 2);
        // The second getfootmark call asks for page "2".
        assertEquals("2", server.callsTo("/api/getfootmark").get(1).params.get("p"));
        assertEquals(0, list.getFooterViewsCount());
        // Page 2 returns the remaining 5, so 20 + 5 = 25, and the footer is gone because nothing
        // is left.
        assertEquals(25, list.getCount());
    }
}
