/*
 * Fetches a URL with HttpURLConnection and returns its body as text in an HttpResponse. Each call
 * opens, reads and disconnects its own connection, and nothing is kept between calls.
 */
package request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import response.HttpResponse;

/**
 * Plain HTTP GET for the TID parts.
 */
public class HttpRequester {
    private static final int TIMEOUT_MS = 15000;

    /**
     * GETs the URL and answers its body as UTF-8 text; null for an answer outside 2xx. A null or
     * bad URL and network failures throw. The context is not needed for a plain GET.
     */
    public HttpResponse request(String url, Context context) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is 15 seconds: one for connecting and one for each wait on data, so a slow
        // but steady body can take longer in total.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request, and integer division maps 200 to 299 onto 2. So a
            // 204 reads an empty body, while a 304 or a 404 answers null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new HttpResponse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including the null answer and thrown errors, and after the
            // stream has been closed.
            connection.disconnect();
        }
    }
}
