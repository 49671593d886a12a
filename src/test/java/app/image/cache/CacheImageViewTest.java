/*
 * Tests CacheImageView against a loopback HTTP server. The placeholder shows at once and the
 * downloaded image then replaces it. A second view of the same URL, made after the server is
 * stopped, still shows the image with no new request, which is how the test shows the image came
 * from a cache. A 404 URL must leave the placeholder in place. The shared request counter is the
 * test's only view of network traffic, and the helpers read the view's current BitmapDrawable to
 * tell placeholder from logo.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * CacheImageView against a local HTTP server that serves a 6x4 green PNG at /logo.png and 404
 * for anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheImageViewTest {

    private static final int PLACEHOLDER = android.R.drawable.ic_menu_gallery;

    private HttpServer server;
    /**
     * Counts each request the handler sees on the server's thread; atomic because the test thread
     * reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private Application app;

    @Before
    public void setUp() throws IOException {
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 4; y++) {
                image.setRGB(x, y, 0xFF00FF00);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();

        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                boolean found = exchange.getRequestURI().getPath().equals("/logo.png");
                // A length of -1 tells HttpServer the 404 has no body; a hit sends the exact PNG
                // byte count.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream os = exchange.getResponseBody();
                if (found) {
                    os.write(body);
                }
                os.close();
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Bitmap shown(CacheImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private boolean showsPlaceholder(CacheImageView view) {
        // Decodes the placeholder resource afresh and compares pixels with sameAs, since the view
        // holds a different Bitmap object.
        return BitmapFactory.decodeResource(app.getResources(), PLACEHOLDER).sameAs(shown(view));
    }

    private static boolean showsLogo(CacheImageView view) {
        Bitmap bmp = shown(view);
        // The 6x4 size and a green pixel at (2,2) identify the served PNG.
        return bmp.getWidth() == 6 && bmp.getHeight() == 4 && bmp.getPixel(2, 2) == Color.GREEN;
    }

    /** Lets worker threads run and the main looper deliver, for at most about ten seconds. */
    private static void waitFor(CacheImageView view) throws InterruptedException {
        // Up to 100 rounds, each with 100 ms of real sleep for the download thread and 300 ms of
        // main-looper time for posted results. The loop stops early once the logo shows and never
        // fails by itself; the caller asserts.
        for (int i = 0; i < 100 && !showsLogo(view); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Test
    public void showsPlaceholderThenImageThenServesSecondViewFromCache() throws Exception {
        CacheImageView view = new CacheImageView(app);
        view.display(url("/logo.png"), PLACEHOLDER);
        assertTrue(showsPlaceholder(view));

        waitFor(view);
        assertTrue(showsLogo(view));
        assertEquals(1, requests.get());

        // With the server stopped, the second view can only get the logo from what the first load
        // stored, and idle() with no sleep must be enough.
        server.stop(0);
        CacheImageView second = new CacheImageView(app);
        second.display(url("/logo.png"), PLACEHOLDER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsLogo(second));
        assertEquals(1, requests.get());
    }

    @Test
    public void failingUrlKeepsPlaceholder() throws Exception {
        CacheImageView view = new CacheImageView(app);
        view.display(url("/missing.png"), PLACEHOLDER);

        // Waits for the single request to arrive, then 500 ms more so a failed load can post
        // whatever it would before the placeholder is checked.
        for (int i = 0; i < 100 && requests.get() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, requests.get());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(showsPlaceholder(view));
    }
}
