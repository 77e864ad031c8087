/*
 * Compile-time constants giving the build type, debug flag and application package name.
 */
package app.config3;

public final class UmengConfig {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.example.flutter_umeng_collection";
}
