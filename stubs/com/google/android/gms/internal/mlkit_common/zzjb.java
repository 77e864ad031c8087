// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

import com.google.mlkit.common.sdkinternal.ModelType;

import remotemodel.RemoteModel;

/** Model event logger: writes each event to the debug log instead of sending it. */
public class zzjb {
    private final String library;

    zzjb(String library) {
        this.library = library;
    }

    public void logEvent(zzje event, RemoteModel model, zzgq error, boolean success, ModelType type, zzgx kind) {
        Log.d("MlKitEvents", library + " " + kind + " " + model.getUniqueName() + " " + type + " error=" + error
                + " success=" + success);
    }
}
