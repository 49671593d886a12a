package com.brarifen.mall.bbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarifen.mall.bbc.utils.database.AppDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stub.mallapi.MallApiServer;

/**
 * The program's start, run as a user runs it (not a test; the README's start command runs it with
 * {@code mvn -B -q test -Dtest=Start}): the stand-in API server, then a first run of the launcher
 * (guide pages, swiped through, and the start button), then a later run (splash, category cache
 * refresh, MainActivity). It prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Holds the System.out of class load, so say() keeps writing there even if System.out is
     * reassigned later.
     */
    private static final PrintStream OUT = System.out;

    @Test
    public void run() throws Exception {
        MallApiServer server = MallTestSupport.reset();
        say("stand-in API server (stub.mallapi.MallApiServer): mall.api.url=" + server.baseUrl());

        say("");
        say("== first run: LoadingActivity (launcher)");
        LoadingActivity loading = MallTestSupport.startLoading();
        View guide = loading.findViewById(R.id.ScrollLayout);
        // Page 1 shows at launch, so swipes happen only before pages 2 to 4, three in all.
        for (int page = 1; page <= 4; page++) {
            if (page > 1) {
                swipeLeft(guide);
                say("  (swipe left)");
            }
            // Each guide page is a child of the scroll layout with a plain colour background; %08X
            // prints it as eight hex digits, alpha first.
            int colour = ((ColorDrawable) ((ViewGroup) guide).getChildAt(page - 1).getBackground()).getColor();
            say(String.format("  guide page %d/4: #%08X %s  dots %s", page, colour, texts(loading), dots(loading)));
        }
        say("  (tap the start button)");
        ((FrameLayout) loading.findViewById(R.id.flStart)).getChildAt(0).performClick();
        showMain(loading);

        say("");
        say("== later run: LoadingActivity (launcher)");
        loading = MallTestSupport.startLoading();
        say("  splash: " + texts(loading));
        // The refresh is done once the stored row has a cache key; categoryKey maps a null key to
        // empty, so the check starts out false.
        MallTestSupport.idleUntil(() -> !categoryKey().isEmpty(), 10000);
        say("  category cache refresh: virtualcat.tree " + server.lastParams("virtualcat.tree"));
        // The stored value column holds the whole answer, whose result.data array is the top-level
        // category list.
        JSONObject stored = new JSONObject(categoryRow()[1]).getJSONObject("result");
        JSONArray tree = stored.getJSONArray("data");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.length(); i++) {
            names.add(tree.getJSONObject(i).getString("cat_name"));
        }
        say("  sdb_cache row 'category': cache_key=" + categoryKey() + ", top categories " + names);
        // The launcher finishes itself once it has started MainActivity, which showMain then picks
        // up.
        MallTestSupport.idleUntil(loading::isFinishing, 10000);
        showMain(loading);
    }

    private static void showMain(Activity from) {
        MainActivity main = MallTestSupport.next(from, MainActivity.class);
        // One second of looper time lets the home tab's posted work run before its texts are read.
        MallTestSupport.idleFor(1000);
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        RadioButton selected = main.findViewById(tabs.getCheckedRadioButtonId());
        say("-> MainActivity, selected tab: " + selected.getText());
        say("  shows: " + texts(main));
    }

    /** Drags a finger from the right to the left of the view, as a swipe to the next page. */
    private static void swipeLeft(View v) {
        // Six moves 40 ms apart, each 0.1 of the width further left, go from 0.8 to 0.2 of the
        // width; the up at 280 ms ends a drag over 60 percent of the width at mid-height.
        float y = v.getHeight() / 2f;
        float w = v.getWidth();
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 6; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, w * (0.8f - 0.1f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 280, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        // Robolectric draws no frames by itself; the page settles as frames are drawn.
        View screen = v.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about one second of real and looper time; the canvas is sized
        // to the root view and reused for every frame.
        for (int frame = 0; frame < 60; frame++) {
            MallTestSupport.idleFor(16);
            screen.draw(canvas);
        }
    }

    /** The page dots as the user sees them: light (current) and dark. */
    private static String dots(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4}) {
            ImageView dot = a.findViewById(id);
            // getCreatedFromResId gives the drawable resource the dot was set from; only
            // R.drawable.light counts as the current page.
            sb.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.light ? "●" : "○");
        }
        return sb.toString();
    }

    /** The texts on screen: shown, non-empty TextViews within the window. */
    private static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // getGlobalVisibleRect is false for a view wholly outside the window's visible area, so
        // only what the user can see is listed and its subtree is skipped.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String categoryKey() {
        // Reads the row twice; a null key becomes the empty string.
        return categoryRow()[0] == null ? "" : categoryRow()[0];
    }

    private static String[] categoryRow() {
        // Needs a 'category' row to exist, since moveToFirst's result is not checked; column 2 is
        // the cache key and column 3 the stored JSON.
        Cursor c = new AppDatabase(RuntimeEnvironment.getApplication()).queryCacheByName("category");
        c.moveToFirst();
        String[] row = {c.getString(2), c.getString(3)};
        c.close();
        return row;
    }

    private static void say(String line) {
        OUT.println(line);
    }
}
