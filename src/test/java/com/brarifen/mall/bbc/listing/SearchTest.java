/*
 * Tests the search page, opened from the home search box, against a server reset before each test
 * with a fresh MainActivity. It checks the parameters sent to goods.search.get and
 * shop.search.get, the rows the results page draws, the sort buttons, and paging through the list
 * footer. It also checks the search history kept in AppDatabase: goods keywords are stored with
 * kind 1 and shop keywords with kind 0. The helpers type a keyword, fire the search, wait for the
 * progress view to hide, and read column texts out of the list adapters.
 */
package com.brarifen.mall.bbc.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.constants.ListKeys;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.shop.ShopDetailFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.DateUtils;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.model.SearchHistory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.mallapi.MallApiServer;

/** Search with history and the results list with sorting and paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MallApiServer server;
    /**
     * Started fresh in setUp, so the back stacks and the search page begin from the home tab in
     * every test.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
        main = MallTestSupport.startMain();
    }

    @Test
    public void goodsSearchListsMatchesAndKeepsOneHistoryRow() {
        // A kind 1 (goods) row with an old time is stored before the page opens, so the page must
        // load history that is already on disk.
        SearchHistory earlier = new SearchHistory();
        earlier.setName("连衣裙");
        earlier.setCount(1);
        earlier.setKind(1);
        earlier.setLastTime("2020-01-01 08:00:00");
        // an earlier search, kept from before
        new AppDatabase(RuntimeEnvironment.getApplication()).insertSearchHistory(earlier);
        View search = openSearch();
        ListView history = search.findViewById(R.id.ls_searchgoodshistory);
        assertEquals(Arrays.asList("连衣裙"), texts(history));
        // A blank keyword must not leave the search page; only a toast appears.
        enter(search, "   ");
        assertSame(search, top().getView());
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        View list = enter(search, "衬衫");
        Map<String, String> sent = server.lastParams("goods.search.get");
        assertEquals("衬衫", sent.get("key"));
        // The defaults of a first search: no category, page 1, 10 per page, orderby 7.
        assertEquals("", sent.get("cat_id"));
        assertEquals("10", sent.get("pagelimit"));
        assertEquals("1", sent.get("nPage"));
        assertEquals("7", sent.get("orderby"));
        assertEquals(Arrays.asList("修身牛津纺衬衫", "亚麻休闲衬衫"), goodsTitles(list));
        ListView goods = list.findViewById(R.id.lsgoods);
        assertEquals(Arrays.asList("成交150件", "成交60件"), column(goods, R.id.tv_salesnums));
        assertEquals(Arrays.asList("潮流服饰旗舰店", "潮流服饰旗舰店"), column(goods, R.id.tv_shop_name));
        // The new keyword is listed after the older one.
        assertEquals(Arrays.asList("连衣裙", "衬衫"), texts(history));

        list.findViewById(R.id.btn_back).performClick();
        MallTestSupport.idleFor(50);
        assertSame(search, top().getView());
        // The same keyword again, this time sent with the Enter key, must not add a second history
        // row.
        list = search(search, "衬衫", false);
        assertEquals(2, goodsTitles(list).size());
        assertEquals(Arrays.asList("连衣裙", "衬衫"), texts(history));
        assertEquals(2, historyRows(1));

        ((ListView) list.findViewById(R.id.lsgoods)).performItemClick(null, 2, 0);
        MallTestSupport.idleFor(50);
        assertTrue(top() instanceof GoodsDetailFragment);
        assertEquals("4", top().getArguments().getString("goods_id"));

        // Two backs pop the goods page and then the results page, returning to the search page.
        back();
        back();
        // History rows are ordered by their last time, which counts in whole seconds, so waiting
        // gives the repeated keyword a strictly newer time and moves it to the end.
        awaitNextSecond();
        enter(search, "连衣裙");
        assertEquals(Arrays.asList("碎花雪纺连衣裙"), goodsTitles(top().getView()));
        assertEquals(Arrays.asList("衬衫", "连衣裙"), texts(history));
        assertEquals(2, historyRows(1));

        back();
        // Tapping a history row searches again, and its keyword is filled into the results page's
        // box.
        history.performItemClick(null, 0, 0);
        MallTestSupport.idleFor(20);
        assertTrue(waitForList(list = top().getView()));
        assertEquals("衬衫", ((EditText) list.findViewById(R.id.et_search)).getText().toString());
        assertEquals(2, goodsTitles(list).size());

        back();
        // The clear button is visible while rows exist; clearing deletes every kind 1 row and then
        // hides the button.
        View clear = search.findViewById(R.id.btn_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, historyRows(1));
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void shopSearchListsShopsSortsByCreditAndOpensShop() {
        View search = openSearch();
        // Switching the type to shop shows the shop history list in place of the goods list.
        search.findViewById(R.id.tv_type).performClick();
        search.findViewById(R.id.tv_shop).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ls_searchshopshistory).getVisibility());

        View clear = search.findViewById(R.id.btn_clear);
        // Hidden at first, because no shop history exists yet.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        View list = enter(search, "有限公司");
        Map<String, String> sent = server.lastParams("shop.search.get");
        assertEquals("有限公司", sent.get("key"));
        assertEquals("7", sent.get("orderby"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_shop).getVisibility());
        assertEquals(Arrays.asList("数码生活馆", "潮流服饰旗舰店", "山野食品铺"), shopNames(list));
        assertEquals("主营： Xphone SoundBee", column(list.findViewById(R.id.lsshops), R.id.tv_brand).get(0));
        // The shop keyword is stored under kind 0, and goods history stays empty.
        assertEquals(1, historyRows(0));
        assertEquals(0, historyRows(1));

        // The credit sort sends orderby 10 and must change the order returned by the default sort.
        list.findViewById(R.id.btn_shop_credit).performClick();
        assertTrue(waitForList(list));
        assertEquals("10", server.lastParams("shop.search.get").get("orderby"));
        assertEquals(Arrays.asList("潮流服饰旗舰店", "数码生活馆", "山野食品铺"), shopNames(list));

        ((ListView) list.findViewById(R.id.lsshops)).performItemClick(null, 2, 0);
        MallTestSupport.idleFor(50);
        assertTrue(top() instanceof ShopDetailFragment);
        assertEquals("2", top().getArguments().getString("store_id"));

        back();
        back();
        // Back on the search page, the shop history now lists the keyword and the clear button has
        // appeared.
        assertEquals(Arrays.asList("有限公司"), texts((ListView) search.findViewById(R.id.ls_searchshopshistory)));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, historyRows(0));
    }

    @Test
    public void priceSortUpThenDownReversesTheOrder() {
        View list = enter(openSearch(), "山野");
        View price = list.findViewById(R.id.btn_goods_price);

        // The first tap sorts by price ascending (orderby 5) and the second descending (orderby
        // 4), so the second list must be the first one reversed.
        price.performClick();
        assertTrue(waitForList(list));
        assertEquals("5", server.lastParams("goods.search.get").get("orderby"));
        List<String> up = goodsPrices(list);
        assertEquals(Arrays.asList("\uFFE539.90", "\uFFE545.00", "\uFFE588.00", "\uFFE5168.00"), up);

        price.performClick();
        assertTrue(waitForList(list));
        assertEquals("4", server.lastParams("goods.search.get").get("orderby"));
        List<String> down = new ArrayList<>(up);
        Collections.reverse(down);
        assertEquals(down, goodsPrices(list));
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        // Adds 13 copies of the first goods with ids 101 to 113, under the server's monitor, so
        // the keyword matches 13 items across two pages of 10.
        synchronized (server) {
            JSONArray goods = server.data().getJSONArray("goods");
            JSONObject first = goods.getJSONObject(0);
            for (int i = 1; i <= 13; i++) {
                JSONObject g = new JSONObject(first.toString());
                g.put("goods_id", String.valueOf(100 + i));
                g.put("name", "收纳盒 " + i);
                goods.put(g);
            }
        }
        View list = enter(openSearch(), "收纳盒");
        ListView goods = list.findViewById(R.id.lsgoods);
        assertEquals(10, goodsTitles(list).size());
        // The footer is clickable while more pages remain; page 2 adds the last 3 items, and the
        // footer then loses its listener.
        View footer = footer(goods);
        assertTrue(footer.hasOnClickListeners());

        footer.performClick();
        assertTrue(waitForList(list));
        assertEquals("2", server.lastParams("goods.search.get").get("nPage"));
        List<String> titles = goodsTitles(list);
        assertEquals(13, titles.size());
        assertEquals("收纳盒 13", titles.get(12));
        assertFalse(footer.hasOnClickListeners());
    }

    @Test
    public void goodsOfAShopWithoutRegionListWithAnEmptyPlace() throws Exception {
        synchronized (server) {
            // the food shop has not given its region
            server.data().getJSONArray("shops").getJSONObject(2).remove("region_id");
        }
        View list = enter(openSearch(), "山野");
        assertEquals(4, goodsTitles(list).size());
        assertEquals(Arrays.asList("", "", "", ""), column(list.findViewById(R.id.lsgoods), R.id.tv_addr));
    }

    @Test
    public void searchWithoutMatchShowsEmptyView() {
        View list = enter(openSearch(), "不存在的商品");
        // With no match, the empty view replaces both the list and the sort bar, but the keyword
        // is still saved to history.
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_null).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rl_goods).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.line_goods_orderby).getVisibility());
        assertEquals(1, historyRows(1));

        list.findViewById(R.id.btn_go).performClick();
        MallTestSupport.idleFor(50);
        assertTrue(top() instanceof SearchFragment);
    }

    @Test
    public void imageModeListsEveryGoodsFound() {
        // the mode a stored LIST_MODE setting gives on a later start
        AppState.listMode = ListKeys.imageKey;
        try {
            View list = enter(openSearch(), "山野");
            assertEquals(4, goodsTitles(list).size());
        } finally {
            AppState.listMode = ListKeys.listKey;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the home search box and returns the search page's view. */
    private View openSearch() {
        // Idling first lets the home page finish starting before the tap.
        MallTestSupport.idleFor(50);
        main.findViewById(R.id.btn_tosearch).performClick();
        MallTestSupport.idleFor(50);
        assertTrue(top() instanceof SearchFragment);
        return top().getView();
    }

    /** Types the keyword and presses the keyboard's search action; returns the results page's view. */
    private View enter(View search, String key) {
        return search(search, key, true);
    }

    private View search(View search, String key, boolean imeAction) {
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText(key);
        edit.requestFocus();
        // Robolectric keeps the activity's current focus apart from the views' focus
        shadowOf(main).setCurrentFocus(edit);
        // Both search triggers are tested: the keyboard's search action, or a raw Enter key down.
        if (imeAction) {
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        MallTestSupport.idleFor(20);
        View list = top().getView();
        // When the search page is still on top, as after a blank keyword, there is no results list
        // to wait for.
        if (list != search) {
            assertTrue(waitForList(list));
        }
        return list;
    }

    private boolean waitForList(View list) {
        View progress = list.findViewById(R.id.load_progress);
        // A list counts as loaded once its progress view is no longer visible, within 5000 ms.
        return MallTestSupport.idleUntil(() -> progress.getVisibility() != View.VISIBLE, 5000);
    }

    private Fragment top() {
        // Reads the back stack of the current tab, so it works whichever tab the pages were pushed
        // on.
        return (Fragment) main.getBackStacks()[main.getTabController().getCurrentTab()].peek();
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MallTestSupport.idleFor(50);
    }

    /** Waits until the clock has passed the newest goods history time (it counts in seconds). */
    private void awaitNextSecond() {
        // Column 4 of the last kind 1 row holds the newest time. Comparing it as a string against
        // the current time follows time order because both use the fixed-width form of the seeded
        // time; the wait lasts up to 2000 ms.
        Cursor c = new AppDatabase(RuntimeEnvironment.getApplication()).querySearchHistoryByKind(1);
        c.moveToLast();
        String newest = c.getString(4);
        c.close();
        assertTrue(MallTestSupport.idleUntil(() -> DateUtils.getCurrentDateTime().compareTo(newest) > 0, 2000));
    }

    private int historyRows(int kind) {
        Cursor c = new AppDatabase(RuntimeEnvironment.getApplication()).querySearchHistoryByKind(kind);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps the header/footer adapter so that only data rows are counted and read.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View footer(ListView list) {
        ListAdapter a = list.getAdapter();
        // With a footer added, the adapter's last position is the footer view.
        return a.getView(a.getCount() - 1, null, list);
    }

    private static List<String> column(ListView list, int id) {
        ListAdapter a = rows(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // A fresh row view is built for each position, because no convertView is passed.
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> texts(ListView list) {
        return column(list, R.id.history);
    }

    private static List<String> goodsTitles(View list) {
        return column(list.findViewById(R.id.lsgoods), R.id.tv_goods_title);
    }

    private static List<String> goodsPrices(View list) {
        return column(list.findViewById(R.id.lsgoods), R.id.tv_price);
    }

    private static List<String> shopNames(View list) {
        return column(list.findViewById(R.id.lsshops), R.id.tv_name);
    }
}
