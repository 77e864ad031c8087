/*
 * Reads system memory figures and this process's CPU use, and checks whether the app's main
 * process is running or in the foreground, all through ActivityManager and android.os.Process. The
 * two memory getters share one MemoryInfo fetch, and the two process checks share one search of
 * the running processes by package name. getCpuUsage keeps its previous sample in static fields,
 * so each call measures the interval since the one before.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import java.util.List;

public class ProcessUtils {

  // last CPU sample: this process's CPU time and the wall time it was taken at, both in ms
  private static long lastCpuMillis = -1;
  private static long lastWallMillis;

  private ProcessUtils() {
  }

  /**
   * Without an ActivityManager the MemoryInfo is returned without being filled, so callers get the
   * values a new MemoryInfo starts with.
   */
  private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      am.getMemoryInfo(info);
    }
    return info;
  }

  /**
   * Memory the system has available, in bytes.
   */
  public static long getAvailableMemory(Context context) {
    return getMemoryInfo(context).availMem;
  }

  /**
   * Total memory the kernel can use, in bytes.
   */
  public static long getTotalSystemMemory(Context context) {
    return getMemoryInfo(context).totalMem;
  }

  /**
   * CPU use of this process since the previous call (since the process started on the first call), in percent
   * summed over cores: 200 means two cores fully busy.
   */
  public static synchronized float getCpuUsage() {
    long cpu = Process.getElapsedCpuTime();
    long wall = SystemClock.elapsedRealtime();
    long cpuDelta;
    long wallDelta;
    // A negative lastCpuMillis means no sample exists yet, so the first interval runs from process
    // start: 300 ms of CPU in 1000 ms since start gives 30.
    if (lastCpuMillis < 0) {
      cpuDelta = cpu;
      wallDelta = wall - Process.getStartElapsedRealtime();
    } else {
      cpuDelta = cpu - lastCpuMillis;
      wallDelta = wall - lastWallMillis;
    }
    // Both values are stored before returning, so even a zero-length interval moves the baseline
    // forward.
    lastCpuMillis = cpu;
    lastWallMillis = wall;
    // Example: 1500 ms of CPU over a 1000 ms interval gives 150; a zero or negative interval
    // returns 0 rather than dividing by it.
    return wallDelta <= 0 ? 0f : cpuDelta * 100f / wallDelta;
  }

  public static int getAvailableProcessors() {
    return Runtime.getRuntime().availableProcessors();
  }

  /**
   * Returns the first running process named exactly like the package; null when the service or the
   * list is missing or nothing matches.
   */
  private static ActivityManager.RunningAppProcessInfo findOwnProcess(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return null;
    }
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    if (processes == null) {
      return null;
    }
    String packageName = context.getPackageName();
    for (ActivityManager.RunningAppProcessInfo info : processes) {
      if (packageName.equals(info.processName)) {
        return info;
      }
    }
    return null;
  }

  /**
   * Whether the app's main process is among the running processes.
   */
  public static boolean isAppRunning(Context context) {
    return findOwnProcess(context) != null;
  }

  /**
   * Whether the app's main process runs in the foreground.
   */
  public static boolean isAppInForeground(Context context) {
    ActivityManager.RunningAppProcessInfo info = findOwnProcess(context);
    // Any importance other than IMPORTANCE_FOREGROUND counts as not in the foreground.
    return info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
  }
}
