package app.util;

import android.util.Log;

import config.SdkConfig;

public class FenroNiaLog {
    /**
     * Each argument is followed by "**", including the last. Null arguments appear as "null". A
     * null array gives an empty message.
     */
    private static String join(Object... strArray) {
        StringBuilder stringBuilder = new StringBuilder();
        if (strArray != null) {
            try {
                for (Object str : strArray) {
                    stringBuilder.append(str).append("**");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static void logVerbose(String tag, Object... str) {
        if (SdkConfig.verboseEnabled) {
            Log.v(tag, join(str));
        }
    }

    public static void logDebug(String tag, Object... str) {
        if (SdkConfig.debugEnabled) {
            Log.d(tag, join(str));
        }
    }

    /**
     * Info, error and warn are all gated by debugEnabled. Only logVerbose uses verboseEnabled.
     */
    public static void logInfo(String tag, Object... str) {
        if (SdkConfig.debugEnabled) {
            Log.i(tag, join(str));
        }
    }

    public static void logError(String tag, Object... str) {
        if (SdkConfig.debugEnabled) {
            Log.e(tag, join(str));
        }
    }

    public static void logWarn(String tag, Object... str) {
        if (SdkConfig.debugEnabled) {
            Log.w(tag, join(str));
        }
    }
}
