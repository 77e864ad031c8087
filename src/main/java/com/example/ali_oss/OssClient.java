/*
 * Holds an OSS endpoint and a credential provider, built once from access keys, and uploads files
 * with them through runUpload. Each upload builds a new OSS SDK client from the stored application
 * context, endpoint and credentials plus the call's timeouts. The transfer blocks the calling
 * thread, and the outcome is posted to the Flutter result on the main thread through answer.
 */
package com.example.ali_oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The ali_oss plugin's client: an OSS endpoint and the credentials to reach it. Uploads go through the OSS SDK.
 */
public class OssClient {
    private static final String TAG = "AliOssClient";

    private final Context context;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    /**
     * An empty security token means plain access keys; otherwise STS credentials.
     */
    public OssClient(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        // The application context outlives any activity, so keeping it here does not hold on to a
        // screen.
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
        this.credentialProvider = TextUtils.isEmpty(securityToken)
                ? new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret)
                : new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
    }

    /**
     * Uploads filePath to bucket/key on the calling thread: resumable (in parts of partSize bytes, the progress
     * recorded in checkpointDir, continuing uploadId when given) or in one put. tag becomes the object's tagging,
     * extra its user metadata. The result is answered on the main thread: a map of bucket, key and eTag, or an error
     * (FILE_NOT_FOUND, CLIENT_ERROR, or the server's error code).
     */
    public static void runUpload(OssClient client, String bucket, String key, String filePath, String uploadId,
                                 Integer partSize, boolean resumable, String checkpointDir, String tag,
                                 String contentType, int timeoutSeconds, HashMap extra,
                                 MethodChannel.Result result, boolean verbose) {
        // Checked before any client is built; the key goes back as the error details so the caller
        // can tell which upload failed.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            answer(result, null, "FILE_NOT_FOUND", "no file at " + filePath, key);
            return;
        }
        if (verbose) {
            // Turns on the SDK's global logging; nothing here turns it off again, so it stays on
            // after a verbose call.
            OSSLog.enableLog();
        }
        ClientConfiguration conf = new ClientConfiguration();
        // Zero or a negative value keeps the SDK defaults; for example, 30 sets 30000 ms for both
        // connecting and reading.
        if (timeoutSeconds > 0) {
            conf.setConnectionTimeout(timeoutSeconds * 1000);
            conf.setSocketTimeout(timeoutSeconds * 1000);
        }
        // A new SDK client for each upload, so each call's timeouts take effect.
        OSS oss = new OSSClient(client.context, client.endpoint, client.credentialProvider, conf);

        ObjectMetadata metadata = new ObjectMetadata();
        if (!TextUtils.isEmpty(contentType)) {
            metadata.setContentType(contentType);
        }
        if (!TextUtils.isEmpty(tag)) {
            metadata.setHeader("x-oss-tagging", tag);
        }
        if (extra != null) {
            for (Object entry : extra.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                // Each key is joined to the prefix and each value goes through String.valueOf, so
                // {uid=7} adds "x-oss-meta-uid" with "7", and a null value becomes "null".
                metadata.addUserMetadata("x-oss-meta-" + e.getKey(), String.valueOf(e.getValue()));
            }
        }

        try {
            String eTag;
            if (resumable) {
                ResumableUploadRequest request = new ResumableUploadRequest(bucket, key, filePath, metadata, checkpointDir);
                // A null partSize leaves the SDK's default part size.
                if (partSize != null) {
                    request.setPartSize(partSize);
                }
                if (!TextUtils.isEmpty(uploadId)) {
                    // A given uploadId ties this request to an existing multipart upload instead
                    // of starting a new one.
                    request.setUploadId(uploadId);
                }
                if (verbose) {
                    // Progress is only logged, never sent to Flutter; for example, "a.jpg
                    // 512/2048".
                    request.setProgressCallback((req, current, total) -> Log.d(TAG, key + " " + current + "/" + total));
                }
                eTag = oss.resumableUpload(request).getETag();
            } else {
                PutObjectRequest request = new PutObjectRequest(bucket, key, filePath, metadata);
                if (verbose) {
                    request.setProgressCallback((req, current, total) -> Log.d(TAG, key + " " + current + "/" + total));
                }
                eTag = oss.putObject(request).getETag();
            }
            Map<String, Object> reply = new HashMap<>();
            reply.put("bucket", bucket);
            reply.put("key", key);
            reply.put("eTag", eTag);
            answer(result, reply, null, null, null);
        } catch (ClientException e) {
            Log.e(TAG, "upload " + key + " failed", e);
            answer(result, null, "CLIENT_ERROR", e.getMessage(), key);
        } catch (ServiceException e) {
            Log.e(TAG, "upload " + key + " refused: " + e.getRawMessage());
            answer(result, null, e.getErrorCode(), e.getMessage(), key);
        }
    }

    private static void answer(MethodChannel.Result result, Object value, String code, String message, Object details) {
        // A Flutter Result must be answered on the main thread, and the upload runs elsewhere, so
        // the answer is posted to the main looper; a null code selects success.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == null) {
                result.success(value);
            } else {
                result.error(code, message, details);
            }
        });
    }
}
