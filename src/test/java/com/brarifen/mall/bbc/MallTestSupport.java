package com.brarifen.mall.bbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brarifen.mall.bbc.service.MobileNetworkService;
import com.brarifen.mall.bbc.utils.AppState;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.mallapi.MallApiServer;

/**
 * The stand-in API server for the app's tests: started once per JVM on a port chosen once, with
 * mall.api.url set before any app class loads. Call {@link #reset()} first in each test's
 * {@code @Before}: it gives fresh server data and logs the app out.
 */
public final class MallTestSupport {

    private static MallApiServer server = MallApiServer.start();
    private static final int PORT = Integer.parseInt(server.hostUrl().replaceAll(".*:", ""));

    static {
        // Static initialisers run in source order, so the server above is already up here. The
        // property is set once per JVM, before any test touches an app class.
        System.setProperty("mall.api.url", server.baseUrl());
    }

    private MallTestSupport() {
    }

    /** The running stand-in server. */
    public static MallApiServer server() {
        return server;
    }

    /**
     * Restarts the server on the same port with the data file's data, clears the app's login, and
     * lets a bindService to MobileNetworkService connect as Android would (Robolectric hands over a
     * null binder unless told the service's).
     */
    public static MallApiServer reset() {
        // The old server stops before the new one binds the same port. Keeping PORT fixed keeps
        // mall.api.url, set once above, pointing at the live server.
        server.stop();
        server = MallApiServer.start(PORT);
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a real created MobileNetworkService, so code bound to it runs the
        // service's own logic.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MobileNetworkService.class),
                Robolectric.buildService(MobileNetworkService.class).create().get().onBind(null));
        // These AppState fields are static and outlive a test, so each is cleared here. A field
        // added to AppState's login state needs a line here too.
        AppState.session = null;
        AppState.loggedIn = false;
        AppState.isAutoLogin = false;
        AppState.userId = null;
        AppState.userName = null;
        AppState.realName = null;
        AppState.sex = null;
        AppState.userPassword = null;
        AppState.point = null;
        AppState.advance = null;
        AppState.memberLvName = null;
        return server;
    }

    /** Logs the member in as member.login does: the same AppState fields; returns the session. */
    public static String login(String uname) {
        JSONObject m = server.member(uname);
        // Only session, userId, userName and loggedIn are set; the other AppState fields keep the
        // nulls that reset() left.
        AppState.session = server.sessionFor(uname);
        AppState.userId = m.optString("member_id");
        AppState.userName = m.optString("uname");
        AppState.loggedIn = true;
        return AppState.session;
    }

    /**
     * Runs the main looper until the condition holds (HTTP answers come from other threads); the
     * looper's clock moves on with the real one, so delayed work runs as time passes.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The condition is tested before the deadline, so a condition that holds is reported even
        // when the wait overran. Even a zero timeout gets one idle pass.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Advances the looper 10 ms, then sleeps 10 ms of real time so server threads can
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) {
        // The condition never holds, so this returns only once slightly more than millis has
        // passed.
        idleUntil(() -> false, millis);
    }

    /** Starts the launcher as a user does (created, started, resumed, visible). */
    public static LoadingActivity startLoading() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** Starts MainActivity directly, on the home tab. */
    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity the given one started last (its intent is taken), started up, or null. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so a type mismatch returns null
        // and that intent is gone for later calls.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The laid-out views with that id in the rows of a list (or any view group), in order. */
    public static List<View> views(ViewGroup list, int id) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), id, out);
        }
        return out;
    }

    /**
     * Depth-first and pre-order: a match is added before any matches nested inside it.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
