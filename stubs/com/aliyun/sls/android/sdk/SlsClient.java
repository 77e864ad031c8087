// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: the
// client. postLog sends the request's log group as JSON by HTTP POST, on a worker thread, to
// ENDPOINT/PROJECT/STORE (https:// is put before an endpoint without a scheme) with the access key id and the
// security token as headers, retries a failed connection up to the configured count, and answers the callback:
// onSuccess for a 2xx answer, else onFailure with the status and the server's text.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import auth.TokenCredentialProvider;
import callback.UploadCallback;
import logrequest.LogUploadRequest;
import logresult.LogUploadResult;
import sdklog.SdkLog;

public class SlsClient {
    private final String endpoint;
    private final TokenCredentialProvider credentials;
    private final SlsClientConfig conf;
    private final ExecutorService executor;

    public SlsClient(Context context, String endpoint, TokenCredentialProvider credentials, SlsClientConfig conf) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentials = credentials;
        this.conf = conf;
        this.executor = Executors.newFixedThreadPool(Math.max(1, conf.maxConcurrentRequest), r -> {
            Thread thread = new Thread(r, "sls-upload");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void postLog(LogUploadRequest request, UploadCallback<LogUploadRequest, LogUploadResult> callback)
            throws LogException {
        final URL url;
        try {
            url = new URL(endpoint.replaceAll("/+$", "") + "/" + request.getProject() + "/" + request.getStore());
        } catch (MalformedURLException e) {
            throw new LogException("bad endpoint " + endpoint, e);
        }
        executor.execute(() -> {
            IOException last = null;
            for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
                try {
                    LogUploadResult result = post(url, request.getLogGroup());
                    SdkLog.log("upload " + url + " -> " + result.getStatusCode());
                    if (result.getStatusCode() / 100 == 2) {
                        callback.onSuccess(request, result);
                    } else {
                        callback.onFailure(request, new LogException(result.getStatusCode() + " " + result.getMessage()));
                    }
                    return;
                } catch (IOException e) {
                    last = e;
                    SdkLog.log("upload " + url + " failed: " + e);
                }
            }
            callback.onFailure(request, new LogException("upload failed: " + last, last));
        });
    }

    private LogUploadResult post(URL url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(conf.connectTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("x-log-accesskeyid", credentials.getAccessKeyId());
            connection.setRequestProperty("x-acs-security-token", credentials.getSecurityToken());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(text);
                }
            }
            return new LogUploadResult(code, text.toString(StandardCharsets.UTF_8.name()));
        } finally {
            connection.disconnect();
        }
    }
}
