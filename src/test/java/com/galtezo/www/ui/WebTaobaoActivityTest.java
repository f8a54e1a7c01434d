/*
 * Tests that a search in web mode opens WebTaobaoActivity on Taobao's search page, and that the
 * page's c2cAndroidJs bridge reaches the app. The bridge calls drive the title, the share button
 * and intent, the stored log-in, new windows and closing. The stored log-in is handed only to
 * pages of the app's own site. A token the server does not know is refused with a toast, and no
 * page opens.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.galtezo.www.R;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebTaobaoActivityTest {

    /**
     * Compared as an exact string with the URL the page loads, so its encoding must match too.
     */
    private static final String PAGE = "https://s.m.taobao.com/h5?q=%E8%80%B3%E6%9C%BA";

    /** SearchActivity in its web-search mode (type other than "2"): the keyword goes to Taobao's page. */
    private SearchActivity searchOnTaobao(String token, String word) {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("type", "1");
        intent.putExtra("cid", "");
        // The keyword is typed and searched after the screen is open, so the jump happens on the
        // search click.
        SearchActivity a = open(SearchActivity.class, intent);
        ((EditText) a.findViewById(R.id.search_tv)).setText(word);
        a.findViewById(R.id.search).performClick();
        settle();
        return a;
    }

    @Test
    public void keywordOpensServersTaobaoPageWhoseBridgeReachesTheApp() throws Exception {
        server("search.json");
        searchOnTaobao("tok-ming", "耳机");
        WebTaobaoActivity web = follow(WebTaobaoActivity.class);
        WebView page = (WebView) web.findViewById(R.id.main_web);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // The bridge object is the activity's own inner type, so its methods can be called
        // directly.
        WebTaobaoActivity.androidJs js = (WebTaobaoActivity.androidJs) shadowOf(page).getJavascriptInterface("c2cAndroidJs");
        js.changeTitle("手机淘宝");
        js.openShare("好物推荐", "https://s.m.taobao.com/item/1");
        settle();
        assertEquals("手机淘宝", text(web, R.id.WebTitleTxt));
        // The share button appears only after the page offers something to share.
        assertEquals(View.VISIBLE, web.findViewById(R.id.webShare).getVisibility());
        web.findViewById(R.id.webShare).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, then "，点击查看：", then the URL.
        assertEquals("好物推荐，点击查看：https://s.m.taobao.com/item/1", share.getStringExtra(Intent.EXTRA_TEXT));

        js.setUser("ming", "pw", "小明");
        // the stored log-in goes only to a page of the app's own site
        shadowOf(page).getWebViewClient().onPageStarted(page, PAGE, null);
        // On the Taobao page the stored log-in is withheld and the result is empty.
        assertEquals("", js.getUser());
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://www.shop.example/?mod=wap&act=fanli", null);
        // On the app's own site it comes back as query parameters ready to append.
        assertEquals("&username=ming&pwd=pw", js.getUser());
        // Each new window is another WebTaobaoActivity, with the URL passed as the "url" extra.
        js.openNewWindows("详情", "https://s.m.taobao.com/item/2");
        Intent next = nextStarted();
        assertEquals(WebTaobaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://s.m.taobao.com/item/2", next.getStringExtra("url"));

        js.closeWindows("已返回");
        settle();
        assertEquals("已返回", toast());
        assertTrue(web.isFinishing());
    }

    @Test
    public void unknownTokenIsRefusedAndNoPageOpens() throws Exception {
        server("search.json");
        searchOnTaobao("tok-old", "耳机");
        assertEquals("登录已失效，请重新登录", toast());
        // Nothing is started after the refusal.
        assertNull(nextStarted());
    }
}
