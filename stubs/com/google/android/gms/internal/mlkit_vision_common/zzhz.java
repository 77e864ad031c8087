// Stand-in for ML Kit's internal telemetry and helpers (under its internal class names): plain.
package com.google.android.gms.internal.mlkit_vision_common;

/** Image-creation telemetry: nothing is sent. */
public final class zzhz {
    private zzhz() {}

    public static void logImageCreated(zzhx logger, int format, int inputType, long startTime, int height, int width, int size,
            int rotation) {}
}
