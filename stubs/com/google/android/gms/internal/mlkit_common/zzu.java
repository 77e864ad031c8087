// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_common;

public final class zzu {
    private zzu() {}

    public static zzt toStringHelper(String className) {
        return new zzt(className);
    }
}
