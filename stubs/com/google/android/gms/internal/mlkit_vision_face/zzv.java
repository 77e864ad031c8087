// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_vision_face;

public final class zzv {
    private zzv() {}

    public static zzu toStringHelper(String className) {
        return new zzu(className);
    }
}
