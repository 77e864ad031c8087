// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

/** Kind of a model download event. */
public enum zzgx {
    EXPLICITLY_REQUESTED, DOWNLOADING, LIVE, UPDATE_AVAILABLE, SCHEDULED, SUCCEEDED
}
