/*
 * Thin wrapper over android.util.Log that joins any number of arguments into one message; verbose
 * output depends on SdkConfig.verboseEnabled and the debug, info, error and warn levels on
 * SdkConfig.debugEnabled.
 */
package app.util;

import android.util.Log;

import config.SdkConfig;

public class FenroNiaLog {
    private static String join(Object... args) {
        StringBuilder stringBuilder = new StringBuilder();
        if (args != null) {
            try {
                for (Object arg : args) {
                    // Each argument, null included, is appended with a trailing "**", e.g. ("a",
                    // 1) becomes "a**1**".
                    stringBuilder.append(arg).append("**");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static void logVerbose(String tag, Object... args) {
        // join runs only when the level is on, but callers still build the argument array.
        if (SdkConfig.verboseEnabled) {
            Log.v(tag, join(args));
        }
    }

    public static void logDebug(String tag, Object... args) {
        if (SdkConfig.debugEnabled) {
            Log.d(tag, join(args));
        }
    }

    public static void logInfo(String tag, Object... args) {
        if (SdkConfig.debugEnabled) {
            Log.i(tag, join(args));
        }
    }

    public static void logError(String tag, Object... args) {
        if (SdkConfig.debugEnabled) {
            Log.e(tag, join(args));
        }
    }

    public static void logWarn(String tag, Object... args) {
        if (SdkConfig.debugEnabled) {
            Log.w(tag, join(args));
        }
    }
}
