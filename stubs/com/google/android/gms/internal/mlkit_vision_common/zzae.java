// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_vision_common;

public final class zzae {
    private zzae() {}

    /** Adds the second throwable as suppressed by the first. */
    public static void addSuppressed(Throwable main, Throwable suppressed) {
        if (main != suppressed) {
            main.addSuppressed(suppressed);
        }
    }
}
