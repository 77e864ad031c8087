package com.google.mlkit.common.sdkinternal.model;

import annotation.GuardedBy;
import annotation.NonNull;
import annotation.Nullable;
import annotation.WorkerThread;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.LongSparseArray;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzgq;
import com.google.android.gms.internal.mlkit_common.zzgx;
import com.google.android.gms.internal.mlkit_common.zzjb;
import com.google.android.gms.internal.mlkit_common.zzje;
import com.google.android.gms.internal.mlkit_common.zzjo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.MlKitTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import mlkit.common.CommonUtils;
import mlkit.common.MlKitContext;
import mlkit.common.RemoteModelInfo;
import remotemodel.RemoteModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * The brain behind the scene of the model downloading.
 *
 */

@KeepForSdk
public class ModelDownloadManager {

    private final MlKitContext appContext;
    @Nullable
    private final DownloadManager downloadManager;
    private final RemoteModel remoteModel;
    private final ModelFileHelper modelFileHelper;
    @Nullable
    private final RemoteModelLoader firebaseModelLoader;
    private final ModelFileMover modelFileMover;
    private final ModelType modelType;
    @GuardedBy("this")
    private final LongSparseArray<TaskCompletionSource<Void>> downloadTaskSources = new LongSparseArray<>();
    @GuardedBy("this")
    private final LongSparseArray<DownloadCompleteReceiver> downloadReceivers = new LongSparseArray<>();
    private DownloadConditions downloadConditions;

    private final SharedPrefManager preferenceManager;

    private final zzjb eventLogger;
    private static final GmsLogger logger = new GmsLogger("ModelDownloadManager", "");

    @GuardedBy("ModelDownloadManager.class")
    private static final Map<RemoteModel, ModelDownloadManager> instances = new HashMap<>();

    @VisibleForTesting
    public ModelDownloadManager(
            @NonNull MlKitContext app,
            @NonNull RemoteModel remoteModel,
            @NonNull ModelFileHelper modelFileHelper,
            @NonNull ModelFileMover modelFileMover,
            @Nullable RemoteModelLoader firebaseModelLoader,
            @NonNull zzjb eventLogger) {
        this.appContext = app;
        this.modelType = remoteModel.getModelType();
        this.remoteModel = remoteModel;
        this.downloadManager =
                (DownloadManager) app.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        this.eventLogger = eventLogger;
        // The service can be null. Every DownloadManager call in this class checks for null first
        // and then returns null, 0 or no-op.
        if (downloadManager == null) {
            logger.d("ModelDownloadManager", "Download manager service is not available in the service.");
        }
        this.modelFileHelper = modelFileHelper;
        preferenceManager = SharedPrefManager.getInstance(app);
        this.firebaseModelLoader = firebaseModelLoader;
        this.modelFileMover = modelFileMover;
    }

    @RecentlyNonNull
    @KeepForSdk
    public static synchronized ModelDownloadManager getInstance(
            @RecentlyNonNull MlKitContext context,
            @RecentlyNonNull RemoteModel remoteModel,
            @RecentlyNonNull ModelFileHelper modelFileHelper,
            @RecentlyNonNull ModelFileMover modelFileMover,
            @Nullable RemoteModelLoader firebaseModelLoader) {
        // One instance per RemoteModel key. Later calls with the same model return the first
        // instance, and their file helper, file mover and loader arguments are ignored.
        if (!instances.containsKey(remoteModel)) {
            instances.put(
                    remoteModel,
                    new ModelDownloadManager(
                            context,
                            remoteModel,
                            modelFileHelper,
                            modelFileMover,
                            firebaseModelLoader,
                            zzjo.getLogger("common")));
        }
        return instances.get(remoteModel);
    }

    @KeepForSdk
    public boolean isModelDownloaded() throws MlKitException {
        return modelFileHelper.modelExists(remoteModel.getBaseModelName(), modelType);
    }

