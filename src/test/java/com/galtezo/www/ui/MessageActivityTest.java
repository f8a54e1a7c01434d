/*
 * Tests the message centre: it needs a token, lists system notices, the user's own messages, the
 * rebate helper and the service centre, and opens a screen for each row. Rows are read by building
 * the adapter's views directly, so they need no layout. The test with an empty message table shows
 * the placeholder texts, and an unknown token is refused.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The home header's message icon. */
    private MessageActivity openAs(String token) {
        // The token is stored before opening, because the screen checks it while starting.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        return open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
    }

    private static List<String> row(android.app.Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // Building a fresh view for index i reads a row even when it is not laid out on screen.
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static void tapRow(android.app.Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        list.getAdapter().getView(i, null, list).performClick();
    }

    @Test
    public void loggedOutOpensLogin() throws Exception {
        server("search.json");
        MessageActivity a = openAs("");
        // With an empty token, the screen starts log-in and finishes itself.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowsOpenSystemNoticesMyMessagesAndRebateHelper() throws Exception {
        StubServer server = server("search.json");
        MessageActivity a = openAs("tok-ming");
        assertEquals("消息中心", text(a, R.id.tv_title));
        assertEquals(4, ((ListView) a.findViewById(R.id.message_list)).getAdapter().getCount());
        assertEquals(Arrays.asList("618返利加倍", "2026-06-01 09:00", "6月1日至18日，全场返利加倍。"),
                row(a, R.id.message_list, 0));
        assertEquals("返利到账", row(a, R.id.message_list, 1).get(0));
        assertEquals(Arrays.asList("返利助手", "订单返利信息在这里查看哦~"), row(a, R.id.message_list, 2));
        // Opening the centre asks for the user info once.
        assertEquals(1, server.callsTo("/api/getUserInfo").size());

        tapRow(a, R.id.message_list, 0);
        SystemMsgActivity notices = follow(SystemMsgActivity.class);
        assertEquals("系统通知", text(notices, R.id.tv_title));
        // The notice list request sends id "s2".
        assertEquals("s2", server.callsTo("/api/getMsg").get(2).get("id"));
        assertEquals(2, ((ListView) notices.findViewById(R.id.sys_msg_list)).getAdapter().getCount());
        assertEquals("系统维护通知", row(notices, R.id.sys_msg_list, 1).get(0));
        tapRow(notices, R.id.sys_msg_list, 0);
        SysMsgDetailActivity detail = follow(SysMsgDetailActivity.class);
        assertEquals("618返利加倍", text(detail, R.id.tv_title));
        assertEquals("6月1日至18日，全场返利加倍。", text(detail, R.id.detail));

        // my messages: only the user's own
        tapRow(a, R.id.message_list, 1);
        SystemMsgActivity mine = follow(SystemMsgActivity.class);
        assertEquals("我的消息", text(mine, R.id.tv_title));
        assertEquals(1, ((ListView) mine.findViewById(R.id.sys_msg_list)).getAdapter().getCount());
        // Only the user's own message is listed. Its text is the third view of the row.
        assertEquals("您的订单返利5.20元已到账。", row(mine, R.id.sys_msg_list, 0).get(2));

        tapRow(a, R.id.message_list, 2);
        assertEquals(MyReturnActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void serviceCentreDialsAndOpensOnlineService() throws Exception {
        server("search.json");
        // what the start screen stored from the app's settings
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "service_phone", "400-800-1234");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "service_url", "http://www.shop.example/?mod=wap&act=service");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "Company_name", "高返利科技");
        MessageActivity a = openAs("tok-ming");
        assertEquals(Arrays.asList("客服中心", "有任何问题点我为您服务哦~"), row(a, R.id.message_list, 3));
        tapRow(a, R.id.message_list, 3);
        ServiceActivity service = follow(ServiceActivity.class);
        // The service screen's texts from index 1 to 6 are the title, the phone label and number,
        // the online link, the hours and the company name. All of them come from the preferences
        // set above.
        assertEquals(Arrays.asList("客服中心", "客服电话", "400-800-1234", "在线客服", "工作时间：周一至周日 9:00-21:00", "高返利科技"),
                texts(service.getWindow().getDecorView()).subList(1, 7));

        service.findViewById(R.id.call_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling uses ACTION_DIAL with a tel: URI, which only opens the dialler and does not
        // place the call.
        assertEquals(Uri.parse("tel:400-800-1234"), dial.getData());

        service.findViewById(R.id.online_service).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=service", web.getStringExtra("url"));
    }

    @Test
    public void noMessagesShowPlaceholdersAndUnknownTokenIsRefused() throws Exception {
        StubServer server = server("search.json");
        server.db.put("messages", new JSONArray());
        MessageActivity a = openAs("tok-ming");
        // With no messages, the first two rows show fixed placeholder texts instead of a latest
        // message.
        assertEquals(Arrays.asList("系统通知", "暂时无消息"), row(a, R.id.message_list, 0));
        assertEquals(Arrays.asList("我的消息", "专属权益、积分提醒等在这里查看哦~"), row(a, R.id.message_list, 1));

        MessageActivity expired = openAs("tok-old");
        assertEquals("登录已失效，请重新登录", toast());
        // An unknown token gets the expiry toast, and the list never gets an adapter.
        assertNull(((ListView) expired.findViewById(R.id.message_list)).getAdapter());
    }
}
