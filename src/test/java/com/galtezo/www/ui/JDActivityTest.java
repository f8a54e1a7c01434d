/*
 * Checks that the JD goods screen, opened with the same extras as its home entry, shows its
 * category tabs and goods. Tapping a product opens its JD page in the web view, and switching tabs
 * reloads the list.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.HighReturnNewActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.galtezo.stub.StubServer;
import com.galtezo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JDActivityTest {

    @Test
    public void jdCategoriesAndGoodsAndAProductOpensItsJdLink() throws Exception {
        StubServer server = server("channel.json");
        // as utils.Jump2Activity opens pub_jingdongshangpin (view_type "no" when the entry names none)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDActivity.class);
        intent.putExtra("title", "京东商品");
        intent.putExtra("type_one", "3");
        // type_two is what the screen sends as the "type" parameter of getgoods, as the assertion
        // below shows.
        intent.putExtra("type_two", "29");
        intent.putExtra("item", "0");
        intent.putExtra("view_type", "no");
        JDActivity jd = open(JDActivity.class, intent);
        // Lets the loads started on open finish before the tabs and list are read.
        advance(1000);
        assertEquals(Arrays.asList("居家", "数码"), texts(jd.findViewById(R.id.tabs)));
        assertEquals("29", lastCall(server, "/api/getgoods").params.get("type"));
        assertEquals(Arrays.asList("京东蓝牙耳机", "京东保温杯"), titles(list(jd)));
        assertTrue(texts(list(jd)).contains("99.0"));

        // The click target is the row's inner ly view rather than the row itself.
        list(jd).getChildAt(0).findViewById(R.id.ly).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/51.html", web.getStringExtra("url"));

        // Showing the second tab replaces the list with that category's single product.
        showPage(jd, 1);
        assertEquals(Arrays.asList("京东移动电源"), titles(list(jd)));
    }
}