    @RecentlyNonNull
    @WorkerThread
    @KeepForSdk
    public Task<Void> download() {
        eventLogger.logEvent(
                zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, false, ModelType.UNKNOWN, zzgx.EXPLICITLY_REQUESTED);
        RemoteModelInfo modelInfo = null;
        // A failure to fetch the model info is not returned at once. It is kept only as the cause
        // if no download can be scheduled, so an existing local model or download can still
        // succeed.
        MlKitException err = null;
        try {
            modelInfo = getModelInfo();
        } catch (MlKitException e) {
            err = e;
        }
        try {
            Integer statusCode = getDownloadStatus();
            Long previousDownloadId = getDownloadId();

            // A non-null modelInfo here means a newer model should be fetched. A null from
            // scheduleDownload means a download with the same hash is already queued, or
            // DownloadManager is unavailable, so the call still succeeds.
            if (isModelDownloaded() || Objects.equal(statusCode, DownloadManager.STATUS_SUCCESSFUL)) {
                if (modelInfo != null) {
                    // If model update is available, schedule a new task to download the new model.
                    Long newId = scheduleDownload(modelInfo, downloadConditions);
                    if (newId != null) {
                        return waitForDownload(newId);
                    } else {
                        logger.i("ModelDownloadManager", "Didn't schedule download for the updated model");
                    }
                }

                // If the model already exists when trying to download, return the task immediately.
                return Tasks.forResult(null);
            }
            // The exception is built before cancelling because cancelling clears the stored id
            // that the failure reason is read through.
            if (Objects.equal(statusCode, DownloadManager.STATUS_FAILED)) {
                MlKitException exception = buildDownloadException(previousDownloadId);
                cancelDownload();
                return Tasks.forException(exception);
            } else if (!Objects.equal(statusCode, DownloadManager.STATUS_PAUSED) && !Objects.equal(statusCode, DownloadManager.STATUS_RUNNING) && !Objects.equal(statusCode, DownloadManager.STATUS_PENDING) || previousDownloadId == null || getModelHash() == null) {
                Long id = modelInfo != null ? scheduleDownload(modelInfo, downloadConditions) : null;
                if (id != null) {
                    return waitForDownload(id);
                } else {
                    return Tasks.forException(new MlKitException("Failed to schedule the download task", 13, err));
                }
            }
            // Report that model downloading has started but not finished yet.
            eventLogger.logEvent(zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, false, remoteModel.getModelType(), zzgx.DOWNLOADING);
            return waitForDownload(previousDownloadId);
        } catch (MlKitException e) {
            return Tasks.forException(new MlKitException("Failed to ensure the model is downloaded.", 13, e));
        }
    }


    private MlKitException buildDownloadException(@Nullable Long previousDownloadId) {
        Cursor cursor =
                downloadManager == null || previousDownloadId == null
                        ? null
                        : downloadManager.query(new DownloadManager.Query().setFilterById(previousDownloadId));
        // Defaults to code 13 with a generic message when there is no row for the id or no
        // DownloadManager.
        int errorCode = 13;
        String errorMessage = "Model downloading failed";
        if (cursor != null && cursor.moveToFirst()) {
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            // ERROR_INSUFFICIENT_SPACE is mapped to code 101, and every other reason keeps code 13
            // with the reason in the message.
            if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                errorCode = 101;
                errorMessage = "Model downloading failed due to insufficient space on the device.";
            } else {
                errorMessage =
                        new StringBuilder(84)
                                .append("Model downloading failed due to error code: ")
                                .append(reason)
                                .append(" from Android DownloadManager")
                                .toString();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new MlKitException(errorMessage, errorCode);
    }

    /** Gets the downloaded model file as FileDescriptor. */
    @KeepForSdk
    @RecentlyNullable
    public synchronized ParcelFileDescriptor getDownloadedFileDescriptor() {
        Long downloadId = getDownloadId();
        // Returns null when there is no DownloadManager, no stored id, or the downloaded file is
        // missing.
        if (downloadManager == null || downloadId == null) {
            return null;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = downloadManager.openDownloadedFile(downloadId);
        } catch (FileNotFoundException e) {
            logger.e("ModelDownloadManager", "Downloaded file is not found");
        }
        return descriptor;
    }

    private synchronized DownloadCompleteReceiver getReceiver(long downloadId) {
        DownloadCompleteReceiver receiver = downloadReceivers.get(downloadId);
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver(this, downloadId, getTaskSource(downloadId));
            downloadReceivers.put(downloadId, receiver);
        }

        return receiver;
    }

    private synchronized TaskCompletionSource<Void> getTaskSource(long downloadId) {
        TaskCompletionSource<Void> result = downloadTaskSources.get(downloadId);

        if (result == null) {
            result = new TaskCompletionSource<>();
            downloadTaskSources.put(downloadId, result);
        }

        return result;
    }

    private final Task<Void> waitForDownload(long downloadId) {

        // getReceiver builds the receiver from getTaskSource(downloadId), so the receiver and the
        // returned task share one TaskCompletionSource. Repeated waits on the same id get the same
        // task.
        DownloadCompleteReceiver receiver = getReceiver(downloadId);

        appContext
                .getApplicationContext()
                .registerReceiver(
                        receiver,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        null,
                        MlKitTaskExecutor.getInstance().getHandler());

        // We store the task source in a "global" field because we are actually waiting for
        // the download receiver, which may trigger asynchronously when the model download has
        // been completed.
        return getTaskSource(downloadId).getTask();
    }

