/*
 * Holds build constants for the share module: debug flag, package name, build type, logging flag.
 */
package app.socialshare;

public final class ShareConfig {
    public static final boolean isDebug = false;
    public static final String packageName = "com.cygnati.social_share_plugin";
    public static final String buildType = "release";
    public static final boolean logEnabled = true;
}
