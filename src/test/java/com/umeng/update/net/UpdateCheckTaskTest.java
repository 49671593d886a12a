/*
 * Tests the update check end to end: each test starts a local UpdateServer, points
 * AnalyticsConstants.updateUrls at it, and runs UpdateCheckTask against the app through check().
 * Progress callbacks collect in the progress list, and the UpdateManager's result is read after
 * the task's thread ends. tearDown stops any server a test left in the field.
 */
package com.umeng.update.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.analytics.AnalyticsConstants;
import com.umeng.update.server.UpdateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The update check against the stand-in update server; the app's manifest has versionCode 1.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {

    private UpdateServer server;
    private final List<long[]> progress = new ArrayList<long[]>();

    @After
    public void tearDown() {
        // The unreachable-server test keeps its server in a local variable, so this field stays
        // null there.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the check on its own thread, as a caller does, and waits for it. */
    private UpdateManager check() throws InterruptedException {
        UpdateManager manager = new UpdateManager();
        manager.listener = new ProgressListener() {
            @Override
            public void onProgress(int total, long current) {
                progress.add(new long[] { total, current });
            }
        };
        Thread thread = new Thread(new UpdateCheckTask(manager, RuntimeEnvironment.getApplication()));
        thread.start();
        // The timeout bounds a hung check, and the assert below then fails the test instead of
        // reading a half-set manager.
        thread.join(15000);
        assertFalse(thread.isAlive());
        return manager;
    }

    @Test
    public void newerVersionIsReported() throws Exception {
        // The server's latest version is 2 against the manifest's 1, so it answers update Yes with
        // target_size 123456. That shows up as one progress call (123456, 0), one notification and
        // the saved update_info.
        server = new UpdateServer(2, "2.0", 123456);
        // updateUrls is a static field shared by every test, so each test sets it before calling
        // check().
        AnalyticsConstants.updateUrls = new String[] { server.getUrl() };

        UpdateManager manager = check();

        assertEquals(1, progress.size());
        assertEquals(123456, progress.get(0)[0]);
        assertEquals(0, progress.get(0)[1]);
        assertEquals(2, manager.result.getInt("version_code"));
        assertEquals("2.0", manager.result.getString("version"));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(app.getSharedPreferences("umeng_update", Context.MODE_PRIVATE)
                .getString("update_info", "").contains("\"version_code\":2"));
    }

    @Test
    public void sameVersionIsNoUpdate() throws Exception {
        // The sent version_code of 1 is not below 1, so the server answers update No.
        server = new UpdateServer(1, "1.0", 123456);
        AnalyticsConstants.updateUrls = new String[] { server.getUrl() };

        UpdateManager manager = check();

        assertTrue(progress.isEmpty());
        assertNull(manager.result);
    }

    @Test
    public void unreachableServerIsNoUpdate() throws Exception {
        UpdateServer gone = new UpdateServer(2, "2.0", 123456);
        // The URL is read before stopping, so it names a port where nothing listens any more.
        String url = gone.getUrl();
        gone.stop();
        AnalyticsConstants.updateUrls = new String[] { url };

        UpdateManager manager = check();

        assertTrue(progress.isEmpty());
        assertNull(manager.result);
    }
}
