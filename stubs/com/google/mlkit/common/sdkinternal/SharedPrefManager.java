// Stand-in for ML Kit's shared-preferences store of model download state: per model name the DownloadManager
// id, the hash and type of the model being downloaded, and the hash of the model last stored locally.
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.SharedPreferences;

import mlkit.common.MlKitContext;
import mlkit.common.RemoteModelInfo;
import remotemodel.RemoteModel;

public final class SharedPrefManager {
    private static final String DOWNLOADING_ID = "downloading_model_id_";
    private static final String DOWNLOADING_HASH = "downloading_model_hash_";
    private static final String DOWNLOADING_TYPE = "downloading_model_type_";
    private static final String INCOMPATIBLE_HASH = "incompatible_model_hash_";
    private static final String LATEST_HASH = "current_model_hash_";
    private static final String APP_VERSION = "app_version";

    private final SharedPreferences prefs;

    private SharedPrefManager(Context context) {
        prefs = context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE);
    }

    public static SharedPrefManager getInstance(MlKitContext context) {
        return new SharedPrefManager(context.getApplicationContext());
    }

    /** The DownloadManager id of the model's download, or null. */
    public synchronized Long getDownloadingModelId(RemoteModel model) {
        long id = prefs.getLong(DOWNLOADING_ID + model.getBaseModelName(), -1);
        return id < 0 ? null : id;
    }

    /** The hash of the model being downloaded, or null. */
    public synchronized String getDownloadingModelHash(RemoteModel model) {
        return prefs.getString(DOWNLOADING_HASH + model.getBaseModelName(), null);
    }

    /** Clears the download state of the model. */
    public synchronized void clearDownloadingModelInfo(RemoteModel model) {
        String name = model.getBaseModelName();
        prefs.edit().remove(DOWNLOADING_ID + name).remove(DOWNLOADING_HASH + name).remove(DOWNLOADING_TYPE + name)
                .apply();
    }

    /** Stores the hash of the model now held locally. */
    public synchronized void setLatestModelHash(RemoteModel model, String hash) {
        prefs.edit().putString(LATEST_HASH + model.getBaseModelName(), hash).apply();
    }

    /** The hash of a model found incompatible with this app version, or null. */
    public synchronized String getIncompatibleModelHash(RemoteModel model) {
        return prefs.getString(INCOMPATIBLE_HASH + model.getBaseModelName(), null);
    }

    /** The app version stored with the incompatible hashes, or null. */
    public synchronized String getPreviousAppVersion() {
        return prefs.getString(APP_VERSION, null);
    }

    /** Clears the hash of the model held locally. */
    public synchronized void clearLatestModelHash(RemoteModel model) {
        prefs.edit().remove(LATEST_HASH + model.getBaseModelName()).apply();
    }

    /** The hash of the model held locally, or null. */
    public synchronized String getLatestModelHash(RemoteModel model) {
        return prefs.getString(LATEST_HASH + model.getBaseModelName(), null);
    }

    /** Records a download that was just enqueued. */
    public synchronized void setDownloadingModelInfo(long id, RemoteModelInfo info) {
        String name = info.getName();
        prefs.edit().putLong(DOWNLOADING_ID + name, id).putString(DOWNLOADING_HASH + name, info.getHash())
                .putString(DOWNLOADING_TYPE + name, String.valueOf(info.getModelType())).apply();
    }
}
