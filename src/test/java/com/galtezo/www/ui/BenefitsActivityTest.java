/*
 * A Robolectric test reaches BenefitsActivity the way a user does. It starts the main activity,
 * clicks the first icon on the first page of the home fragment's icon pager, and follows the
 * screen that starts. It then checks the single list request to the StubServer, the two offers
 * listed, and the intent each offer's picture starts.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galtezo.stub.StubServer;
import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.ui.newhomegrid.ViewTypeZeroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The benefits club: home icon 福利社 (pub_fulishe) → BenefitsActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BenefitsActivityTest {

    /**
     * This relies on home.json putting the benefits icon first on the first icon page. If the
     * fixture is reordered, the click opens some other screen.
     */
    private static BenefitsActivity enter() {
        startMain();
        ViewGroup icons = (ViewGroup) ((ViewPager) MainActivity.objectBottom[0].getView().findViewById(R.id.viewpager))
                .getChildAt(0);
        icons.getChildAt(0).performClick();
        return follow(BenefitsActivity.class);
    }

    @Test
    public void clubListsItsOffersAndEachOpensItsScreen() throws Exception {
        StubServer server = server("home.json");
        BenefitsActivity club = enter();
        assertEquals("福利社", text(club, R.id.tv_title));
        // Exactly one call to the list route is expected, so loading the list twice on opening
        // would fail this check.
        assertEquals(1, server.callsTo("appapi/dg_fls/index").size());
        RecyclerView list = (RecyclerView) club.findViewById(R.id.recyclerview);
        // The fixture has two offers, and both rows are laid out as children, so getChildAt(0) and
        // getChildAt(1) exist.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_benefits).performClick();
        assertEquals(ShakeActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.getChildAt(1).findViewById(R.id.iv_benefits).performClick();
        Intent page = nextStarted();
        assertEquals(ViewTypeZeroActivity.class.getName(), page.getComponent().getClassName());
        // The second offer forwards its title, its type_two key and its list string as extras to
        // the goods page.
        assertEquals("男装", page.getStringExtra("title"));
        assertEquals("pub_nanzhuang", page.getStringExtra("type_two"));
        assertEquals("男装精选", page.getStringExtra("goodslist_str"));
    }
}
