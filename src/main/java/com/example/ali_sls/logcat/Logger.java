/*
 * Wraps android.util.Log with per-tag instances and a process-wide minimum level, and also sends
 * each accepted message to a bound collector service when one is set. debug, info, warn and error
 * each return early if the instance is disabled. A message is logged only when its level value is
 * at least minLevel's; format and args are then joined with "; " and the console copy is
 * shortened. startCollector and stopCollector manage the single static LogServiceConnection that
 * every instance posts through. Each instance also carries a nanosecond timer used by timeBlock
 * and logElapsed.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.files.FileUtils;

/**
 * 用于控制台输出日志信息
 */
public final class Logger {
    /**
     * Intent extra key that carries the log file path to LogCollector.
     */
    public static final String EXTRA_LOG_FILE = "com.doupai.log.file";

    private static final int MAX_MESSAGE_LENGTH = 300;

    private static final boolean ENABLED = true;
    private static final boolean DISABLED = false;

    private static final int NO_LIMIT = Integer.MAX_VALUE / 2;


    /**
     * Shared by all Logger instances. Each startCollector call replaces it, so only the latest
     * binding receives posts; stopCollector clears it.
     */
    private static LogServiceConnection serviceConnection;

    /**
     * 全局最低限
     */
    private static LogLevel minLevel = LogLevel.DEBUG;

    private static final Logger LOG = forClass(Logger.class);
    private String tag = "?";
    private boolean enabled = ENABLED;
    private long startNanos;
    private long elapsedNanos;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void startCollector(@NonNull Context context, @NonNull LogLevel level, String filePath) {
        // The connection is stored before binding, so posts made before onServiceConnected reach
        // it but are dropped while its proxy is null.
        serviceConnection = new LogServiceConnection(context, level);
        Intent intent = new Intent(context, LogCollector.class);
        intent.setAction("com.doupai.tools.log");
        intent.putExtra(EXTRA_LOG_FILE, filePath);
        // BIND_AUTO_CREATE creates LogCollector if it is not running; the result is only logged.
        boolean bind = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        LOG.error("bindService()------>" + bind);
    }

    public static String getCallerLocation(int depth) {
        // Index 0 is getCallerLocation itself, so depth 1 names its direct caller and depth 2 that
        // caller's caller; a depth past the end of the stack returns "Over tracking".
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (depth < elements.length) {
            return elements[depth].getClassName() + ": " + elements[depth].getLineNumber();
        } else {
            return "Over tracking";
        }
    }

