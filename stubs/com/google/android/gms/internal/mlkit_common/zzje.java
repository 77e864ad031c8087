// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

/** An event builder; carries nothing here. */
public final class zzje {
    private zzje() {}

    public static zzje newBuilder() {
        return new zzje();
    }
}
