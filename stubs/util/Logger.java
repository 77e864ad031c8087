// Stand-in for the HeyTap push SDK's logger: android.util.Log under the tag "mcssdk"; debug lines only while
// debug is set, errors always.
package util;

import android.util.Log;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String message) {
        logWithTag("mcssdk", message);
    }

    public static void logWithTag(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        Log.e("mcssdk", message);
    }
}
