/*
 * Collects log entries enriched with device, app and call-site details and sends them to the log
 * service through a shared SlsClient. Connection settings live in static fields written by
 * configure and turned into the client by initialize, which must run before any entry is built or
 * uploaded. Each instance, made by forTag, owns one LogGroup; the level methods append a LogItem
 * filled with content, timestamps, app state, device data and the captured stack, and upload posts
 * the whole group asynchronously. Calls chain, as in forTag(tag).info(text).upload().
 */
package com.example.ali_sls;

import annotation.NonNull;
import annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SlsClient;
import com.aliyun.sls.android.sdk.SlsClientConfig;
import com.example.ali_sls.concurrent.ThreadPools;
import com.example.ali_sls.logcat.LogLevel;
import com.example.ali_sls.logcat.Logger;
import com.example.ali_sls.utils.DeviceStorage;
import com.example.ali_sls.utils.NetworkType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import sdklog.SdkLog;

import logmodel.LogGroup;
import logmodel.LogItem;

import auth.TokenCredentialProvider;
import callback.UploadCallback;
import logrequest.LogUploadRequest;
import logresult.LogUploadResult;

import app.device.DebugUtils;
import app.device.DeviceUtils;
import app.device.FileUtils;
import app.device.NetworkUtils;
import app.device.ProcessUtils;
import app.device.VersionUtils;

/**
 * Build logs in memory and post them to remote
 */
public class SlsLogger {
    // region Static fields and constants
    // reuse the same logger
    private final static Logger logger = Logger.forClass(SlsLogger.class);

    // background executor named "sls"
    private static final Executor executor = ThreadPools.createNamedPool("sls", 1, 1);

