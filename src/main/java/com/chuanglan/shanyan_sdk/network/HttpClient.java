/*
 * Sends one HTTP or HTTPS request to a fixed URL and hands the finished connection to an
 * HttpResponseHandler. Both get and post go through execute, which picks timeouts from the
 * encrypted flag and a stored init timeout. It then dispatches on the URL scheme to doRequest or
 * doHttpsRequest. Those open the connection, copy the shared headers map, and send one of three
 * things: nothing for GET, a compressed and AES-encrypted JSON body with a Data-Key header, or a
 * URL-encoded form. Exceptions inside those two methods reach the handler as onError(1007, simple
 * class name).
 */
package com.chuanglan.shanyan_sdk.network;

import android.content.Context;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

import config.SdkConfig;

import app.util.CryptoUtils;
import util.KeyCryptoUtils;
import app.util.UuidUtils;
import app.util.ResultJsonUtils;

class HttpClient {

    private String url = null;
    /**
     * Starts empty in the constructor. Its entries are set on each connection before the
     * body-specific headers, so a later setRequestProperty for the same name replaces them.
     */
    private Map<String, String> headers = null;
    private Context context;

    public HttpClient(String url, Context context) {
        this.url = url;
        this.context = context;
        headers = new HashMap<String, String>();
    }

    /**
     * Serializes params to a JSON object string and compresses it with CryptoUtils.gzipCompress.
     * Null params give an empty array, which the encrypted path still encrypts and sends.
     */
    private byte[] encodeJsonBody(Map<String, String> params) {
        if (params == null) {

            return new byte[0];
        }
        return CryptoUtils.gzipCompress(new JSONObject(params).toString());
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, each part URL-encoded as UTF-8;
     * for example {a=1, b=x y} gives "a=1&b=x+y". A null value makes URLEncoder.encode throw, and
     * the caller reports that as onError(1007, "NullPointerException").
     */
    private byte[] encodeFormBody(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null) {
            return new byte[0];
        }

        StringBuilder parameter = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameter.append(URLEncoder.encode(entry.getKey(), "utf-8"));
            parameter.append("=");
            parameter.append(URLEncoder.encode(entry.getValue(), "utf-8"));
            parameter.append("&");
        }

        String paramStr = null;
        // Drops the trailing '&' left by the loop; an empty map skips this and yields zero bytes.
        if (parameter.length() > 0) {
            paramStr = parameter.substring(0, parameter.length() - 1);
        } else {
            paramStr = parameter.toString();
        }

