/*
 * Exercises the video player's preload cache over its pigeon message channel against a local HTTP
 * server. The server sends two small files in full, plus a large slow one that stalls after 16 KB
 * until the test releases it, so a download can be caught midway. Tests check caching and deleting
 * per URL, cancelling and resuming a preload, a new list cancelling a queued worker, and error
 * replies before setCacheDir or with wrong argument types. tearDown releases the slow response and
 * cancels preloads so no worker outlives its test.
 */
package io.flutter.plugins.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirenor.app.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.videoplayer.cache.CacheMapOperator;
import io.flutter.plugins.videoplayer.cache.ExoCacheHelper;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final CountDownLatch slowStarted = new CountDownLatch(1);
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    private FlutterEngine engine;

    /**
     * Fills bytes as i*31 truncated to a byte, so every request of a given size gets identical
     * content.
     */
    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : new String[]{"a", "b"}) {
            server.createContext("/" + name + ".mp4", exchange -> {
                byte[] body = content(name.equals("a") ? 64 * 1024 : 48 * 1024);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        // Sends 16 KB of 2 MB, then waits for the test before the rest.
        server.createContext("/slow.mp4", exchange -> {
            byte[] body = content(2 * 1024 * 1024);
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Takes the start offset from a Range such as "bytes=16384-" and answers 206 from
            // there to the end, so a resumed download continues; without Range it sends 200 from
            // offset 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, 16 * 1024);
                out.flush();
                slowStarted.countDown();
                // Holds back the rest until the test counts slowRelease down, for at most ten
                // seconds.
                slowRelease.await(10, TimeUnit.SECONDS);
                out.write(body, from + 16 * 1024, body.length - from - 16 * 1024);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    @After
    public void tearDown() {
        // Releases the slow handler first so its thread can finish before the server stops.
        slowRelease.countDown();
        Dart.message(engine, "dev.flutter.pigeon.CustomVideoPlayerApi.cancelAllPreload", null, 5000);
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name + ".mp4";
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> send(String method, Object message) {
        return (Map<String, Object>) Dart.message(engine, "dev.flutter.pigeon.CustomVideoPlayerApi." + method, message, 5000).getNow(null);
    }

    /**
     * Pairs the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private boolean cached(String url) {
        // The reply echoes the URL beside the flag, and the assert checks that echo.
        Map<String, Object> reply = send("isCachedComplete", map("cacheVideoUrl", url));
        Map<String, Object> result = (Map<String, Object>) reply.get("result");
        assertEquals(url, result.get("cacheVideoUrl"));
        return (Boolean) result.get("isCachedComplete");
    }

    /**
     * Polls every 50 ms until the URL is cached or the time runs out.
     */
    private boolean cachedWithin(String url, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (cached(url)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** ExoCacheHelper's map: made once a process, by the first helper (in this JVM, an earlier test's app). */
    private static CacheMapOperator map() throws Exception {
        // Reads the private static field by reflection.
        Field field = ExoCacheHelper.class.getDeclaredField("sCacheMapOperator");
        field.setAccessible(true);
        return (CacheMapOperator) field.get(null);
    }

    @Test
    public void preloadCachesEachUrlWhichDeleteDrops() throws Exception {
        Map<String, Object> reply = send("setCacheDir", map("cacheDir", tmp.newFolder("cache").getPath()));
        assertTrue(reply.containsKey("result"));
        assertNull(reply.get("error"));
        assertEquals(false, cached(url("a")));

        // A blank entry between the two URLs does not stop b, which comes after it, from being
        // cached; a is expected to be cached by then too.
        assertTrue(send("preloadVideos", map("preloadList", Arrays.asList(url("a"), " ", url("b")))).containsKey("result"));
        assertTrue(cachedWithin(url("b"), 10000));
        assertTrue(cached(url("a")));
        // The map's entry for a names a playable file on disk.
        CacheMapOperator.CacheMeta meta = map().get(null, null, url("a"), null);
        assertTrue(new java.io.File(meta.getPlayable()).isFile());

        // Deleting a drops both its cached state and its map entry, and leaves b untouched.
        send("deleteCache", map("cacheVideoUrl", url("a")));
        assertEquals(false, cached(url("a")));
        assertTrue(cached(url("b")));
        assertNull(map().get(null, null, url("a"), null));
    }

    @Test
    public void cancelAllPreloadStopsTheDownloadAndAPreloadResumesIt() throws Exception {
        send("setCacheDir", map("cacheDir", tmp.newFolder("cache").getPath()));
        send("preloadVideos", map("preloadList", Arrays.asList(url("slow"))));
        // Waits until the first 16 KB has been sent, then gives the client 300 ms to write it,
        // before cancelling.
        assertTrue(slowStarted.await(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertTrue(send("cancelAllPreload", null).containsKey("result"));
        // After cancelling, the test releases the server and waits a second to show that the
        // cancelled download never completes the cache.
        slowRelease.countDown();
        Thread.sleep(1000);
        assertEquals(false, cached(url("slow")));

        // A fresh preload of the same URL completes within ten seconds.
        send("preloadVideos", map("preloadList", Arrays.asList(url("slow"))));
        assertTrue(cachedWithin(url("slow"), 10000));
    }

    @Test
    public void aNewListCancelsAWorkerThatHasNotStartedItsDownload() throws Exception {
        String dir = tmp.newFolder("cache").getPath();
        send("setCacheDir", map("cacheDir", dir));
        // a's worker waits on the cache before it makes its writer
        synchronized (ExoCacheHelper.getCache(dir)) {
            // Holding the monitor of the directory's cache means the second list arrives before
            // a's download starts, so a must stay uncached while b completes.
            send("preloadVideos", map("preloadList", Arrays.asList(url("a"))));
            Thread.sleep(300);
            send("preloadVideos", map("preloadList", Arrays.asList(url("b"))));
        }
        assertTrue(cachedWithin(url("b"), 10000));
        // An extra half second gives a cancelled worker time to finish, if it were going to.
        Thread.sleep(500);
        assertEquals(false, cached(url("a")));
    }

    @Test
    public void callsBeforeSetCacheDirOrWithBadArgumentsAnswerErrors() {
        // Before setCacheDir the cached check still answers false, but deleteCache answers an
        // error naming NullPointerException; a non-string cacheDir answers ClassCastException.
        assertEquals(false, cached(url("a")));
        Map<?, ?> error = (Map<?, ?>) send("deleteCache", map("cacheVideoUrl", url("a"))).get("error");
        assertTrue(String.valueOf(error.get("message")).contains("NullPointerException"));
        error = (Map<?, ?>) send("setCacheDir", map("cacheDir", 7)).get("error");
        assertTrue(String.valueOf(error.get("message")).contains("ClassCastException"));
    }
}
