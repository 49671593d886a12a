/*
 * Checks the home tab of MainActivity under Robolectric against a MallApiServer that is reset
 * before each test. It covers the banner gallery and its dots, the tips button and the list rows,
 * and taps that open article, goods and activity pages. It also covers the offline view and
 * reload, and the Timer threads the galleries start. Most tests start the activity and wait in
 * loaded() before doing anything else. The helpers find the home page as the first entry of back
 * stack 0 and read the gallery and the dots from its view.
 */
package com.brarifen.mall.bbc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.fragment.GoodsListFragment;
import com.brarifen.mall.bbc.goods.GoodsDetailFragment;
import com.brarifen.mall.bbc.utils.adapter.HomeListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stub.mallapi.MallApiServer;

/** Home tab and the network watch, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Replaced in setUp before every test; tests change its data to steer what the app receives,
     * and read lastParams to see what the app sent.
     */
    private MallApiServer server;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
    }

    @Test
    public void homeShowsServerDataThenCachedCopiesWithServerStopped() throws Exception {
        // Built through a controller instead of startMain so the test can pause, stop and destroy
        // this first activity itself.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        loaded(first.get());
        assertEquals(server.data().getJSONArray("banners").length(), gallery(first.get()).getCount());
        assertHomeShows(first.get(), server.data());
        // Checks the query parameters the app sent with the banner and activity requests.
        assertEquals("6", server.lastParams("homepage.banner.getbannerlist").get("pagelimit"));
        assertEquals("index", server.lastParams("activities.get_activity").get("position"));

        // Captured before the server stops, because the second activity can only get this content
        // from a copy the app kept earlier.
        JSONObject data = server.data();
        first.pause().stop().destroy();
        server.stop();
        MainActivity again = MallTestSupport.startMain();
        loaded(again);
        assertEquals(data.getJSONArray("banners").length(), gallery(again).getCount());
        assertHomeShows(again, data);
    }

    @Test
    public void pullToRefreshPicksUpChangedBannerList() throws Exception {
        MainActivity main = MallTestSupport.startMain();
        loaded(main);
        assertEquals(3, gallery(main).getCount());

        // Two banners replace the data file's three, so a gallery count of 2 shows the refresh
        // really fetched again.
        server.setBanners(new JSONArray("[{image:'new_1.png',associate_type:'goods',associate_id:'2'},"
                + "{image:'new_2.png',associate_type:'goods',associate_id:'3'}]"));
        // idleUntil polls for up to 5000 ms, because the refresh answer arrives asynchronously.
        pullDown(home(main).listView);
        assertTrue(MallTestSupport.idleUntil(() -> gallery(main).getCount() == 2, 5000));
        assertEquals(2, dots(main).getChildCount());
    }

    @Test
    public void bannerAndFloorGoodsTapsOpenTheirPages() throws Exception {
        MainActivity main = MallTestSupport.startMain();
        loaded(main);
        HomeFragment home = home(main);

        // banner 3 of the data file: associate_type article
        gallery(main).performItemClick(null, 2, 2);
        // The click's page push runs on the main looper, so the test idles before it reads the
        // back stack.
        MallTestSupport.idleFor(100);
        ArticleFragment article = (ArticleFragment) main.getBackStacks()[0].peek();
        assertEquals("1", article.getArguments().getString("article_id"));
        assertEquals("浏览", ((TextView) article.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(article.getView().findViewById(R.id.webview_article) instanceof WebView);
        // The back button must pop the article page and leave the same HomeFragment instance on
        // top, not a new one.
        article.getView().findViewById(R.id.btn_left).performClick();
        MallTestSupport.idleFor(100);
        assertTrue(main.getBackStacks()[0].peek() == home);

        // the first goods of the first column (floor) row
        View column = home.homeAdapter.getView(1, null, home.listView);
        column.findViewById(R.id.goods1).performClick();
        MallTestSupport.idleFor(100);
        GoodsDetailFragment goods = (GoodsDetailFragment) main.getBackStacks()[0].peek();
        String first = server.data().getJSONObject("floors").getJSONArray("column").getJSONObject(0)
                .getJSONArray("goods").getString(0);
        assertEquals(first, goods.getArguments().getString("goods_id"));
        // The detail page requests its goods asynchronously, so the test waits until that request
        // has reached the server before reading its parameters.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("goods.get_goods") != null, 5000));
        assertEquals(first, server.lastParams("goods.get_goods").get("goods_id"));
    }

    @Test
    public void todayActivityTapOpensTheActivityWhosePictureWasTapped() throws Exception {
        // Changes the data while holding the server's monitor, so the change cannot interleave
        // with code that also synchronizes on the server.
        synchronized (server) {
            // the first activity the server lists goes into the second slot, the second into the first
            JSONArray acts = server.data().getJSONArray("activities");
            acts.getJSONObject(0).put("layout", 2);
            acts.getJSONObject(1).put("layout", 1);
        }
        MainActivity main = MallTestSupport.startMain();
        loaded(main);
        HomeFragment home = home(main);
        View activityRow = home.homeAdapter.getView(0, null, home.listView);
        // active1 is the first slot, which now holds the activity given layout 1, so the page
        // opened must carry that activity's id, "2".
        activityRow.findViewById(R.id.active1).performClick();
        MallTestSupport.idleFor(100);
        GoodsListFragment list = (GoodsListFragment) main.getBackStacks()[0].peek();
        assertEquals("2", list.getArguments().getString("act_id"));
    }

    @Test
    public void offlineShowsOfflineViewAndComingBackOnlineReloads() throws Exception {
        MainActivity main = MallTestSupport.startMain();
        loaded(main);
        // The real network info is saved so it can be restored later to simulate coming back
        // online.
        NetworkInfo active = connectivity().getActiveNetworkInfo();
        NetworkInfo wifi = connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Going offline means no active network and Wi-Fi disconnected; the CONNECTIVITY_ACTION
        // broadcast is what makes the app notice the change.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MallTestSupport.idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_no_network).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_network).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_content).getVisibility());
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());

        // While offline, the retry button on the empty view still reloads; one banner tells this
        // reload apart from the earlier data.
        server.setBanners(new JSONArray("[{image:'a.png',associate_type:'goods',associate_id:'2'}]"));
        main.findViewById(R.id.btn_network_empaty).performClick();
        assertTrue(MallTestSupport.idleUntil(() -> gallery(main).getCount() == 1, 5000));

        // Set before reconnecting, so the two-banner gallery proves that going online triggers its
        // own reload.
        server.setBanners(new JSONArray("[{image:'a.png',associate_type:'goods',associate_id:'2'},"
                + "{image:'b.png',associate_type:'goods',associate_id:'3'}]"));
        shadowOf(connectivity()).setActiveNetworkInfo(active);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MallTestSupport.idleFor(100);
        assertEquals(View.GONE, main.findViewById(R.id.empty_no_network).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_network).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_content).getVisibility());
        assertEquals("网络已经连接", ShadowToast.getTextOfLatestToast());
        assertTrue(MallTestSupport.idleUntil(() -> gallery(main).getCount() == 2, 5000));
        assertEquals(2, dots(main).getChildCount());
    }

    @Test
    public void closingTheGoodsPageAndTheHomeEndsTheirGalleryTimers() throws Exception {
        // Timer threads that exist before the activity starts are recorded so that only the ones
        // this test starts are counted.
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        loaded(main);
        Set<Thread> homeTimers = timerThreads();
        homeTimers.removeAll(before);
        assertEquals(1, homeTimers.size());

        HomeFragment home = home(main);
        home.homeAdapter.getView(1, null, home.listView).findViewById(R.id.goods1).performClick();
        MallTestSupport.idleFor(100);
        Set<Thread> goodsTimers = timerThreads();
        goodsTimers.removeAll(before);
        // Removing the home's timer as well leaves only the timer started by the goods page's
        // gallery.
        goodsTimers.removeAll(homeTimers);
        assertEquals(1, goodsTimers.size());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MallTestSupport.idleFor(100);
        assertTrue(main.getBackStacks()[0].peek() == home);
        // Back must end the goods page's timer while the home page's timer keeps running.
        assertTrue(ended(goodsTimers));
        assertTrue(homeTimers.iterator().next().isAlive());

        // Only destroying the activity ends the home gallery's timer.
        controller.pause().stop().destroy();
        assertTrue(ended(homeTimers));
    }

    /** The live threads of java.util.Timer (the gallery helpers' auto scroll). */
    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" followed by a number unless given a name, so
        // the prefix picks them out.
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Joins each thread for up to 2000 ms and fails at the first one still alive; an empty set
     * gives true.
     */
    private static boolean ended(Set<Thread> threads) throws InterruptedException {
        for (Thread t : threads) {
            t.join(2000);
            if (t.isAlive()) {
                return false;
            }
        }
        return true;
    }

    /** The tips line, one dot per banner, the activity row, one row per column and the floors (two a row). */
    private static void assertHomeShows(MainActivity main, JSONObject data) throws Exception {
        HomeFragment home = home(main);
        assertEquals(gallery(main).getCount(), dots(main).getChildCount());
        assertEquals(data.getJSONObject("tips").getString("title"),
                ((Button) main.findViewById(R.id.tips)).getText().toString());
        JSONObject floors = data.getJSONObject("floors");
        JSONArray columns = floors.getJSONArray("column");
        JSONArray concentration = floors.getJSONArray("concentration");
        HomeListAdapter rows = home.homeAdapter;
        // One activity row, one row per column, then the floors two per row rounded up; for
        // example 2 columns and 3 floors give 1 + 2 + 2 = 5 rows.
        assertEquals(1 + columns.length() + (concentration.length() + 1) / 2, rows.getCount());
        assertEquals(columns.getJSONObject(1).getString("columntype_name"),
                ((TextView) rows.getView(2, null, home.listView).findViewById(R.id.title)).getText().toString());
        // The first floor row follows the column rows; its second slot holds floor index 1.
        View floorRow = rows.getView(1 + columns.length(), null, home.listView);
        assertEquals(concentration.getJSONObject(1).getString("columntype_name"),
                ((TextView) floorRow.findViewById(R.id.first_floor2)).getText().toString());
        View activityRow = rows.getView(0, null, home.listView);
        assertEquals("1", activityRow.findViewById(R.id.active1).getTag());
    }

    /** Waits until the last request of the chain has been answered and drawn. */
    private static void loaded(MainActivity main) {
        // A non-empty refresh time in the list header is taken as the sign that the whole request
        // chain has finished; the wait lasts up to 8000 ms.
        assertTrue(MallTestSupport.idleUntil(() -> home(main).listView.getChildCount() > 0
                && ((TextView) home(main).listView.findViewById(R.id.xlistview_header_time)).length() > 0, 8000));
    }

    private static HomeFragment home(MainActivity main) {
        // Index 0 is the bottom of the stack, so this still finds the home page after other pages
        // have been pushed over it.
        return (HomeFragment) main.getBackStacks()[0].get(0);
    }

    private static Gallery gallery(MainActivity main) {
        return (Gallery) home(main).getView().findViewById(R.id.adv);
    }

    private static LinearLayout dots(MainActivity main) {
        return (LinearLayout) home(main).getView().findViewById(R.id.gallery_point_linear01);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Drags the list down by 600 px and lets go, as a pull to refresh. */
    private static void pullDown(View list) {
        // All events share down time t. The twelve moves go from y 60 to 610 in steps of 50, and
        // each event's time is offset by its y in milliseconds, so the drag looks like a steady
        // gesture to the list.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
    }
}
