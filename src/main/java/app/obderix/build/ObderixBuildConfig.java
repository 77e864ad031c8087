/*
 * Build-time flags for the obderix app: release build, debugging off, fixed application id.
 */
package app.obderix.build;

public final class ObderixBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jarvan.obderix";

  public static final String BUILD_TYPE = "release";
}
