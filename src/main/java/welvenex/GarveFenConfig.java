/*
 * Build-time flags for the auth module. The legacy id equals the current one, and NO_RESULT is -1.
 */
package welvenex;

public final class GarveFenConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.kwai.auth";

  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.kwai.auth";

  public static final String BUILD_TYPE = "release";

  public static final int NO_RESULT = -1;

  public static final String EMPTY_TOKEN = "";

  public static final String EMPTY_SCOPE = "";
}
