/*
 * Tests SimpleHttpClient against a loopback HttpServer whose one handler records the method, the
 * lower-cased headers and the request body. It replies with fixed UTF-8 text at the status held in
 * status, or cuts the reply off after the first chunk when drop is set. The TextResponseHandler
 * stores the outcome in answer. Because the assertions read answer right after post or get
 * returns, the tests rely on the callback arriving before that call returns.
 */
package com.chuanglan.shanyan_sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.rentarex.TextResponseHandler;

@RunWith(RobolectricTestRunner.class)
public class SimpleHttpClientTest {
    private HttpServer server;
    private String url;
    private final Map<String, String> got = new HashMap<>();
    private byte[] body;
    private int status = 200;
    private boolean drop;

    /** What the handler was given: "text:..." or "error:code:description". */
    private String answer;

    private final TextResponseHandler handler = new TextResponseHandler() {
        @Override
        public void onText(String response) {
            answer = "text:" + response;
        }

        @Override
        public void onError(int errorCode, String description) {
            answer = "error:" + errorCode + ":" + description;
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got.put("method", exchange.getRequestMethod());
            // Names are lower-cased so lookups do not depend on the case the server reports, and
            // only each header's first value is kept.
            exchange.getRequestHeaders().forEach((k, v) -> got.put(k.toLowerCase(), v.get(0)));
            body = exchange.getRequestBody().readAllBytes();
            byte[] reply = "答复 ok".getBytes(StandardCharsets.UTF_8);
            if (drop) {
                // chunked: the first chunk goes out, then the connection drops before the end
                exchange.sendResponseHeaders(status, 0);
                exchange.getResponseBody().write(reply);
                exchange.getResponseBody().flush();
                throw new IllegalStateException("dropped");
            }
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostSendsEncodedPairsAndGivesTheBodyAsText() {
        new SimpleHttpClient(url, RuntimeEnvironment.getApplication())
                .post(Collections.singletonMap("name", "a b&c"), handler, false, "");
        assertEquals("POST", got.get("method"));
        assertEquals("application/x-www-form-urlencoded", got.get("content-type"));
        // The space becomes '+' and the '&' becomes %26.
        assertEquals("name=a+b%26c", new String(body, StandardCharsets.UTF_8));
        assertEquals("text:答复 ok", answer);
    }

    @Test
    public void encryptedPostWrapsTheBodyKeyForTheServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The key spec is the character 7 followed by the unwrapped Base64 public key, and the
        // data-key header must start with that same character.
        String keySpec = "7" + Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<>();
        params.put("appId", "app1");
        params.put("device", "phone");

        new SimpleHttpClient(url, RuntimeEnvironment.getApplication()).post(params, handler, true, keySpec);
        assertEquals("text:答复 ok", answer);
        assertEquals("gzip", got.get("content-encoding"));
        assertEquals("2.4.4.0", got.get("sdkversion"));
        String dataKey = got.get("data-key");
        assertEquals('7', dataKey.charAt(0));

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // The header after its first character is Base64 of an RSA-encrypted 32-character id. Its
        // first 16 characters are the AES key and the last 16 the IV, and the body is AES-CBC over
        // gzipped JSON of the params.
        String randomId = new String(rsa.doFinal(Base64.decode(dataKey.substring(1), Base64.DEFAULT)));
        assertEquals(32, randomId.length());
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(randomId.substring(0, 16).getBytes(), "AES"),
                new IvParameterSpec(randomId.substring(16).getBytes()));
        byte[] json = new GZIPInputStream(new ByteArrayInputStream(aes.doFinal(body))).readAllBytes();
        JSONObject sent = new JSONObject(new String(json, StandardCharsets.UTF_8));
        assertEquals("app1", sent.getString("appId"));
        assertEquals("phone", sent.getString("device"));
        // The JSON holds exactly the two params, with nothing added.
        assertEquals(2, sent.length());
    }

    @Test
    public void statusOutside2xxAndRefusedConnectionsReachOnError() {
        status = 404;
        new SimpleHttpClient(url, RuntimeEnvironment.getApplication()).get(handler);
        assertEquals("GET", got.get("method"));
        // For a status outside 2xx, both the code and the description are the status number.
        assertEquals("error:404:404", answer);

        server.stop(0);
        new SimpleHttpClient(url, RuntimeEnvironment.getApplication()).get(handler);
        // With the server stopped the connection is refused. That reaches onError as 1007 with the
        // exception's simple name.
        assertEquals("error:1007:ConnectException", answer);
    }

    @Test
    public void aBodyCutOffPartwayReachesOnError() {
        drop = true;
        new SimpleHttpClient(url, RuntimeEnvironment.getApplication()).get(handler);
        // Only the prefix is checked, since the reported cause of the cut can vary.
        assertTrue(answer, answer.startsWith("error:1007:"));
    }
}