    /** Gets the downloadManager id for the downloading model. */
    @KeepForSdk
    @RecentlyNullable
    public synchronized Long getDownloadId() {
        return preferenceManager.getDownloadingModelId(remoteModel);
    }

    /** Gets the model hash for the current downloading model. */
    @KeepForSdk
    @RecentlyNullable
    public synchronized String getModelHash() {
        return preferenceManager.getDownloadingModelHash(remoteModel);
    }

    @KeepForSdk
    public int getFailureReason(@RecentlyNonNull Long id) {
        Cursor cursor =
                downloadManager == null || id == null
                        ? null
                        : downloadManager.query(new DownloadManager.Query().setFilterById(id));

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                if (reasonIdx != -1) {
                    return cursor.getInt(reasonIdx);
                }
            }
            // Returns 0 when there is no DownloadManager, no row for the id, or no reason column.
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets current download status as {@link DownloadManager#STATUS_PAUSED}, {@link
     * DownloadManager#STATUS_PENDING}, {@link DownloadManager#STATUS_RUNNING}, {@link
     * DownloadManager#STATUS_SUCCESSFUL}, or {@link DownloadManager#STATUS_FAILED}.
     */
    @KeepForSdk
    @RecentlyNullable
    public synchronized Integer getDownloadStatus() {
        Long previousDownloadId = getDownloadId();
        Cursor cursor =
                downloadManager == null || previousDownloadId == null
                        ? null
                        : downloadManager.query(
                        new DownloadManager.Query().setFilterById(previousDownloadId));
        try {
            Integer statusCode = null;
            if (cursor != null && cursor.moveToFirst()) {
                int statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                statusCode = cursor.getInt(statusIdx);
            }

            if (statusCode == null) {
                return null;
            }

            // Only the known DownloadManager status codes are reported.
            if (Objects.equal(statusCode, DownloadManager.STATUS_SUCCESSFUL)
                    || Objects.equal(statusCode, DownloadManager.STATUS_FAILED)
                    || Objects.equal(statusCode, DownloadManager.STATUS_PAUSED)
                    || Objects.equal(statusCode, DownloadManager.STATUS_RUNNING)
                    || Objects.equal(statusCode, DownloadManager.STATUS_PENDING)) {
                return statusCode;
            } else {
                return null;
            }
        } finally {
            // Closed in finally so the cursor is released on every return path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Checks whether the model is available locally. A successfully finished download is moved
     * into the private storage; a missing or unknown downloading task is cancelled.
     */
    @WorkerThread
    @KeepForSdk
    public boolean isModelDownloading() throws MlKitException {
        try {
            // A model already present locally counts as available. If the local check throws, the
            // failure is only logged and the download state is checked instead.
            if (isModelDownloaded()) {
                return true;
            }
        } catch (MlKitException e) {
            logger.d("ModelDownloadManager", "Failed to check if the model exist locally.");
        }
        Long id = getDownloadId();
        String modelHash = getModelHash();
        if (id != null && modelHash != null) {
            Integer statusCode = getDownloadStatus();
            logger.d("ModelDownloadManager", "Download Status code: " + statusCode);
            // A null status means DownloadManager has no entry for the id or reports an unknown
            // status. The stale id is cleared through cancelDownload.
            if (statusCode == null) {
                cancelDownload();
                return false;
            }
            // Moving the file is a side effect of this check, and the method returns true only
            // if the move produced a file.
            return Objects.equal(statusCode, DownloadManager.STATUS_SUCCESSFUL) && moveToPrivateStorage(modelHash) != null;
        } else {
            logger.d("ModelDownloadManager", "No new model is downloading.");
            cancelDownload();
            return false;
        }
    }

    /**
     * Tries to cancel the existing downloading task and clears its stored information.
     */
    @KeepForSdk
    public synchronized void cancelDownload() throws MlKitException {
        Long id = getDownloadId();
        if (downloadManager == null || id == null) {
            return;
        }
        logger.d("ModelDownloadManager", "Cancel or remove existing downloading task: " + id);
        // remove() returns how many entries it deleted. If it deleted none but a status can still
        // be read, the entry still exists, so the stored id is kept. The stored state is cleared
        // only when the entry was removed or is already gone.
        if (downloadManager.remove(id) <= 0) {
            if (getDownloadStatus() != null) { // check if the id is already removed.
                return;
            }
        }
        modelFileHelper.deleteTempFiles(remoteModel.getBaseModelName(), remoteModel.getModelType());
        preferenceManager.clearDownloadingModelInfo(remoteModel);
    }

    /**
     * Sets the conditions under which the model can be downloaded.
     *
     * @param downloadConditions
     */
    @KeepForSdk
    public void setDownloadConditions(@RecentlyNonNull DownloadConditions downloadConditions) {
        // Must be set before download() schedules anything, since scheduleDownload rejects null
        // conditions.
        Preconditions.checkNotNull(downloadConditions, "DownloadConditions can not be null");
        this.downloadConditions = downloadConditions;
    }

    /**
     * Updates the stored model hash and cancels the current downloading task.
     *
     * @param modelHash The hash value for a model.
     */
    @KeepForSdk
    public synchronized void updateModelHash(@RecentlyNonNull String modelHash) throws MlKitException {
        // The hash is stored before cancelDownload runs, so any current download task is dropped
        // after the new hash is recorded.
        preferenceManager.setLatestModelHash(remoteModel, modelHash);
        cancelDownload();
    }

    /** Gets the model information from the cloud. */
    @WorkerThread
    @Nullable
    public final synchronized RemoteModelInfo getModelInfo() throws MlKitException {
        boolean isAlreadyDownloaded = isModelDownloaded();
        // Report that the model is already downloaded.
        if (isAlreadyDownloaded) {
            eventLogger.logEvent(
                    zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, false, remoteModel.getModelType(), zzgx.LIVE);
        }
        // This check comes after the LIVE event, so an already downloaded model is still reported
        // even when no loader is present.
        if (firebaseModelLoader == null) {
            throw new MlKitException(
                    "Please include com.google.mlkit:linkfirebase sdk as your dependency when you try to download from Firebase.",
                    14);
        }
        RemoteModelInfo modelInfo = firebaseModelLoader.getRemoteModelInfo(remoteModel);
        if (modelInfo == null) return null;
        // Check if downloaded model is compatible with TFLite runtime first.
        String modelHash = modelInfo.getHash();
        SharedPrefManager sharedPreferences = SharedPrefManager.getInstance(appContext);
        // An update is needed when the remote hash differs from the stored incompatible hash, or when
        // the app version differs from the one stored with it.
        boolean isUpdateNeeded =
                !modelHash.equals(sharedPreferences.getIncompatibleModelHash(remoteModel))
                        || !CommonUtils.getAppVersion(appContext.getApplicationContext())
                        .equals(sharedPreferences.getPreviousAppVersion());
        if (!isUpdateNeeded) {
            logger.e(
                    "ModelDownloadManager",
                    "The model is incompatible with TFLite and the app is not upgraded, do not download");
        }
        // When the model is not present locally, its stored metadata is dropped before the hashes
        // are compared.
        if (!isAlreadyDownloaded) {
            // Remove metadata if the file doesn't exist.
            preferenceManager.clearLatestModelHash(remoteModel);
        }
        boolean isRemoteModelUpdateAvailable = false;
        if (!modelInfo.getHash().equals(SharedPrefManager.getInstance(appContext).getLatestModelHash(remoteModel))) {
            isRemoteModelUpdateAvailable = true;
        }
        // Outcomes: if an update is needed, return the info when the model is missing locally or
        // the remote hash changed, otherwise null. If no update is needed, throw code 100 unless
        // the model is already local and a changed hash is available, in which case return null.
        if (isUpdateNeeded) {
            // The model is not marked incompatible: download it if it is missing or has changed.
            if (!isAlreadyDownloaded || isRemoteModelUpdateAvailable) {
                return modelInfo;
            }
        } else if (!isAlreadyDownloaded || !isRemoteModelUpdateAvailable) {
            // The model is marked incompatible and there is no usable local model.
            throw new MlKitException(
                    "The model "
                            + remoteModel.getCloudModelName()
                            + " is incompatible with TFLite runtime",
                    100);
        }
        return null;
    }

    /**
     * Downloads the model using the DownloadManager API.
     */
    @Nullable
    @WorkerThread
    private synchronized Long scheduleDownload(
            @NonNull final RemoteModelInfo downloadInfo, @NonNull DownloadConditions downloadConditions)
            throws MlKitException {
        Preconditions.checkNotNull(downloadConditions, "DownloadConditions can not be null");
        String initialModelHash = preferenceManager.getDownloadingModelHash(remoteModel);
        Integer currentDownloadStatusCode = getDownloadStatus();
        // The same hash is already recorded and DownloadManager still knows the entry, so no
        // second download is queued. The status is read again and DOWNLOADING is logged only when
        // the download is neither successful nor failed.
        if (initialModelHash != null
                && initialModelHash.equals(downloadInfo.getHash())
                && currentDownloadStatusCode != null) {
            currentDownloadStatusCode = getDownloadStatus();
            if (currentDownloadStatusCode == null
                    || (!Objects.equal(currentDownloadStatusCode, DownloadManager.STATUS_SUCCESSFUL) && !Objects.equal(currentDownloadStatusCode, DownloadManager.STATUS_FAILED))) {
                // Report that model downloading has started but not finished yet.
                eventLogger.logEvent(
                        zzje.newBuilder(),
                        remoteModel,
                        zzgq.NO_ERROR,
                        false,
                        remoteModel.getModelType(),
                        zzgx.DOWNLOADING);
            }
            logger.d("ModelDownloadManager", "New model is already in downloading, do nothing.");
            return null;
        }
        logger.d("ModelDownloadManager", "Need to download a new model.");
        // Cancel the current downloading task, if any.
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(downloadInfo.getUri());
        // Check if a previously downloaded model exists.
        if (modelFileHelper.modelExists(downloadInfo.getName(), downloadInfo.getModelType())) {
            logger.d("ModelDownloadManager", "Model update is enabled and have a previous downloaded model, use download condition");
            // Report that model update is available.
            eventLogger.logEvent(
                    zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, false, downloadInfo.getModelType(), zzgx.UPDATE_AVAILABLE);
        }
        // setRequiresCharging exists only from API 24, so on older devices the charging condition
        // is not applied.
        if (Build.VERSION.SDK_INT >= 24) {
            request.setRequiresCharging(downloadConditions.isChargingRequired());
        }
        if (downloadConditions.isWifiRequired()) {
            // Restricts downloading on metered networks, such as cellular.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        return enqueueDownload(request, downloadInfo);
    }


    @Nullable
    private synchronized Long enqueueDownload(
            @NonNull final DownloadManager.Request request, @NonNull RemoteModelInfo downloadInfo) {
        // Returns null when DownloadManager is unavailable, and download() reports that as a
        // scheduling failure.
        if (downloadManager == null) {
            return null;
        }
        long downloadId = downloadManager.enqueue(request);
        logger.d("ModelDownloadManager", "Schedule a new downloading task: " + downloadId);

        // The id and model info are stored before returning. This lets getDownloadId, getModelHash
        // and getDownloadStatus find this download on later calls.
        preferenceManager.setDownloadingModelInfo(downloadId, downloadInfo);
        // Report that model downloading has scheduled.
        eventLogger.logEvent(
                zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, false, downloadInfo.getModelType(), zzgx.SCHEDULED);

        return downloadId;
    }

    /**
     * Moves the downloaded model into the model file folder in the private storage.
     *
     * <p>Returns null if the downloaded file can't be opened. The downloading task is cancelled
     * afterwards in either case.
     */
    @RecentlyNullable
    public final File moveToPrivateStorage(@RecentlyNonNull String modelHash) throws MlKitException {
        // Report the model downloading success.

        logger.d("ModelDownloadManager", "Model downloaded successfully");
        // Success is logged as soon as this is called, before the downloaded file is opened or
        // copied.
        eventLogger.logEvent(zzje.newBuilder(), remoteModel, zzgq.NO_ERROR, true, modelType, zzgx.SUCCEEDED);

        // The file is opened through the stored download id, so it has to be read before
        // cancelDownload clears that id.
        ParcelFileDescriptor descriptor = getDownloadedFileDescriptor();
        if (descriptor == null) {
            cancelDownload();
            return null;
        }
        logger.d(
                "ModelDownloadManager", "moving downloaded model from external storage to private folder.");
        try {
            return modelFileMover.moveModelFile(descriptor, modelHash, remoteModel);
        } finally {
            // Runs whether the copy returns or throws, so the DownloadManager entry and the stored
            // id never outlive the move.
            cancelDownload();
        }
    }

    public static MlKitContext getAppContext(ModelDownloadManager manager) {
        return manager.appContext;
    }

    public static GmsLogger getLogger() {
        return logger;
    }

    public static LongSparseArray getDownloadTaskSources(ModelDownloadManager manager) {
        return manager.downloadTaskSources;
    }

    public static LongSparseArray getDownloadReceivers(ModelDownloadManager manager) {
        return manager.downloadReceivers;
    }

    public static RemoteModel getRemoteModel(ModelDownloadManager manager) {
        return manager.remoteModel;
    }

    public static MlKitException createDownloadException(ModelDownloadManager manager, Long downloadId) {
        return manager.buildDownloadException(downloadId);
    }

    public static zzjb getEventLogger(ModelDownloadManager manager) {
        return manager.eventLogger;
    }
}
