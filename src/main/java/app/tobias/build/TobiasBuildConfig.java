/*
 * Build-time flags for the tobias app: release build, debugging off, fixed application id.
 */
package app.tobias.build;

public final class TobiasBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jarvan.tobias";

  public static final String BUILD_TYPE = "release";
}
