/*
 * Static switches and counters shared by the whole process. The two AtomicIntegers let threads
 * move the check state and the scrip cache status between the STATE_ and SCRIP_CACHE_ constants
 * atomically. The volatile booleans make a switch flipped on one thread visible to readers on
 * others. Every switch starts enabled except debug and verbose output. With TIMEOUT_RESERVE at
 * 500, a 5000 ms init timeout leaves 4500 ms to split.
 */
package config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide switches and state of the one-key-login SDK. The device-identity switches are written by
 * ProcessLogger's setters and read by DeviceInfo under the same names.
 */
public class SdkConfig {
    /** Client type sent with every request. */
    public static final String CLIENT_TYPE = "Android";
    /** Milliseconds kept back from the init timeout before it is split into connect and read timeouts. */
    public static final int TIMEOUT_RESERVE = 500;

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;
    /** State of the last local check: 0 before any, then STATE_SUCCESS or STATE_FAILURE. */
    public static final AtomicInteger currentState = new AtomicInteger(0);

    public static final int SCRIP_CACHE_NONE = 0;
    public static final int SCRIP_CACHE_FILLED = 1;
    /**
     * scripCacheStatus starts at SCRIP_CACHE_NONE, just as currentState starts at 0 before any
     * check.
     */
    public static final int SCRIP_CACHE_CLEARED = 2;
    public static final AtomicInteger scripCacheStatus = new AtomicInteger(SCRIP_CACHE_NONE);

    public static int activityFlag = 0;

    public static volatile boolean debugEnabled = false;
    public static volatile boolean verboseEnabled = false;
    /** Whether each SDK result is reported; Flutter's forbiddenLogReport turns it off. */
    public static volatile boolean logReportEnabled = true;

    public static volatile boolean checkProcessesEnable = true;
    public static volatile boolean runningAppProcessesEnable = true;
    public static volatile boolean oaidEnable = true;
    public static volatile boolean imeiEnabled = true;
    public static volatile boolean imsiEnabled = true;
    public static volatile boolean simSerialEnabled = true;
    public static volatile boolean macEnabled = true;
    public static volatile boolean localIpEnabled = true;
}
