// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

/** Error code of a model event. */
public enum zzgq {
    NO_ERROR
}
