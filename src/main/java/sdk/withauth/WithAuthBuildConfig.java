/*
 * Holds compile-time build constants for this package, marking a release build with DEBUG off; as
 * static final constants they are inlined where used, so edits need callers rebuilt.
 */
package sdk.withauth;

public final class WithAuthBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.kwai.opensdk.kwai_opensdk_withauth_maven";

  /**
   * @deprecated Use "APPLICATION_ID" instead
   */
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.kwai.opensdk.kwai_opensdk_withauth_maven";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final String FLAVOR = "";
}
