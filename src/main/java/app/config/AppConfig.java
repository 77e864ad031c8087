/*
 * Holds build-time constants: debug and logging flags, build type, version code and name,
 * platform, and keys for the API, push and analytics services.
 */
package app.config;

/**
 * As compile-time constants, these values are inlined into any class that reads them, so changing
 * one needs those classes recompiled as well.
 */
public final class AppConfig {
    public static final boolean isDebug = false;

    public static final String applicationId = "com.face.aixiu";

    public static final String buildType = "release";

    public static final int versionCode = 200020;

    public static final boolean logEnabled = true;

    public static final String versionName = "2.0.2";

    public static final String appId = "YOUR_APP_ID";

    public static final String apiKey = "YOUR_API_KEY";

    public static final String appSecret = "YOUR_APP_SECRET";

    public static final String platform = "Android";

    public static final String pushKey = "YOUR_API_KEY";

    public static final String analyticsAppKey = "YOUR_ANALYTICS_APP_KEY";

    public static final String reservedA = "";

    public static final String reservedB = "";

    public static final String reservedC = "";

    public static final String reservedD = "";
}
