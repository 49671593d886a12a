/*
 * Tests the launcher's two ways into MainActivity: the first-run guide with its start button, and
 * a later run that refreshes the cached category tree. It also tests MainActivity with the cart
 * and user tabs while logged out, and Back pressed at a tab root. Each test begins with
 * MallTestSupport.reset(), so server data and the AppState login are fresh. The SharedPreferences
 * flag isFirstRun and the app database are what tell one launcher run from the next.
 */
package com.brarifen.mall.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.brarifen.mall.bbc.order.UserLoginFragment;
import com.brarifen.mall.bbc.utils.AppState;
import com.brarifen.mall.bbc.utils.database.AppDatabase;
import com.brarifen.mall.bbc.utils.view.PopupDialog;
import com.cj.view.MyScrollLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.mallapi.MallApiServer;

/** Start-up: the launcher's two paths into MainActivity, its tabs and the quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MallApiServer server;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
    }

    @Test
    public void firstRunShowsGuideAndStartButtonOpensHome() {
        LoadingActivity loading = MallTestSupport.startLoading();
        MyScrollLayout guide = loading.findViewById(R.id.ScrollLayout);
        // The guide has four pages, each a child of the scroll layout.
        assertEquals(4, guide.getChildCount());
        FrameLayout start = loading.findViewById(R.id.flStart);
        start.getChildAt(0).performClick();

        MainActivity main = MallTestSupport.next(loading, MainActivity.class);
        assertNotNull(main);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_a)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_content).getVisibility());
    }

    @Test
    public void laterRunStoresCategoryTreeAndOpensMain() throws Exception {
        MainActivity main = laterRun();
        assertNotNull(main);
        assertTrue(AppState.isFirstStart);
        String[] row = categoryRow();
        JSONObject stored = new JSONObject(row[1]);
        // The row's key column equals the cache_key inside the stored answer, so the key comes
        // from the server's reply.
        assertEquals(row[0], stored.getJSONObject("result").getString("cache_key"));
        JSONArray tree = stored.getJSONObject("result").getJSONArray("data");
        assertEquals(server.data().getJSONArray("categories").length(), tree.length());
        // The first refresh sends an empty cache_key because no category row had a key yet.
        assertEquals("", server.lastParams("virtualcat.tree").get("cache_key"));

        // Replaces the stored JSON with 'kept' under the same key. The asserts below show that the
        // next run sends that key and leaves both columns as they are.
        new AppDatabase(RuntimeEnvironment.getApplication()).updateCache(row[0], "kept", "category");
        laterRun();
        assertFalse(AppState.isFirstStart);
        assertEquals(row[0], server.lastParams("virtualcat.tree").get("cache_key"));
        assertEquals(row[0], categoryRow()[0]);
        assertEquals("kept", categoryRow()[1]);
    }

    @Test
    public void cartAndUserTabsWhileLoggedOutShowLoginPage() {
        MainActivity main = MallTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.tab_rb_d)).performClick();
        MallTestSupport.idleFor(100);

        View cart = main.findViewById(R.id.tab_content03);
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_content).getVisibility());
        // Index 3 of getBackStacks is the cart tab's stack, matching tab_rb_d; while logged out
        // its top is the login fragment.
        assertTrue(main.getBackStacks()[3].peek() instanceof UserLoginFragment);
        assertTrue(cart.findViewById(R.id.btn_login).isShown());

        ((RadioButton) main.findViewById(R.id.tab_rb_e)).performClick();
        MallTestSupport.idleFor(100);
        // Switching to the user tab hides the cart container, and the user tab shows its own login
        // button.
        assertEquals(View.GONE, cart.getVisibility());
        assertTrue(main.findViewById(R.id.tab_content04).findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void backAtTabRootShowsQuitDialog() {
        MainActivity main = MallTestSupport.startMain();
        // Back at a tab's root fragment raises a PopupDialog and leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopupDialog);
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    private MainActivity laterRun() {
        // commit() writes synchronously, so the launcher started next already reads isFirstRun as
        // false and takes the splash path.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        LoadingActivity loading = MallTestSupport.startLoading();
        // The launcher finishes itself after its work; polling stops after 10 s, and the assert
        // fails if it never finished.
        assertTrue(MallTestSupport.idleUntil(loading::isFinishing, 10000));
        return MallTestSupport.next(loading, MainActivity.class);
    }

    private String[] categoryRow() {
        // Same query as Start.categoryRow: column 2 is the key and column 3 the stored JSON, and a
        // 'category' row must exist.
        Cursor c = new AppDatabase(RuntimeEnvironment.getApplication()).queryCacheByName("category");
        c.moveToFirst();
        String[] row = {c.getString(2), c.getString(3)};
        c.close();
        return row;
    }
}
