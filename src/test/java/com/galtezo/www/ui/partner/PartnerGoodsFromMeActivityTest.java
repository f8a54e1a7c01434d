/*
 * Tests the goods library opened from the shared icon. Without any log-in it lists the same three
 * goods, searches them by title, and opens a row in the goods detail screen. titles() from the
 * partner goods test reads the rendered list.
 */
package com.galtezo.www.ui.partner;

import static com.galtezo.www.TestSupport.*;
import static com.galtezo.www.ui.partner.PartnerGoodsActivityTest.titles;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galtezo.www.R;
import com.galtezo.www.ui.GoodsNewDetailActivity;
import com.galtezo.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PartnerGoodsFromMeActivityTest {

    @Test
    public void searchAndOpenGoods() throws Exception {
        server("partner.json");
        // utils.Jump2Activity pub_shangpinku passes the icon's name as the title; no log-in needed
        Intent intent = new Intent();
        intent.putExtra("title", "商品库");
        PartnerGoodsFromMeActivity page = open(PartnerGoodsFromMeActivity.class, intent);
        assertEquals("商品库", text(page, R.id.tv_title));
        assertEquals("夏季连衣裙,蓝牙耳机,纯棉T恤", titles(page));

        page.findViewById(R.id.search).performClick();
        // Searching with an empty box is refused with a toast.
        assertEquals("请输入您要查询的商品标题", toast());
        ((EditText) page.findViewById(R.id.search_tv)).setText("耳机");
        page.findViewById(R.id.search).performClick();
        settle();
        // 耳机 matches only 蓝牙耳机, so after the reload it is the sole row and child 0 below.
        assertEquals("蓝牙耳机", titles(page));

        // a row opens the goods detail
        ((RecyclerView) page.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.ll_partner_goods).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening a row passes goods 5002 as fnuo_id and also stores its title under goods_title
        // in the preferences.
        assertEquals("5002", detail.getStringExtra("fnuo_id"));
        assertEquals("蓝牙耳机", SPUtils.getPrefString(page, "goods_title", ""));
    }
}
