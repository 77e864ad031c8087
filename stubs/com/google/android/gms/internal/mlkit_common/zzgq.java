// Stand-in for ML Kit's internal telemetry and helpers (obfuscated names, as the code calls them): plain.
package com.google.android.gms.internal.mlkit_common;

/** Error code of a model event. */
public enum zzgq {
    NO_ERROR
}
