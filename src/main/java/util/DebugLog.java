/*
 * Sends a message to the platform debug log under the given tag.
 */
package util;

import android.util.Log;

/**
 * Debug log of the TID parts.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
