/*
 * Packs every argument of one upload into a Runnable, so the upload can be queued and started
 * later. run hands the fields unchanged to the static OssClient.runUpload. The task holds no logic
 * of its own, and it does not alter any value in between.
 */
package app.oss;

import com.example.ali_oss.OssClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * All fields are public, final and set only in the constructor, so a task's arguments cannot
 * change between creation and run.
 */
public final class OssUploadTask implements Runnable {
    public final OssClient ossClient;
    public final String bucketName;
    public final String objectKey;
    public final String filePath;
    public final String uploadId;
    /**
     * Boxed, so it may be null; run passes null through unchanged.
     */
    public final Integer partSize;
    public final boolean resumable;
    public final String checkpointDir;
    public final String objectTag;
    public final String contentType;
    public final int timeoutSeconds;
    /**
     * Raw-typed and stored by reference, not copied, so changes the caller makes after
     * construction are seen when run executes.
     */
    public final HashMap extraParams;
    /**
     * Reply handle of the Flutter call that started the upload; this class never answers it itself
     * and only passes it on.
     */
    public final MethodChannel.Result pendingResult;
    public final boolean verbose;

    public OssUploadTask(OssClient ossClient, String bucketName, String objectKey, String filePath, String uploadId, Integer partSize, boolean resumable, String checkpointDir, String objectTag, String contentType, int timeoutSeconds, HashMap extraParams, MethodChannel.Result pendingResult, boolean verbose) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.filePath = filePath;
        this.uploadId = uploadId;
        this.partSize = partSize;
        this.resumable = resumable;
        this.checkpointDir = checkpointDir;
        this.objectTag = objectTag;
        this.contentType = contentType;
        this.timeoutSeconds = timeoutSeconds;
        this.extraParams = extraParams;
        this.pendingResult = pendingResult;
        this.verbose = verbose;
    }

    @Override
    public final void run() {
        // Forwards all fields in constructor order.
        OssClient.runUpload(this.ossClient, this.bucketName, this.objectKey, this.filePath, this.uploadId, this.partSize, this.resumable, this.checkpointDir, this.objectTag, this.contentType, this.timeoutSeconds, this.extraParams, this.pendingResult, this.verbose);
    }
}
