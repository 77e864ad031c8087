/*
 * Answers version questions: whether the device runs Lollipop or later, and this app's versionName
 * and versionCode, both read through PackageUtil.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import util.PackageUtil;

public class VersionUtils {

  private VersionUtils() {
  }

  public static boolean isLollipopOrLater() {
    // SDK_INT is the running device's API level, so the answer depends on the device, not on the
    // build.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * This app's versionName; null when it is empty or cannot be read.
   */
  public static String getOwnVersionName(Context context) {
    return PackageUtil.getVersionName(context);
  }

  /**
   * This app's versionCode; 0 when it cannot be read.
   */
  public static int getOwnVersionCode(Context context) {
    return PackageUtil.getVersionCode(context);
  }
}
