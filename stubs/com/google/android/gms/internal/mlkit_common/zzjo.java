// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

/** Event loggers by library name. */
public final class zzjo {
    private zzjo() {}

    public static zzjb getLogger(String library) {
        return new zzjb(library);
    }
}
