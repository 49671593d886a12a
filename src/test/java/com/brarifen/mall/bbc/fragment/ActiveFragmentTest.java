/*
 * Tests the activities tab of MainActivity and the goods list that opens from one activity, using
 * the MallApiServer from MallTestSupport.reset. setUp starts the activity, waits for the home
 * tab's requests, then switches to the activities tab. Each test reads server.data() to know what
 * the screens should show and server.lastParams to check what the app sent. Helpers read rows
 * through the wrapped adapter of XListView, so the header and footer are not counted. Activity
 * goods open on back stack 2, the stack for this tab.
 */
package com.brarifen.mall.bbc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.View;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.view.TitleView;
import com.brarifen.mall.bbc.utils.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stub.mallapi.MallApiServer;

/** Activities tab and an activity's goods list, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveFragmentTest {

    private MallApiServer server;
    private MainActivity main;
    /**
     * Wall-clock seconds taken before the server is reset; tests add the server's starts_in and
     * ends_in to it to get absolute times.
     */
    private long started;

    @Before
    public void setUp() {
        started = System.currentTimeMillis() / 1000;
        server = MallTestSupport.reset();
        main = MallTestSupport.startMain();
        // the home tab's chain also asks for activities (position=index): let it end first
        MallTestSupport.idleUntil(() -> server.lastParams("homepage.column.gettotalinfo") != null, 5000);
        ((RadioButton) main.findViewById(R.id.tab_rb_c)).performClick();
        // Runs the looper for 100 ms after the tab switch, before any test reads the activities
        // list.
        MallTestSupport.idleFor(100);
    }

    @Test
    public void activitiesTabListsPageOneAndLoadMoreBringsPageTwo() throws Exception {
        XListView list = activeList();
        // Page one holds five rows because the request asks for pagelimit 5; the three asserts
        // below check that request's parameters.
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 5, 5000));
        Map<String, String> sent = server.lastParams("activities.get_activity");
        assertEquals("activity", sent.get("position"));
        assertEquals("1", sent.get("nPage"));
        assertEquals("5", sent.get("pagelimit"));
        JSONObject first = server.data().getJSONArray("activities").getJSONObject(0);
        // row() builds a new view from the adapter, so it shows the bound data without depending
        // on what the list has laid out.
        View row = row(list, 0);
        assertEquals(first.getString("act_name"), ((TextView) row.findViewById(R.id.name)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.date)).getText().toString();
        // The pattern is applied in the default time zone, so each date is the local day of
        // started plus the offset, times 1000 for milliseconds; e.g. started 1,700,000,000 with
        // starts_in 86400 shows the day after the test runs.
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        assertEquals(day.format(new Date((started + first.getLong("starts_in")) * 1000)) + "\n-"
                + day.format(new Date((started + first.getLong("ends_in")) * 1000)), date);

        // Tapping the footer asks for the next page; the list grows from 5 to 6 rows when page two
        // carries one activity, at index 5 of the server's list.
        footer(list).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 6, 5000));
        assertEquals("2", server.lastParams("activities.get_activity").get("nPage"));
        JSONArray all = server.data().getJSONArray("activities");
        assertEquals(all.getJSONObject(5).getString("act_name"),
                ((TextView) row(list, 5).findViewById(R.id.name)).getText().toString());
        // After page two arrives, the footer content is expected to be collapsed to zero height.
        assertEquals(0, footer(list).findViewById(R.id.xlistview_footer_content).getHeight());
    }

    @Test
    public void titleRefreshAndTabReturnReloadPageOne() {
        XListView list = activeList();
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 5, 5000));
        footer(list).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 6, 5000));

        ((TitleView) main.findViewById(R.id.tab_content02).findViewById(R.id.rl_toptitle)).rightButton.performClick();
        // The title's right button reloads from page one, so the sixth row loaded earlier is
        // dropped and the count returns to 5.
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 5, 5000));
        assertEquals("1", server.lastParams("activities.get_activity").get("nPage"));

        footer(list).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 6, 5000));
        ((RadioButton) main.findViewById(R.id.tab_rb_a)).performClick();
        ((RadioButton) main.findViewById(R.id.tab_rb_c)).performClick();
        // Leaving for tab a and coming back to tab c also reloads page one and drops the loaded
        // page two.
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 5, 5000));
        assertEquals("1", server.lastParams("activities.get_activity").get("nPage"));
    }

    @Test
    public void activityGoodsListShowsItsGoodsAndOpensOne() throws Exception {
        // Activity 3 is read from the server data so its act_id and name can be compared with the
        // request and the title.
        JSONObject act = server.data().getJSONArray("activities").getJSONObject(3);
        GoodsListFragment goods = openActivity(3);
        Map<String, String> sent = server.lastParams("activities.get_gallery");
        assertEquals(act.getString("act_id"), sent.get("act_id"));
        assertEquals("1", sent.get("nPage"));
        assertEquals("10", sent.get("pagelimit"));
        View page = goods.getView();
        assertEquals(act.getString("act_name"), ((TextView) page.findViewById(R.id.title)).getText().toString());

        JSONArray actGoods = act.getJSONArray("goods");
        // Two goods share each row, so the count rounds up: 5 goods give (5 + 1) / 2 = 3 rows, 4
        // give 2.
        assertEquals((actGoods.length() + 1) / 2, rows(goods.listView));
        View row = row(goods.listView, 0);
        // The goods at index 1 sits in the right-hand column of row 0, which is why the title2 and
        // logo2 views are read.
        String secondId = actGoods.getJSONObject(1).getString("goods_id");
        JSONArray all = server.data().getJSONArray("goods");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("goods_id").equals(secondId)) {
                assertEquals(all.getJSONObject(i).getString("name"),
                        ((TextView) row.findViewById(R.id.goods_title2)).getText().toString());
            }
        }
        row.findViewById(R.id.goodslogo2).performClick();
        MallTestSupport.idleFor(100);
        // The detail page is pushed on back stack 2, the activities tab, and carries object_type
        // "normal" for this activity.
        Object top = main.getBackStacks()[2].peek();
        assertTrue(top instanceof GoodsDetailFragment);
        assertEquals(secondId, ((GoodsDetailFragment) top).getArguments().getString("goods_id"));
        assertEquals("normal", ((GoodsDetailFragment) top).getArguments().getString("object_type"));
        // The detail then fetches the goods by the same goods_id.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("goods.get_goods") != null, 5000));
        assertEquals(secondId, server.lastParams("goods.get_goods").get("goods_id"));
    }

    @Test
    public void groupbuyActivityShowsOneColumnWithCountdown() throws Exception {
        JSONObject act = server.data().getJSONArray("activities").getJSONObject(0);
        // The test depends on activity 0 being a group buy, which lists one goods per row.
        assertEquals("groupbuy", act.getString("object_type"));
        GoodsListFragment goods = openActivity(0);
        assertEquals(act.getJSONArray("goods").length(), rows(goods.listView));
        View row = row(goods.listView, 0);
        // Seconds still left until the end, computed the same way as the date row: started plus
        // ends_in minus now.
        long left = started + act.getLong("ends_in") - System.currentTimeMillis() / 1000;
        long shown = shownSeconds(row);
        // Up to two seconds of drift is allowed between the shown countdown and the computed
        // value.
        assertTrue(shown + " of " + left, Math.abs(left - shown) <= 2);
        // Waiting for exactly one second less proves the countdown is ticking on the row's own
        // views.
        assertTrue(MallTestSupport.idleUntil(() -> shownSeconds(row) == shown - 1, 5000));
        assertEquals(View.VISIBLE, row.findViewById(R.id.buy).getVisibility());
    }

    /** The countdown's day, hour, minute and second buttons, in seconds. */
    private static long shownSeconds(View row) {
        // Views and unit lengths share an index: days, hours, minutes, seconds.
        int[] ids = {R.id.dead_time0, R.id.dead_time1, R.id.dead_time2, R.id.dead_time3};
        long[] unit = {86400, 3600, 60, 1};
        long total = 0;
        for (int i = 0; i < 4; i++) {
            String text = ((Button) row.findViewById(ids[i])).getText().toString();
            // Only the day button carries the 天 suffix, which is stripped before parsing; e.g.
            // "1天", "2", "3", "4" sum to 86400 + 7200 + 180 + 4 = 93784.
            total += unit[i] * Long.parseLong(text.replace("天", ""));
        }
        return total;
    }

    private XListView activeList() {
        // tab_content02 holds the activities tab; its list is looked up inside it because other
        // tabs also have views with these ids.
        return main.findViewById(R.id.tab_content02).findViewById(R.id.ls);
    }

    private GoodsListFragment openActivity(int index) {
        XListView list = activeList();
        assertTrue(MallTestSupport.idleUntil(() -> rows(list) == 5, 5000));
        // The activity's picture, not the whole row, is what opens its goods list.
        row(list, index).findViewById(R.id.active_ad).performClick();
        MallTestSupport.idleFor(50);
        // The goods list is expected on top of back stack 2 once the 50 ms idle has let the
        // fragment transaction run.
        GoodsListFragment goods = (GoodsListFragment) main.getBackStacks()[2].peek();
        assertTrue(MallTestSupport.idleUntil(() -> goods.listView != null && rows(goods.listView) > 0, 5000));
        return goods;
    }

    private static int rows(XListView list) {
        // XListView wraps its adapter in a HeaderViewListAdapter; the wrapped adapter counts only
        // data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(XListView list, int position) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Passing null for convertView makes the adapter inflate a new row each call.
        return adapter.getView(position, null, list);
    }

    private static View footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The outer adapter's last position is the footer that XListView adds, so this returns the
        // load-more view.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }
}
