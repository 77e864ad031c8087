/*
 * Holds build constants for the upload module: debug flag, package name, build type.
 */
package app.oss;

public final class OssConfig {
    public static final boolean isDebug = false;
    public static final String packageName = "com.example.ali_oss";
    public static final String buildType = "release";
}
