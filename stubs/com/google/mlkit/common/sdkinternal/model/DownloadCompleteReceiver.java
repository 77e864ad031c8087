// Stand-in for ML Kit's DOWNLOAD_COMPLETE receiver: for its own download id it unregisters itself, then moves a
// successful download to private storage and completes the task, or fails the task with the download's error.
package com.google.mlkit.common.sdkinternal.model;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    private final ModelDownloadManager manager;
    private final long downloadId;
    private final TaskCompletionSource<Void> source;

    public DownloadCompleteReceiver(ModelDownloadManager manager, long downloadId, TaskCompletionSource<Void> source) {
        this.manager = manager;
        this.downloadId = downloadId;
        this.source = source;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
            return;
        }
        Integer status = manager.getDownloadStatus();
        synchronized (manager) {
            try {
                ModelDownloadManager.getAppContext(manager).getApplicationContext().unregisterReceiver(this);
            } catch (IllegalArgumentException alreadyGone) {
                // Unregistered by an earlier broadcast for the same id.
            }
            ModelDownloadManager.getDownloadTaskSources(manager).remove(downloadId);
            ModelDownloadManager.getDownloadReceivers(manager).remove(downloadId);
        }
        if (status == null || status != DownloadManager.STATUS_SUCCESSFUL) {
            ModelDownloadManager.getLogger().d("ModelDownloadManager", "Download " + downloadId + " failed: " + status);
            source.setException(status != null && status == DownloadManager.STATUS_FAILED
                    ? ModelDownloadManager.createDownloadException(manager, downloadId)
                    : new MlKitException("Model downloading failed", 13));
            return;
        }
        try {
            String hash = manager.getModelHash();
            File file = hash == null ? null : manager.moveToPrivateStorage(hash);
            if (file == null) {
                source.setException(new MlKitException("Model downloading failed", 13));
                return;
            }
            ModelDownloadManager.getLogger().d("ModelDownloadManager", "Model stored at " + file);
            source.setResult(null);
        } catch (MlKitException e) {
            source.setException(e);
        }
    }
}
