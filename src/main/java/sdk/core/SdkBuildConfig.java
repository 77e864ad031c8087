/*
 * Holds compile-time build constants for this package, marking a release build with DEBUG off; as
 * static final primitives and strings they are inlined into callers, so changing one needs its
 * users recompiled.
 */
package sdk.core;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.kwai.opensdk.sdk";

  /**
   * @deprecated Use "APPLICATION_ID" instead
   */
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.kwai.opensdk.sdk";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final String FLAVOR = "";

  public static final String DEFAULT_FLAVOR_DIMENSION = "unspecified";
}
