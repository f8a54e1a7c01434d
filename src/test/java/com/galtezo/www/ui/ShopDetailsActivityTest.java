/*
 * Robolectric tests for the shop page reached from a goods detail screen, backed by goods.json.
 * goods() asks ActivityJump to open a goods detail from a throwaway activity and follows the
 * GoodsNewDetailActivity it starts. One test taps the store card and checks the shop's name, its
 * three scores and its two goods, a tap on which opens that goods' detail by fnuo_id. The other
 * checks that goods without a shop hide both shop views, and that an unknown dp_id is answered
 * with a toast.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtezo.www.R;
import com.galtezo.www.utils.ActivityJump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopDetailsActivityTest {

    private GoodsNewDetailActivity goods(String fnuoId) {
        // A bare Activity built with setup() serves only as the context that starts the detail
        // screen.
        ActivityJump.toGoodsDetail(Robolectric.buildActivity(Activity.class).setup().get(), fnuoId);
        return follow(GoodsNewDetailActivity.class);
    }

    @Test
    public void shopCardShowsShopScoresAndItsGoodsWhichOpenTheirDetail() throws Exception {
        server("goods.json");
        goods("556").findViewById(R.id.ll_store).performClick();
        ShopDetailsActivity a = follow(ShopDetailsActivity.class);
        assertEquals("某旗舰店", text(a, R.id.tv_shop_title));
        assertEquals("4.8", text(a, R.id.tv_desc));
        assertEquals("4.9", text(a, R.id.tv_seller_service));
        assertEquals("4.7", text(a, R.id.tv_logistics_service));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_shop_details);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        // On failure the message lists every text read from the list; the goods title is expected
        // with two full-width spaces in front of it.
        assertTrue(shown.toString(), shown.contains("天猫价 ¥39.9") && shown.contains("　　休闲运动短裤"));
        // The second child is the second goods, so the detail it starts must carry fnuo_id 557.
        list.getChildAt(1).performClick();
        Intent next = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("557", next.getStringExtra("fnuo_id"));
    }

    @Test
    public void goodsWithoutShopHasNoShopCardAndUnknownShopIsRefused() throws Exception {
        server("goods.json");
        GoodsNewDetailActivity g = goods("558");
        assertEquals(View.GONE, g.findViewById(R.id.ll_store).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.ll_shop).getVisibility());
        // A dp_id for which the stub has no shop gets a toast instead of a shop page.
        open(ShopDetailsActivity.class, new Intent().putExtra("dp_id", "404"));
        assertEquals("店铺不存在", toast());
    }
}
