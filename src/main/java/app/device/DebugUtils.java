/*
 * Tests FLAG_DEBUGGABLE in the app's ApplicationInfo flags to tell if it is built debuggable;
 * missing info gives false.
 */
package app.device;

import annotation.NonNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

  public static boolean isDebuggable(@NonNull Context context) {
    final ApplicationInfo appInfo = context.getApplicationInfo();
    return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
  }
}
