/*
 * Tests the ali_sls channel registered on MainActivity's engine, Logger's level filter, and the
 * shared ThreadPools executor. LogServer queues each POST as its path, body and
 * x-acs-security-token header, and next() waits up to five seconds for one. config() and log()
 * build the setConfig and uploadLog argument maps. The upload tests call setConfig first, then
 * read the log group the channel posted.
 */
package com.example.ali_sls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.ali_sls.concurrent.ThreadPools;
import com.example.ali_sls.logcat.LogLevel;
import com.example.ali_sls.logcat.Logger;
import com.prirenor.app.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.FlutterEngine;
import start.Dart;

@RunWith(RobolectricTestRunner.class)
public class SlsChannelTest {
    /** A local log server: each POST's path and body are queued. */
    static final class LogServer implements AutoCloseable {
        final HttpServer server;
        /**
         * Each entry holds the path, the body and the token, in that order.
         */
        final BlockingQueue<String[]> posts = new LinkedBlockingQueue<>();

        LogServer() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                posts.add(new String[]{exchange.getRequestURI().getPath(), body,
                        exchange.getRequestHeaders().getFirst("x-acs-security-token")});
                // -1 sends the 200 with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }

        String[] next() throws InterruptedException {
            // Returns null after the timeout, so a post that never comes fails the test instead of
            // blocking it.
            return posts.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    static Map<String, Object> config(String endpoint, String token) {
        Map<String, Object> args = new HashMap<>();
        args.put("endpoint", endpoint);
        args.put("project", "proj");
        args.put("store", "store");
        args.put("accessKey", "key");
        args.put("accessKeySecret", "secret");
        args.put("accessKeyToken", token);
        args.put("source", "app");
        return args;
    }

    static Map<String, Object> log(String content, String level) {
        Map<String, Object> args = new HashMap<>();
        args.put("content", content);
        args.put("logLevel", level);
        return args;
    }

    static FlutterEngine engine() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    @Test
    public void getPlatformVersionAnswersAndroidRelease() {
        Dart.Reply reply = Dart.call(engine(), "ali_sls", "getPlatformVersion", null);
        assertEquals("success", reply.kind);
        assertEquals("Android 15", reply.value);
    }

    @Test
    public void uploadLogSendsItemToConfiguredEndpointAndClientChangesOnlyWithToken() throws Exception {
        FlutterEngine engine = engine();
        try (LogServer first = new LogServer(); LogServer second = new LogServer()) {
            // Before setConfig, uploadLog still answers success, but nothing is sent, as the empty
            // queue checked below shows.
            assertEquals("success", Dart.call(engine, "ali_sls", "uploadLog", log("early", "info")).kind);

            assertEquals("success", Dart.call(engine, "ali_sls", "setConfig", config(first.url(), "t1")).kind);
            assertEquals("success", Dart.call(engine, "ali_sls", "uploadLog", log("hello", "warn")).kind);
            String[] post = first.next();
            // The path is the project and the store from config().
            assertEquals("/proj/store", post[0]);
            assertEquals("t1", post[2]);
            JSONObject group = JSON.parseObject(post[1]);
            assertEquals("default", group.getString("__topic__"));
            assertEquals("app", group.getString("__source__"));
            assertEquals(1, group.getJSONArray("__logs__").size());
            JSONObject item = group.getJSONArray("__logs__").getJSONObject(0);
            assertEquals("hello", item.getString("content"));
            // The level string is sent upper-cased.
            assertEquals("WARN", item.getString("level"));
            assertEquals("com.face.aixiu", item.getString("package_name"));
            assertEquals("2.0.2(200020)", item.getString("version"));
            long now = System.currentTimeMillis();
            // time_us is in microseconds, so dividing by 1000 gives milliseconds, which must fall
            // within a minute of now.
            assertTrue(Math.abs(item.getLongValue("time_us") / 1000 - now) < 60000);
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            assertTrue(item.getString("time_f").startsWith(year));
            assertTrue(item.getString("time_sys_up").startsWith(year));
            assertTrue(item.getString("device_info").contains("cpu_core"));
            // The queue was emptied by next() above, so an empty poll means the early log never
            // went out.
            assertNull("nothing was sent before setConfig", first.posts.poll());

            // the same token keeps the client built for the first endpoint
            Dart.call(engine, "ali_sls", "setConfig", config(second.url(), "t1"));
            Dart.call(engine, "ali_sls", "uploadLog", log("again", "error"));
            // Same token, so the item still lands on the first server.
            assertEquals("ERROR", JSON.parseObject(first.next()[1]).getJSONArray("__logs__").getJSONObject(0).getString("level"));

            // a new token builds a client for the new endpoint
            Dart.call(engine, "ali_sls", "setConfig", config(second.url(), "t2"));
            Dart.call(engine, "ali_sls", "uploadLog", log("moved", "debug"));
            String[] moved = second.next();
            assertEquals("t2", moved[2]);
            assertTrue(moved[1].contains("\"moved\""));
            // After the token change, nothing more reaches the first server.
            assertNull(first.posts.poll());
        }
    }

    @Test
    public void loggerLevelFiltersEveryMethodBySeverity() {
        Logger logger = Logger.forTag("LevelRule");
        try {
            // With WARN as the threshold, debug and info are dropped, and warn and error appear in
            // order as "we". The level is static, so the finally block restores DEBUG for the
            // other tests.
            Logger.setLevel(LogLevel.WARN);
            logger.debug("d");
            logger.info("i");
            logger.warn("w");
            logger.error("e");
            StringBuilder seen = new StringBuilder();
            ShadowLog.getLogsForTag("LevelRule").forEach(item -> seen.append(item.msg));
            assertEquals("we", seen.toString());
        } finally {
            Logger.setLevel(LogLevel.DEBUG);
        }
    }

    @Test
    public void loggersOnTwoThreadsWriteEachItemsOwnTime() throws Exception {
        FlutterEngine engine = engine();
        try (LogServer server = new LogServer()) {
            Dart.call(engine, "ali_sls", "setConfig", config(server.url(), "t9"));
            Runnable prepare = () -> {
                SlsLogger logger = SlsLogger.forTag("race");
                // Both threads fill a logger with the same tag and upload it, so two posts are
                // awaited below.
                for (int i = 0; i < 300; i++) logger.info("n");
                logger.upload();
            };
            Thread other = new Thread(prepare);
            other.start();
            prepare.run();
            other.join();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
            for (int post = 0; post < 2; post++) {
                JSONArray items = JSON.parseObject(server.next()[1]).getJSONArray("__logs__");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // Each item's time_f must equal its own time_us formatted with the same
                    // pattern and locale. This shows that items built at the same time on two
                    // threads never carry each other's time.
                    assertEquals(format.format(new Date(item.getLongValue("time_us") / 1000)), item.getString("time_f"));
                }
            }
        }
    }

    @Test
    public void globalPoolRunsTwoTasksSideBySide() throws Exception {
        CountDownLatch both = new CountDownLatch(2);
        Callable<Boolean> meet = () -> {
            both.countDown();
            // Each task counts down, then waits for the other. It returns true only if both run at
            // once; if the pool ran them one after another, the first would wait five seconds and
            // return false.
            return both.await(5, TimeUnit.SECONDS);
        };
        Future<Boolean> first = ThreadPools.getGlobalExecutor().submit(meet);
        Future<Boolean> second = ThreadPools.getGlobalExecutor().submit(meet);
        assertTrue(first.get() && second.get());
    }
}