        return paramStr.getBytes("UTF-8");
    }

    /**
     * For GET nothing is written, and the request goes out when handleResponse asks for the
     * response code.
     */
    private void doRequest(
            HttpMethod httpMethod,
            final Map<String, String> params,
            HttpResponseHandler responseHandler,
            Boolean encrypted, String keySpec,
            int connectTimeout, int readTimeout) {

        OutputStream out = null;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            // 超时设置
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            applyHeaders(connection);

            if (httpMethod == HttpMethod.GET) {
                connection.setRequestMethod("GET");

            } else if (encrypted) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] jsonBody = encodeJsonBody(params);
                // The random id supplies the body cipher key and iv; it is sent encrypted in the Data-Key header,
                // prefixed with the first character of keySpec (the rest of keySpec is the key material)
                String randomId = UuidUtils.randomId();
                // randomId must have at least 16 characters: the first 16 are the key and the
                // remainder is the iv. A shorter id throws here and ends in onError(1007).
                String aesKey = randomId.substring(0, 16);
                String aesIv = randomId.substring(16);
                // An empty keySpec throws at this point, and the failure is reported through onError.
                String publicKey = keySpec.substring(1);
                String keyPrefix = keySpec.substring(0, 1);
                String dataKey = KeyCryptoUtils.encrypt(randomId.getBytes(), KeyCryptoUtils.parseKey(publicKey));
                byte[] data = CryptoUtils.aesEncrypt(jsonBody, aesKey, aesIv);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Data-Key", keyPrefix + dataKey);
                connection.setRequestProperty("sdkVersion", "2.4.4.0");

                // Runs after the headers are set but before the output stream is opened, so a
                // blank encrypted key ends the call with onError(1007, "Data-Key") and sends no
                // body. The finally block still disconnects.
                if (ResultJsonUtils.isBlank(dataKey)) {
                    responseHandler.onError(1007, "Data-Key");
                    return;
                }

                out = connection.getOutputStream();
                out.write(data);

            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] formBody = encodeFormBody(params);

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(formBody.length));

                out = connection.getOutputStream();

                out.write(formBody);
            }

            responseHandler.handleResponse(connection);

        } catch (Exception e) {
            // Covers opening, encoding, encrypting and writing, plus anything the handler lets
            // through, reported with the simple class name, e.g. "SocketTimeoutException".
            responseHandler.onError(1007, e.getClass().getSimpleName());

        } finally {
            // Runs on every exit, including the early Data-Key return.
            if (connection != null) {

                try {
                    connection.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (out != null) {
                try {
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Follows the same steps as doRequest on an HttpsURLConnection and finishes with
     * handleHttpsResponse. An empty keySpec likewise throws at substring and is reported as
     * onError(1007).
     */
    private void doHttpsRequest(
            HttpMethod httpMethod,
            Map<String, String> params,
            HttpResponseHandler responseHandler,
            Boolean encrypted, String keySpec,
            int connectTimeout, int readTimeout) {

        OutputStream out = null;
        HttpsURLConnection connection = null;

        try {
            connection = (HttpsURLConnection) new URL(url).openConnection();

            // 超时设置
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            applyHttpsHeaders(connection);

            if (httpMethod == HttpMethod.GET) {
                connection.setRequestMethod("GET");

            } else if (encrypted) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] jsonBody = encodeJsonBody(params);
                // The random id supplies the body cipher key and iv; it is sent encrypted in the Data-Key header,
                // prefixed with the first character of keySpec (the rest of keySpec is the key material)
                String randomId = UuidUtils.randomId();
                String aesKey = randomId.substring(0, 16);
                String aesIv = randomId.substring(16);
                String publicKey = keySpec.substring(1);
                String keyPrefix = keySpec.substring(0, 1);
                String dataKey = KeyCryptoUtils.encrypt(randomId.getBytes(), KeyCryptoUtils.parseKey(publicKey));
                byte[] data = CryptoUtils.aesEncrypt(jsonBody, aesKey, aesIv);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Data-Key", keyPrefix + dataKey);
                connection.setRequestProperty("sdkVersion", "2.4.4.0");

                if (ResultJsonUtils.isBlank(dataKey)) {
                    responseHandler.onError(1007, "Data-Key");
                    return;
                }

                out = connection.getOutputStream();
                out.write(data);

            } else {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                byte[] formBody = encodeFormBody(params);

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(formBody.length));

                out = connection.getOutputStream();

                out.write(formBody);
            }

            responseHandler.handleHttpsResponse(connection);

        } catch (Exception e) {
            responseHandler.onError(1007, e.getClass().getSimpleName());

        } finally {
            if (connection != null) {

                try {
                    connection.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void applyHeaders(HttpURLConnection connection) {

        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    private void applyHttpsHeaders(HttpsURLConnection connection) {

        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Passes encrypted=false and an empty keySpec, so keySpec is never read and timeouts come from
     * the init timeout.
     */
    public void get(HttpResponseHandler responseHandler) {
        this.execute(HttpMethod.GET, null, responseHandler, false, "");
    }

    /**
     * When encrypted is true, keySpec must be a one-character prefix followed by the key text that
     * KeyCryptoUtils.parseKey reads. When it is false, keySpec is ignored and params are sent as a
     * form.
     */
    public void post(Map<String, String> params, HttpResponseHandler responseHandler, Boolean encrypted, String keySpec) {
        this.execute(HttpMethod.POST, params, responseHandler, encrypted, keySpec);
    }

    /**
     * Runs on the calling thread and returns only after the handler callback has run. encrypted is
     * unboxed here, so it must not be null.
     */
    public void execute(
            HttpMethod httpMethod,
            Map<String, String> params,
            HttpResponseHandler responseHandler,
            Boolean encrypted, String keySpec) {
        // The stored value is in seconds, since it is multiplied by 1000 below, and it defaults to
        // 4 when nothing is saved.
        int initTimeout = PreferenceUtils.getInt(context, "initTimeOut", 4);
        int connectTimeout;
        int readTimeout;
        // Encrypted requests use fixed timeouts; others split what is left of the init timeout
        if (encrypted) {
            connectTimeout = 5000;
            readTimeout = 25000;
        } else {
            // Each timeout gets half of the init timeout in milliseconds after
            // SdkConfig.TIMEOUT_RESERVE is subtracted. With the default of 4 that is (4000 -
            // TIMEOUT_RESERVE) / 2 for connect and the same for read.
            connectTimeout = Math.round((initTimeout * 1000 - SdkConfig.TIMEOUT_RESERVE) / 2);
            readTimeout = Math.round((initTimeout * 1000 - SdkConfig.TIMEOUT_RESERVE) / 2);
        }
        // Only URLs starting with "https" take the HttpsURLConnection path; any other scheme is
        // cast to HttpURLConnection in doRequest.
        if (url.startsWith("https")) {
            doHttpsRequest(httpMethod, params, responseHandler, encrypted, keySpec, connectTimeout, readTimeout);
        } else {
            doRequest(httpMethod, params, responseHandler, encrypted, keySpec, connectTimeout, readTimeout);
        }

    }
}
