// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_vision_common;

/** Telemetry handle of a library. */
public final class zzhx {
    private zzhx() {}

    public static zzhx forLibrary(String library) {
        return new zzhx();
    }
}
