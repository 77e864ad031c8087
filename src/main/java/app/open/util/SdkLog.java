package app.open.util;

import android.util.Log;

/**
 * SDK 日志管理类：提供打印log方法，通过log输出了解SDK运行状态。
 */
public class SdkLog {
    /**
     * Logger OFF.
     */
    public final static int LEVEL_OFF = 0;
    /**
     * Logger level DEBUG.
     */
    public final static int LEVEL_DEBUG = 1;
    /**
     * Logger level INFO.
     */
    public final static int LEVEL_INFO = 2;
    /**
     * Logger level WARN.
     */
    public final static int LEVEL_WARN = 3;
    /**
     * Logger level ERROR.
     */
    public final static int LEVEL_ERROR = 4;
    /**
     * Logger level VERBOSE.
     */
    public final static int LEVEL_VERBOSE = 5;
    
    /**
     * Logger level.<br>
     * Default is {@value #LEVEL_OFF}
     */
    private static int level = LEVEL_OFF;
    
    /**
     * Show verbose log
     */
    public static void verbose(String tag, String msg) {
        // Thresholds rise with the constant, so verbose output needs level 5, and that level turns
        // every method on.
        if (getLevel() >= LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    /**
     * Debug log */
    public static void debug(String tag, String msg) {
        // A level enables its own method and every method with a lower constant. For example,
        // LEVEL_WARN (3) prints debug, info and warn, but not error or verbose.
        if (getLevel() >= LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }
    
    /**
     * Show info log
     */
    public static void info(String tag, String msg) {
        if (getLevel() >= LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * Show warn log
     */
    public static void warn(String tag, String msg) {
        if (getLevel() >= LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    /**
     * Show error log
     */
    public static void error(String tag, String msg) {
        if (getLevel() >= LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static int getLevel() {
        return level;
    }
    
    /**
     * Set grade of log for application.<br>
     * Default is {@value #LEVEL_OFF}.
     */
    public static void setLevel(int level) {
        // There is no range check. Values of 0 or below silence everything, and values above 5 act
        // like 5.
        SdkLog.level = level;
    }
}
