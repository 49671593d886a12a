/*
 * Tests the category tab after a later-run launch has cached the server's category tree. The list
 * opens with one row per top category. A tap expands a row's children in place, coloured by level,
 * and a second tap on the top row collapses the branch. Tapping a third-level leaf sends a goods
 * search with that leaf's cat_id and pushes SearchListFragment on the category tab's stack.
 */
package com.brarifen.mall.bbc.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brarifen.mall.bbc.LoadingActivity;
import com.brarifen.mall.bbc.MainActivity;
import com.brarifen.mall.bbc.MallTestSupport;
import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.listing.SearchListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.mallapi.MallApiServer;

/** Category tab: the tree start-up cached, shown in three levels; a leaf opens its results. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    private MallApiServer server;

    @Before
    public void setUp() {
        server = MallTestSupport.reset();
    }

    @Test
    public void showsCachedTreeAndLeafOpensResultsForItsCatId() throws Exception {
        // With isFirstRun false the launcher takes the splash path, which stores the category tree
        // this tab reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", false).commit();
        LoadingActivity loading = MallTestSupport.startLoading();
        assertTrue(MallTestSupport.idleUntil(loading::isFinishing, 10000));
        MainActivity main = MallTestSupport.next(loading, MainActivity.class);

        ((RadioButton) main.findViewById(R.id.tab_rb_b)).performClick();
        MallTestSupport.idleFor(100);
        // tab_content01 is the container of the category tab that tab_rb_b selects.
        ListView list = main.findViewById(R.id.tab_content01).findViewById(R.id.ls);
        JSONArray tree = server.data().getJSONArray("categories");
        assertEquals(tree.length(), list.getAdapter().getCount());
        JSONObject top = tree.getJSONObject(0);
        assertEquals(top.getString("cat_name"), text(list, 0, R.id.tv_title));

        // top level -> second level -> a third-level leaf
        click(list, 0);
        JSONObject second = top.getJSONArray("child").getJSONObject(0);
        // Expanding top row 0 inserts its children right after it, so the count grows by its child
        // count and position 1 is its first child.
        assertEquals(tree.length() + top.getJSONArray("child").length(), list.getAdapter().getCount());
        assertEquals(second.getString("cat_name"), text(list, 1, R.id.tv_sub_title));
        assertEquals(main.getResources().getColor(R.color.category_bg_level2), background(list, 1));
        // Expanding position 1 puts its first child at position 2, coloured as level 3.
        click(list, 1);
        JSONObject leaf = second.getJSONArray("child").getJSONObject(0);
        assertEquals(leaf.getString("cat_name"), text(list, 2, R.id.tv_sub_title));
        assertEquals(main.getResources().getColor(R.color.category_bg_level3), background(list, 2));
        // Tapping the top row again collapses the whole branch back to the top-level count; the
        // path is then reopened before the leaf at position 2 is tapped.
        click(list, 0);
        assertEquals(tree.length(), list.getAdapter().getCount());
        click(list, 0);
        assertEquals(tree.length() + top.getJSONArray("child").length(), list.getAdapter().getCount());
        click(list, 1);
        click(list, 2);

        // The search request is sent from another thread, so the test polls up to 5 s for the
        // server to record it.
        assertTrue(MallTestSupport.idleUntil(() -> server.lastParams("goods.search.get") != null, 5000));
        assertEquals(leaf.getString("cat_id"), server.lastParams("goods.search.get").get("cat_id"));
        // Index 1 of the back stacks is the category tab.
        assertTrue(main.getBackStacks()[1].peek() instanceof SearchListFragment);
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row view through the adapter instead of reading laid-out children, so the
        // row need not be on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static int background(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list).findViewById(R.id.rl_middle);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static void click(ListView list, int position) {
        // Passes the position as the id too; the 50 ms of looper time lets the adapter's change
        // take effect.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        MallTestSupport.idleFor(50);
    }
}