    public static Logger forClass(@NonNull Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger forObject(@NonNull Object object) {
        return new Logger(object.getClass().getSimpleName());
    }

    public static Logger forTag(@NonNull String tag) {
        return new Logger(tag);
    }

    public static Logger forInstance(@NonNull Object object) {
        // Adding hashCode to the tag tells apart several instances of one class.
        return new Logger(object.getClass().getSimpleName() + "@" + object.hashCode());
    }

    public static void setLevel(LogLevel level) {
        // Affects every instance at once, since minLevel is static; startLogcatCapture calls this.
        minLevel = level;
    }

    /**
     * Does nothing before startCollector or once stopped. Calls suspend(false) on the service
     * before unbinding.
     */
    public static void stopCollector(@NonNull Context context) {
        if (null != serviceConnection) {
            serviceConnection.suspendLogging(false);
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    public void warnThrowable(Throwable e) {
        // Builds the message from the stack trace. It uses the localized message when the trace
        // text is empty, and fixed text when e is null.
        String message = Log.getStackTraceString(e);
        if (null == e) {
            message = "null message";
        } else {
            if (TextUtils.isEmpty(message)) {
                message = e.getLocalizedMessage();
            }
        }
        warn(message);
    }

    public Logger startTimer() {
        startNanos = System.nanoTime();
        return this;
    }

    public Logger timeBlock(@NonNull Runnable runnable) {
        // startTimer returns this, so the timing is stored on this instance and overwrites any
        // earlier start or elapsed value.
        Logger logger = startTimer();
        runnable.run();
        logger.stopTimer();
        return this;
    }

    /**
     * 调试, 输出字符串信息
     */
    public void debug(String format, String... args) {
        if (!enabled) {
            return;
        }

        if (LogLevel.DEBUG.value >= minLevel.value) {
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(format) ? "null message" : format);
            for (String arg : args) {
                builder.append("; ").append(arg);
            }
            // Only the text sent to Log goes through abbreviateMiddle, with MAX_MESSAGE_LENGTH and
            // "...".
            Log.d(tag, FileUtils.abbreviateMiddle(builder.toString(), NO_LIMIT, "...", MAX_MESSAGE_LENGTH));
            if (null != serviceConnection) {
                serviceConnection.postLog(tag, LogLevel.DEBUG, format);
            }
        }
    }

    public Logger stopTimer() {
        // Measures from the last startTimer; without one, startNanos is 0 and the result is the
        // raw nanoTime value.
        elapsedNanos = System.nanoTime() - startNanos;
        return this;
    }

    public void error(String format, String... args) {
        if (!enabled) {
            return;
        }

        if (LogLevel.ERROR.value >= minLevel.value) {
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(format) ? "null message" : format);
            for (String arg : args) {
                builder.append("; ").append(arg);
            }
            Log.e(tag, FileUtils.abbreviateMiddle(builder.toString(), NO_LIMIT, "...", MAX_MESSAGE_LENGTH));
            if (null != serviceConnection) {
                // The service receives the full joined text, not the shortened console copy.
                serviceConnection.postLog(tag, LogLevel.ERROR, builder.toString());
            }
        }
    }

    public void errorWithStack(Throwable e) {
        // Builds the message the same way as warnThrowable, but logs it at ERROR.
        String message = Log.getStackTraceString(e);
        if (null == e) {
            message = "null message";
        } else {
            if (TextUtils.isEmpty(message)) {
                message = e.getLocalizedMessage();
            }
        }
        error(message);
    }

    public void debugWithStack(Throwable e) {
        // Builds the message the same way as warnThrowable, but logs it at DEBUG.
        String message = Log.getStackTraceString(e);
        if (null == e) {
            message = "null message";
        } else {
            if (TextUtils.isEmpty(message)) {
                message = e.getLocalizedMessage();
            }
        }
        debug(message);
    }

    public float elapsedMillis() {
        // Converts nanoseconds to milliseconds; for example, 2,500,000 ns gives 2.5.
        return elapsedNanos / 1000000f;
    }

    public String getTag() {
        return this.tag;
    }

    public void info(String format, String... args) {
        if (!enabled) {
            return;
        }

        if (LogLevel.INFO.value >= minLevel.value) {
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(format) ? "null message" : format);
            for (String arg : args) {
                builder.append("; ").append(arg);
            }
            Log.i(tag, FileUtils.abbreviateMiddle(builder.toString(), NO_LIMIT, "...", MAX_MESSAGE_LENGTH));
            if (null != serviceConnection) {
                serviceConnection.postLog(tag, LogLevel.INFO, format);
            }
        }
    }

    public void logElapsed(String what) {
        // Stops the timer first, so the time runs from the last startTimer to this call. It logs
        // at ERROR, so it still appears when minLevel is ERROR.
        error(what + ": " + stopTimer().elapsedMillis() + "ms");
    }

    public void disable() {
        // Switches off this instance only, and this class has no method to switch it back on;
        // other loggers and the static level are unaffected.
        enabled = DISABLED;
    }

    public void warn(String format, String... args) {
        if (!enabled) {
            return;
        }

        if (LogLevel.WARN.value >= minLevel.value) {
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(format) ? "null message" : format);
            for (String arg : args) {
                builder.append("; ").append(arg);
            }
            Log.w(tag, FileUtils.abbreviateMiddle(builder.toString(), NO_LIMIT, "...", MAX_MESSAGE_LENGTH));
            if (null != serviceConnection) {
                serviceConnection.postLog(tag, LogLevel.WARN, format);
            }
        }
    }
}
