/*
 * Robolectric test of the favourites screen against the stub server seeded from wallet.json. It
 * stores a login token, opens the activity, checks the listed items, then drives the delete popup
 * first through cancel and then through confirm. The likes helper reads the server's mylike table
 * directly, so the test checks both what the screen shows and what is stored. Reopening the screen
 * at the end shows that the deletion reached the server and was not only removed from the adapter.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.BillActivityTest.answered;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

    /** 小明 is logged in; Jump2Activity's pub_wodeshoucang opens the favourites with a plain intent. */
    private MyFavoriteActivity favourites() {
        // The token has to be in preferences before open creates the activity, because the
        // favourites request is awaited right after opening.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tok-ming");
        return open(MyFavoriteActivity.class, new Intent());
    }

    private static View popup() {
        // Returns the most recent popup window shown anywhere in the application, so each call
        // must come after the click that opened the popup it means.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static boolean likes(StubServer server, String goodsid) {
        // A row matches only when its uid is 10001 and its goodsid equals the argument, both
        // compared as strings. An empty table gives false.
        for (Object o : server.table("mylike")) {
            com.alibaba.fastjson.JSONObject r = (com.alibaba.fastjson.JSONObject) o;
            if ("10001".equals(r.getString("uid")) && goodsid.equals(r.getString("goodsid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        StubServer server = server("wallet.json");
        MyFavoriteActivity fav = favourites();
        // The count passed to answered is the running total of getmylike requests: 1 after this
        // open, 2 after the reopen below.
        answered(server, "/api/getmylike", 1);
        assertEquals("我的收藏", text(fav, R.id.tv_title));
        ListView list = (ListView) fav.findViewById(R.id.favorite_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("无线蓝牙耳机", texts(list.getAdapter().getView(0, null, list)).get(0));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("¥59"));

        // the cancel button keeps it
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        popup().findViewById(R.id.cancel).performClick();
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is built again so that the click goes to a view made from the adapter's current
        // data.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertTrue(texts(popup()).contains("确定要删除这件宝贝吗？"));
        popup().findViewById(R.id.btn_commit).performClick();
        // Confirming sends deletemylike, and the list shrinks only once that request is answered,
        // which leaves the second favourite at position 0.
        answered(server, "/api/deletemylike", 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("纯棉短袖T恤", texts(list.getAdapter().getView(0, null, list)).get(0));
        // Goods 10 was in the deleted first row and goods 9 in the kept one, so only 9 stays
        // stored for this user.
        assertFalse(likes(server, "10"));
        assertTrue(likes(server, "9"));

        // A second activity instance fetches the list again from the stub, so a count of 1 shows
        // the delete was stored.
        MyFavoriteActivity reopened = favourites();
        answered(server, "/api/getmylike", 2);
        ListView again = (ListView) reopened.findViewById(R.id.favorite_list);
        assertEquals(1, again.getAdapter().getCount());
    }
}
