/*
 * Tests TidLoader against a loopback HttpServer at /tid, whose URL is handed over through the
 * ServerConfig.TID_URL_PROPERTY system property. The answer field is the body served, and requests
 * counts every hit. offMain runs a call on a single worker thread and blocks for its result. The
 * tests use it because calls on the main thread return nothing or throw rather than fetch.
 */
package app.tid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class TidLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * volatile because the server's handler thread reads it while the test thread replaces it.
     */
    private volatile String answer = "{\"tid\":\"T1\",\"client_key\":\"K1\"}";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tid", exchange -> {
            requests.incrementAndGet();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // An empty answer is served as status 500, and -1 tells HttpServer to send no body.
            exchange.sendResponseHeaders(answer.isEmpty() ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerConfig.TID_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/tid");
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerConfig.TID_URL_PROPERTY);
        server.stop(0);
        // shutdownNow stops the worker thread so it does not outlive the test.
        worker.shutdownNow();
    }

    private <T> T offMain(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    @Test
    public void fetchesOnceOffTheMainThreadThenServesFromStorage() throws Exception {
        // On the main thread, with nothing stored, both calls give an empty result without sending
        // a request.
        assertNull(TidLoader.getOrCreateTidInfo(context));
        assertEquals("", TidLoader.getTidOrEmpty(context));
        assertEquals(0, requests.get());

        TidInfo info = offMain(() -> TidLoader.getOrCreateTidInfo(context));
        assertEquals("T1", info.getTid());
        assertEquals("K1", info.getClientKey());
        assertTrue(info.getExpireTime() > System.currentTimeMillis());
        assertEquals("T1", offMain(() -> TidLoader.getTidOrEmpty(context)));
        assertEquals("T1", TidLoader.getTid(context));
        // Only one request was made across the off-main calls, so the later reads came from
        // storage.
        assertEquals(1, requests.get());
        assertEquals(TidLoader.getDeviceToken(context), TidLoader.getDeviceToken(context));
    }

    @Test
    public void resetFetchesANewTidAndFailsOnMainOrBadAnswers() throws Exception {
        // On the main thread resetTid throws, and the count at the end shows it made no request.
        assertThrows(Exception.class, () -> TidLoader.resetTid(context));
        assertTrue(offMain(() -> TidLoader.resetTid(context)));
        answer = "{\"tid\":\"T2\",\"client_key\":\"K2\"}";
        assertTrue(offMain(() -> TidLoader.resetTid(context)));
        assertEquals("T2", TidLoader.getTid(context));

        // An answer without client_key makes resetTid return false and also clears the stored tid.
        answer = "{\"tid\":\"T3\"}";
        assertFalse(offMain(() -> TidLoader.resetTid(context)));
        assertNull(TidLoader.getTid(context));
        answer = "";
        assertNull(offMain(() -> TidLoader.getOrCreateTidInfo(context)));
        System.clearProperty(ServerConfig.TID_URL_PROPERTY);
        assertFalse(offMain(() -> TidLoader.resetTid(context)));
        // The count is the resets for T1, T2 and T3 plus the empty answer. With the property
        // cleared, no request is made.
        assertEquals(4, requests.get());
    }
}