    // timestamp format, one per logger: only fillLogFields uses it, under this logger's lock
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);

    // start up time in milliseconds for APP
    private static long appStartMillis = System.currentTimeMillis();

    // project name, configured by user
    private static String project = "";
    // log store, configured by user
    private static String store = "";
    // Authorized logging endpoint
    private static String endpoint = "";
    // Authorized logging key id
    private static String accessKey = "";
    // Authorized logging key secret
    private static String accessKeySecret = "";
    // Authorized logging key token
    private static String accessKeyToken = "";
    // Log source
    private static String source = "";

    /**
     * Field names written into entries: level, content and extra are set per entry by the public
     * methods, the rest by fillLogFields.
     */
    private static final String LEVEL_KEY = "level";
    private static final String LANG_KEY = "lang";
    private static final String TZ_KEY = "tz";
    private static final String EXTRA_KEY = "extra";

    private static final String UUID_KEY = "uuid";
    private static final String DEVICE_PLATFORM_KEY = "device_platform";
    private static final String DEVICE_MODEL_KEY = "device_model";
    private static final String DEVICE_VER_KEY = "device_ver";
    private static final String DEVICE_FINGERPRINT_KEY = "device_fingerprint";
    private static final String DEVICE_ROM_KEY = "device_rom";
    private static final String DEVICE_ARCH_KEY = "device_arch";
    private static final String DEVICE_INFO_KEY = "device_info";
    private static final String PACKAGE_NAME_KEY = "package_name";
    private static final String BUILD_KEY = "build";
    private static final String VERSION_KEY = "version";
    private static final String TIME_US_KEY = "time_us";
    private static final String TIME_F_KEY = "time_f";
    private static final String TIME_SYS_UP_KEY = "time_sys_up";
    private static final String TIME_APP_UP_KEY = "time_app_up";
    private static final String APP_STATE_KEY = "app_state";
    private static final String STACK_KEY = "stack";
    private static final String THREAD_KEY = "thread";
    private static final String CONTENT_KEY = "content";
    private static final String USER_ID_KEY = "userid";

    /**
     * Set only by initialize; collectDeviceInfo and fillLogFields read system services and package
     * data through it, so initialize must run before any level method.
     */
    private static Application appContext;

    // SLS client, created by initialize
    @SuppressLint("StaticFieldLeak")
    private static SlsClient sdkClient;

    // mutable fields of logger
    // log being built
    private LogItem currentLog;

    /**
     * Captured by captureCallSite or withCallSite; fillLogFields turns it into the stack field, so
     * it must be set before that runs.
     */
    private Throwable creationStack;

    /**
     * Thread that was current when creationStack was captured, written as the thread field.
     */
    private Thread creationThread;

    // logs of this logger
    private final LogGroup logGroup;

    // endregion

    /**
     * new one
     *
     * @param name   tag of the log group
     * @param source log source
     */
    private SlsLogger(String name, String source) {
        // Tag and source are fixed when the group is created; later configure calls do not change
        // the source of an existing logger.
        logGroup = new LogGroup(name, source);
    }

    /**
     * Gathers battery, network, root, disk, memory and CPU figures into one JSON object that
     * fillLogFields stores as the device_info string. Battery figures are added only on API 26 and
     * above.
     */
    private JSONObject collectDeviceInfo() {
        JSONObject deviceJson = new JSONObject();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final BatteryManager bm = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                deviceJson.put("battery_level", batLevel + "%");

                int status = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                // Maps status to battery_state: 1 for not charging, unknown or discharging, 2 for
                // charging, 3 for full; any other status leaves the key out.
                if (BatteryManager.BATTERY_STATUS_NOT_CHARGING == status
                        || BatteryManager.BATTERY_STATUS_UNKNOWN == status
                        || BatteryManager.BATTERY_STATUS_DISCHARGING == status
                ) {
                    deviceJson.put("battery_state", 1);
                } else if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                    deviceJson.put("battery_state", 2);
                } else if (BatteryManager.BATTERY_STATUS_FULL == status) {
                    deviceJson.put("battery_state", 3);
                }
            }
        }

        // Only the cellular and Wi-Fi categories set a flag, each to "1"; any other category adds
        // neither key.
        NetworkType netType = NetworkUtils.getNetworkCategory(appContext);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (NetworkType.ISP == netType) {
            deviceJson.put("network_cell", "1");
        } else if (NetworkType.WIFI == netType) {
            deviceJson.put("network_wifi", "1");
        }

        boolean isRooted = DeviceUtils.isRooted();
        deviceJson.put("jailbroken", isRooted ? 1 : 0);

        DeviceStorage.init((Application) appContext.getApplicationContext());
        // The int cast truncates to whole megabytes before "(MB)" is appended; DeviceStorage.init
        // is called on every collection before the sizes are read.
        deviceJson.put("disk_used", (int) FileUtils.bytesToMegabytes(DeviceStorage.getUsedBytes()) + "(MB)");
        deviceJson.put("disk_available", (int) FileUtils.bytesToMegabytes(DeviceStorage.getAvailableBytes()) + "(MB)");
        deviceJson.put("disk_total", (int) FileUtils.bytesToMegabytes(DeviceStorage.getTotalBytes()) + "(MB)");

        long memFree = ProcessUtils.getAvailableMemory(appContext);
        long totalMem = ProcessUtils.getTotalSystemMemory(appContext);
        // Used memory is total minus available: with 4096 MB total and 1024 MB available this
        // records "3072(MB)".
        deviceJson.put("memory_used", (int) FileUtils.bytesToMegabytes(totalMem - memFree) + "(MB)");
        deviceJson.put("memory_total", (int) FileUtils.bytesToMegabytes(totalMem) + "(MB)");

        // The 1f factor forces float division of the usage reading by the core count, so 200 over
        // 4 cores gives "50.0%".
        deviceJson.put("cpu_used", ProcessUtils.getCpuUsage() * 1f / ProcessUtils.getAvailableProcessors() + "%");
        deviceJson.put("cpu_core", ProcessUtils.getAvailableProcessors());

        return deviceJson;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * if logger is configured with non empty parameters
     *
     * @return is logger configured
     */
    public static boolean isConfigured() {
        // All six connection values must be non-empty; source is not required.
        return !TextUtils.isEmpty(endpoint)
                && !TextUtils.isEmpty(project)
                && !TextUtils.isEmpty(store)
                && !TextUtils.isEmpty(accessKeyToken)
                && !TextUtils.isEmpty(accessKey)
                && !TextUtils.isEmpty(accessKeySecret);
    }

    /**
     * to compare a key token with the configured access key token
     *
     * @param keyToken key token to compare
     * @return is the two token match, false for null
     */
    public static boolean matchesAccessKeyToken(@Nullable String keyToken) {
        // A null token never matches; otherwise this is exact string equality with the token
        // stored by the last configure.
        if (keyToken == null) return false;
        return accessKeyToken.equals(keyToken);
    }

    // region Usable APIs
    public static SlsLogger forTag(String tag) {
        // A null or empty tag becomes "default". The static source current at this moment goes
        // into the new group, so configure must run first for it to appear.
        if (TextUtils.isEmpty(tag)) {
            tag = "default";
        }

        return new SlsLogger(tag, source);
    }

    /**
     * capture stack and thread of the call site, unless already captured
     */
    private void captureCallSite() {
        // Keeps the first capture, so later entries on the same logger reuse it and an explicit
        // withCallSite capture is not overwritten.
        if (null == creationStack || null == creationThread) {
            creationStack = new Throwable();
            creationThread = Thread.currentThread();
        }
    }

    /**
     * Builds the client from the current static settings, so configure must be called first. With
     * an existing client and a matching token nothing changes, including appContext and
     * appStartMillis; otherwise both are reset and a new client replaces the old one. The client
     * gets 15 s connect and socket timeouts, 5 concurrent requests, 2 retries, caching and
     * cellular-or-Wi-Fi policy; SDK logging is enabled only for debuggable apps.
     */
    public static void initialize(@NonNull Application context, boolean sameAccessKeyToken) {
        // do not reconfigure if the access key token is unchanged
        if (null == sdkClient || !sameAccessKeyToken) {
            appContext = context;
            appStartMillis = System.currentTimeMillis();

            SlsClientConfig conf = new SlsClientConfig();
            conf.setConnectTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            conf.setCachable(true);
            conf.setNetworkPolicy(SlsClientConfig.NetworkPolicy.WWAN_OR_WIFI);
            if (DebugUtils.isDebuggable(context)) {
                SdkLog.enable();
            }

            TokenCredentialProvider credentialProvider = new TokenCredentialProvider(
                    accessKey, accessKeySecret, accessKeyToken);
            sdkClient = new SlsClient(context, endpoint, credentialProvider, conf);
        }
    }

    /**
     * Overwrites any level already on the entry; callers run it after prepareLog so it targets the
     * new entry.
     */
    private void putLevel(LogLevel level) {
        currentLog.put(LEVEL_KEY, level.name());
    }

    /**
     * Each call appends a new LogItem and makes it current, so one logger can hold several entries
     * that a single upload sends together.
     */
    private void prepareLog(String content) {
        logGroup.add(currentLog = new LogItem());
        currentLog.put(CONTENT_KEY, content);
        captureCallSite();
        fillLogFields(currentLog);
    }

    /**
     * Empty or null arguments leave the stored value as it is, so a set value cannot be cleared
     * here. New credentials reach the client only when initialize builds a new one.
     */
    public static void configure(String endpoint, String project, String store,
                                 String accessKey, String accessKeySecret, String accessKeyToken,
                                 String source) {
        // configure with non empty params
        if (!TextUtils.isEmpty(endpoint)) SlsLogger.endpoint = endpoint;
        if (!TextUtils.isEmpty(project)) SlsLogger.project = project;
        if (!TextUtils.isEmpty(store)) SlsLogger.store = store;
        if (!TextUtils.isEmpty(accessKey)) SlsLogger.accessKey = accessKey;
        if (!TextUtils.isEmpty(accessKeySecret)) SlsLogger.accessKeySecret = accessKeySecret;
        if (!TextUtils.isEmpty(accessKeyToken)) SlsLogger.accessKeyToken = accessKeyToken;
        if (!TextUtils.isEmpty(source)) SlsLogger.source = source;
    }

    /**
     * get logs key-value pairs
     * <p>
     *
     * @param log log to send
     */
    private synchronized void fillLogFields(LogItem log) {
        // time_us is milliseconds times 1000, so it keeps only millisecond precision:
        // 1700000000123 ms becomes 1700000000123000.
        long currentMillis = System.currentTimeMillis();
        log.put(TIME_US_KEY, String.valueOf(currentMillis * 1000L));
        log.put(TIME_F_KEY, dateFormat.format(new Date(currentMillis)));
        // Boot time is wall-clock now minus time since boot: with now at 100000 ms and 40000 ms of
        // uptime, boot is recorded at 60000 ms.
        long bootTimeMs = currentMillis - SystemClock.elapsedRealtime();
        log.put(TIME_SYS_UP_KEY, dateFormat.format(new Date(bootTimeMs)));
        log.put(TIME_APP_UP_KEY, dateFormat.format(new Date(appStartMillis)));

        // app_state is 0 when running in the foreground, 1 when running but not in the foreground,
        // and 2 when not running.
        boolean isRunning = ProcessUtils.isAppRunning(appContext);
        String appState;
        if (isRunning) {
            if (ProcessUtils.isAppInForeground(appContext)) {
                // foreground
                appState = String.valueOf(0);
            } else {
                // running, not in foreground
                appState = String.valueOf(1);
            }
        } else {
            // not running
            appState = String.valueOf(2);
        }

        log.put(APP_STATE_KEY, appState);

        // uuid is always the literal string "null".
        log.put(UUID_KEY, "null");

        log.put(DEVICE_PLATFORM_KEY, "Android");
        log.put(DEVICE_MODEL_KEY, Build.MODEL);
        int androidVersion = Build.VERSION.SDK_INT;
        // The security patch level is appended only on API 23 and above.
        if (androidVersion >= Build.VERSION_CODES.M) {
            log.put(DEVICE_VER_KEY, "SDK-" + androidVersion + "/RELEASE-" + Build.VERSION.RELEASE + "/PATCH-" + Build.VERSION.SECURITY_PATCH);
        } else {
            log.put(DEVICE_VER_KEY, "SDK-" + androidVersion + "/RELEASE-" + Build.VERSION.RELEASE);
        }

        log.put(DEVICE_FINGERPRINT_KEY, Build.FINGERPRINT);

        // API 21 and above lists every supported ABI; older devices report only the secondary ABI.
        if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
            log.put(DEVICE_ARCH_KEY, Build.HARDWARE + "/" + Arrays.toString(Build.SUPPORTED_ABIS));
        } else {
            log.put(DEVICE_ARCH_KEY, Build.HARDWARE + "/" + Build.CPU_ABI2);
        }

        JSONObject info = collectDeviceInfo();
        log.put(DEVICE_INFO_KEY, info.toJSONString());

        TimeZone timeZone = TimeZone.getDefault();
        // Uses the raw offset, so daylight saving is ignored, and integer division drops minutes:
        // +5:30 is 19800000 ms, hours 5, shown "(+5)"; -3:30 gives hours -3, shown "(-3)".
        int offset = timeZone.getRawOffset();
        int hours = offset / 3600000;
        log.put(TZ_KEY, timeZone.getID() + "(" + ((hours >= 0) ? "+" : "-") + Math.abs(hours) + ")");
        log.put(LANG_KEY, Locale.getDefault().toString());

        log.put(PACKAGE_NAME_KEY, appContext.getPackageName());

        log.put(VERSION_KEY, VersionUtils.getOwnVersionName(appContext) + "(" + VersionUtils.getOwnVersionCode(appContext) + ")");

        // Frames whose class is exactly this class are skipped, so the list starts at the caller;
        // each remaining frame is followed by a comma and newline, all inside square brackets.
        StackTraceElement[] stackTrace = creationStack.getStackTrace();
        StringBuilder builder = new StringBuilder("[");
        for (StackTraceElement e : stackTrace) {
            if (e.getClassName().equals(this.getClass().getName())) continue;

            builder.append(e.toString());
            builder.append(",\n");
        }
        builder.append("]");
        log.put(STACK_KEY, builder.toString());
        log.put(THREAD_KEY, creationThread.toString());
    }

    // region Log levels
    public SlsLogger debug(String content) {
        prepareLog(content);
        putLevel(LogLevel.DEBUG);
        return this;
    }

    public SlsLogger error(String content) {
        prepareLog(content);
        putLevel(LogLevel.ERROR);
        return this;
    }

    /**
     * With no current entry this adds a bare LogItem with no content, level or device fields;
     * otherwise it overwrites the extra field of the latest entry with the map serialized to JSON.
     */
    public SlsLogger putExtra(Map<String, Serializable> map) {
        if (null == currentLog) {
            logGroup.add(currentLog = new LogItem());
        }

        String json = JSON.toJSONString(map);
        currentLog.put(EXTRA_KEY, json);
        return this;
    }

    public SlsLogger info(String content) {
        prepareLog(content);
        putLevel(LogLevel.INFO);
        return this;
    }

    /**
     * log the stack and thread info of the code site
     */
    public SlsLogger withCallSite() {
        // Unlike captureCallSite, this replaces any earlier capture, and the new stack and thread
        // are what later entries on this logger record.
        creationStack = new Throwable();
        creationThread = Thread.currentThread();
        return this;
    }

    public SlsLogger verbose(String content) {
        prepareLog(content);
        putLevel(LogLevel.VERBOSE);
        return this;
    }

    /**
     * Captures the call site if no entry did, builds the request from the group and the static
     * project and store, and posts it through the client, which reports the outcome to the
     * callback; initialize must have created the client first.
     */
    public void upload() {
        captureCallSite();
        try {
            LogUploadRequest uploadRequest = new LogUploadRequest(
                    project, store, logGroup.build());

            // asynchronous
            sdkClient.postLog(uploadRequest, new UploadCallback<LogUploadRequest, LogUploadResult>() {
                @Override
                public void onFailure(LogUploadRequest request, LogException e) {
                    SlsLogger.getLogger().errorWithStack(e);
                }

                @Override
                public void onSuccess(LogUploadRequest request, LogUploadResult result) {
                    SlsLogger.getLogger().error("onSuccess: " + result.getMessage());
                }
            });
        } catch (LogException e) {
            // Failures while building or posting the request are printed and logged here instead
            // of reaching the caller.
            e.printStackTrace();
            logger.errorWithStack(e);
        }
    }

    public SlsLogger warn(String content) {
        prepareLog(content);
        putLevel(LogLevel.WARN);
        return this;
    }
}
