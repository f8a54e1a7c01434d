/*
 * Robolectric tests of the search screen against the stub seeded from search.json, with
 * goods_flstyle set to 0 before each test. The openFromHome helper opens the screen with the home
 * header's extras. The search helper types a word and presses search. The titles helper reads the
 * goods titles from the coupon list. The lastSearch helper returns the newest /atbapi/getgoods
 * request, so a test can check the parameters a control sent. The tests cover the hot-word panel,
 * sorting, the coupon checkbox, the price popup and the switch between list and grid. They also
 * cover opening a result, empty and unmatched keywords, and a search started from a hot-goods tile
 * with the rebate switch off.
 */
package com.galtezo.www.ui;

import static com.galtezo.www.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galtezo.stub.Call;
import com.galtezo.stub.StubServer;
import com.galtezo.www.R;
import com.galtezo.www.adapter.HotSearchAdapter;
import com.galtezo.www.enty.HotSearch;
import com.galtezo.www.enty.SearchList;
import com.galtezo.www.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Assigned in setUp before each test. lastSearch and the empty-keyword test read its recorded
     * getgoods calls.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server("search.json");
        // what the start screen stores from the app's settings
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "goods_flstyle", "0");
    }

    /** The home header's search bar. */
    private SearchActivity openFromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // These four extras are the ones the search bar in the home header is taken to pass: temp
        // 0, an empty title, type 2 and an empty cid.
        intent.putExtra("temp", "0");
        intent.putExtra("title", "");
        intent.putExtra("type", "2");
        intent.putExtra("cid", "");
        return open(SearchActivity.class, intent);
    }

    private static List<String> titles(SearchActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.search_list_have_quan)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only SearchList items are collected, so other kinds of entries in the adapter are
            // skipped. A null adapter gives an empty list.
            if (adapter.getItem(i) instanceof SearchList) {
                out.add(((SearchList) adapter.getItem(i)).getGoods_title());
            }
        }
        return out;
    }

    private void search(SearchActivity a, String word) {
        ((EditText) a.findViewById(R.id.search_tv)).setText(word);
        a.findViewById(R.id.search).performClick();
        // settle lets the search request and the list update run before the caller reads the
        // results.
        settle();
    }

    private Call lastSearch() {
        List<Call> calls = server.callsTo("/atbapi/getgoods");
        // Reads the last recorded call, so it throws when no search has been made yet.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void keywordListsGoodsThenSortAndPriceFilterChangeTheList() {
        SearchActivity a = openFromHome();
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_search).getVisibility());
        assertEquals(Arrays.asList("连衣裙", "耳机", "防晒霜"), texts(a.findViewById(R.id.hot_grid)));

        search(a, "连衣裙");
        assertEquals(View.GONE, a.findViewById(R.id.hot_search).getVisibility());
        assertEquals("连衣裙", text(a, R.id.search2_tv));
        // coupon goods only, in the server's order; the row shows price and sales
        assertEquals(Arrays.asList("夏季碎花连衣裙女", "雪纺连衣裙长款", "连衣裙两件套"), titles(a));
        ListView list = (ListView) a.findViewById(R.id.search_list_have_quan);
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("¥89") && row.contains("已售1200件") && row.contains("券10元"));
        // The coupon list is the default, so the first search sends yhq 1.
        assertEquals("1", lastSearch().get("yhq"));

        a.findViewById(R.id.popular).performClick();
        settle();
        // popular sends sort 6, and the server's order then puts the long chiffon dress first.
        assertEquals("6", lastSearch().get("sort"));
        assertEquals(Arrays.asList("雪纺连衣裙长款", "夏季碎花连衣裙女", "连衣裙两件套"), titles(a));

        // With the rebate switch left alone this view reads 返利. In the last test, with
        // app_fanli_onoff set to 0, the same view reads 价格 and sorts by price.
        assertEquals("返利", text(a, R.id.fanli));
        a.findViewById(R.id.fanli).performClick();
        settle();
        assertEquals(Arrays.asList("夏季碎花连衣裙女", "雪纺连衣裙长款", "连衣裙两件套"), titles(a));

        // without the coupon filter the coupon-less silk dress appears
        a.findViewById(R.id.cb).performClick();
        // Unchecking cb sends yhq 0 and fills another list, search_list, where a dress without a
        // coupon comes first.
        settle();
        assertEquals("0", lastSearch().get("yhq"));
        ListAdapter all = ((ListView) a.findViewById(R.id.search_list)).getAdapter();
        assertEquals("真丝连衣裙", ((SearchList) all.getItem(0)).getGoods_title());
        // cb is clicked again to go back to coupon goods before the price filter is tried.
        a.findViewById(R.id.cb).performClick();
        settle();

        a.findViewById(R.id.pop_select).performClick();
        // The popup is read from the activity's popWindow field, not from the application's latest
        // popup.
        View pop = a.popWindow.getContentView();
        ((EditText) pop.findViewById(R.id.price1)).setText("50");
        ((EditText) pop.findViewById(R.id.price2)).setText("100");
        ((CheckBox) pop.findViewById(R.id.only_tmall)).setChecked(true);
        // The range 50 to 100 with only_tmall checked sends mall_item true and leaves a single
        // dress.
        pop.findViewById(R.id.btn_commit).performClick();
        settle();
        assertEquals("true", lastSearch().get("mall_item"));
        assertEquals(Arrays.asList("夏季碎花连衣裙女"), titles(a));

        // change_view swaps the coupon list for the grid.
        a.findViewById(R.id.change_view).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_grid).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_list_have_quan).getVisibility());
    }

    @Test
    public void pickingHotWordListsGoodsAndResultOpensGoodsDetail() {
        SearchActivity a = openFromHome();
        GridView hot = (GridView) a.findViewById(R.id.hot_grid);
        // Position 1 is the second hot word. The click copies it into search_tv and searches right
        // away.
        hot.performItemClick(null, 1, 1);
        settle();
        assertEquals("耳机", text(a, R.id.search_tv));
        assertEquals(Arrays.asList("无线蓝牙耳机"), titles(a));

        ListView list = (ListView) a.findViewById(R.id.search_list_have_quan);
        // Clicking a result row starts the goods detail with that row's fnuo_id and a search
        // extra.
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = nextStarted();
        assertEquals(GoodsNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5004", detail.getStringExtra("fnuo_id"));
        assertEquals("search", detail.getStringExtra("search"));
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchIsSaid() {
        SearchActivity a = openFromHome();
        a.findViewById(R.id.search).performClick();
        assertEquals("搜索关键字不能为空", toast());
        // The empty keyword is refused before any request is sent.
        assertTrue(server.callsTo("/atbapi/getgoods").isEmpty());

        search(a, "不存在的商品");
        assertEquals("抱歉，没有搜索到您要的商品", toast());
        assertTrue(titles(a).isEmpty());
    }

    @Test
    public void hotGoodsTileSearchesAtOnceAndPriceTabSortsUpThenDown() {
        // With app_fanli_onoff set to 0, the rebate tab becomes a price tab.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "app_fanli_onoff", "0");
        // a hot-goods tile of the Taobao-rebate tab
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotSearch tile = new HotSearch();
        tile.setName("连衣裙");
        // The tile is built from a single HotSearch named 连衣裙. Clicking it opens the search
        // already run for that name, so the hot panel is hidden.
        View cell = new HotSearchAdapter(Arrays.asList(tile), tab, 0, 6).getView(0, null, null);
        cell.performClick();
        SearchActivity a = follow(SearchActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.hot_search).getVisibility());
        assertEquals(Arrays.asList("夏季碎花连衣裙女", "雪纺连衣裙长款", "连衣裙两件套"), titles(a));

        assertEquals("价格", text(a, R.id.fanli));
        a.findViewById(R.id.fanli).performClick();
        settle();
        // The first press sorts with sort 2 and the second with sort 3, which reverses the three
        // titles.
        assertEquals("2", lastSearch().get("sort"));
        assertEquals(Arrays.asList("连衣裙两件套", "雪纺连衣裙长款", "夏季碎花连衣裙女"), titles(a));
        a.findViewById(R.id.fanli).performClick();
        settle();
        assertEquals("3", lastSearch().get("sort"));
        assertEquals(Arrays.asList("夏季碎花连衣裙女", "雪纺连衣裙长款", "连衣裙两件套"), titles(a));
    }
}
