/*
 * Static helpers that probe the Android device: identifiers, screen and system-bar sizes, ROM
 * family, brand and model, headset, screen and root state. getDeviceInfoJson chains getImei,
 * getWifiMacAddress and getSettingsAndroidId into one device_id fallback. hasNavigationBar
 * compares the result of getNavigationBarSize, which itself compares getScreenSize with
 * getRealScreenSize, against the resource height from getNavigationBarHeight. The isMiui, isEmui
 * and isFlyme checks each call getRomType, which re-reads build.prop on every call with no
 * caching. No state is kept beyond constants and the shared logger.
 */
package app.device;

import annotation.NonNull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

import com.example.ali_sls.logcat.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONObject;

public class DeviceUtils {


  /**
   * Private constructor; the class holds only static members.
   */
  private DeviceUtils() {
  }

  /**
   * Reads ANDROID_ID from secure settings, the same lookup getSettingsAndroidId performs.
   */
  @SuppressLint("HardwareIds")
  public static String getAndroidId(@NonNull Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  /**
   * Tags returned by getRomType and compared by isMiui, isEmui and isFlyme; an unmatched or
   * unreadable ROM yields the empty string instead.
   */
  private static final String ROM_MIUI = "miui";

  private static final String ROM_EMUI = "emui";

  private static final String ROM_FLYME = "flyme";

  /**
   * build.prop keys whose mere presence, with any value, marks the ROM_MIUI family.
   */
  private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

  private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

  private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";


  /**
   * Presence of any of these three keys marks the ROM_EMUI family, checked only after the ROM_MIUI
   * keys fail.
   */
  private static final String PROP_EMUI_VERSION = "ro.build.version.emui";

  private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

  private static final String PROP_HW_SYSTEMVERSION = "ro.confg.hw_systemversion";

  /**
   * Logger used by the bar-height lookups to record failed resource reads.
   */
  private static final Logger log = Logger.forClass(DeviceUtils.class);

  /**
   * Loads the system partition's build.prop as a Properties file and classifies by key presence in
   * a fixed priority: ROM_MIUI keys, then ROM_EMUI keys, then a display id containing the
   * ROM_FLYME tag.
   */
  private static String getRomType() {
    String romType = "";
    try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
      Properties properties = new Properties();
      properties.load(in);
      if (properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null
          || properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null
          || properties.getProperty(PROP_MIUI_STORAGE, null) != null) {
        romType = ROM_MIUI;
      } else if (properties.getProperty(PROP_EMUI_API_LEVEL, null) != null
          || properties.getProperty(PROP_EMUI_VERSION, null) != null
          || properties.getProperty(PROP_HW_SYSTEMVERSION, null) != null) {
        romType = ROM_EMUI;
      } else if (getSystemProperty("ro.build.display.id", "").toLowerCase().contains(ROM_FLYME)) {
        romType = ROM_FLYME;
      }
    } catch (final IOException e) {
      // ignore
    }
    // An unreadable build.prop lands here with the empty string, so every ROM check then returns
    // false.
    return romType;
  }

  /**
   * Returns the display size available to the app, which leaves out system decorations such as the
   * navigation bar, so it can be smaller than getRealScreenSize.
   */
  private static Point getScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size;
  }

  /**
   * Builds a JSON string with "mac" and "device_id", where device_id falls back from IMEI to Wi-Fi
   * MAC to ANDROID_ID. Any exception is printed and the empty string is returned.
   */
  @SuppressLint("HardwareIds")
  @RequiresPermission(allOf = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE})
  public static String getDeviceInfoJson(Context context) {
    try {
      JSONObject deviceInfo = new JSONObject();
      String deviceId = DeviceUtils.getImei(context);

      String wifiMac = DeviceUtils.getWifiMacAddress(context);
      // JSONObject.put with a null value removes the key, so a null MAC leaves "mac" out of the
      // output.
      deviceInfo.put("mac", wifiMac);
      // TextUtils.isEmpty treats both null and "" as missing, so either moves on to the next
      // source. So does the fixed MAC that Android 6.0 and later report to apps.
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = wifiMac;
      }
      if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
        deviceId = DeviceUtils.getSettingsAndroidId(context);
      }
      deviceInfo.put("device_id", deviceId);
      return deviceInfo.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns the framework navigation_bar_height in pixels, or 0. The guard only tests that
   * config_showNavigationBar exists as a resource, not its boolean value; if the height id
   * resolves to 0, getDimensionPixelSize throws, which is logged, and 0 is returned.
   */
  public static int getNavigationBarHeight(@NonNull Context context) {
    int result = 0;
    try {
      if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
      }
    } catch (Exception e) {
      log.errorWithStack(e);
    }
    return result;
  }

  /**
   * Returns the full physical display size: getRealSize on API 17 and later, hidden raw getters
   * via reflection on API 14 to 16. Below API 14, or if reflection fails, the point stays (0, 0).
   */
  private static Point getRealScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    Point size = new Point();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(size);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // hidden raw size getters, reached by reflection
      try {
        Method getRawWidth = Display.class.getMethod("getRawWidth");
        Method getRawHeight = Display.class.getMethod("getRawHeight");
        size.x = (Integer) getRawWidth.invoke(display);
        size.y = (Integer) getRawHeight.invoke(display);
      } catch (Exception e) {
      }
    }
    return size;
  }

  /**
   * Derives the bar size from the gap between real and usable sizes, testing width first so a side
   * bar wins. Example: usable 1080x1794 and real 1080x1920 give (1080, 126); usable 1794x1080 and
   * real 1920x1080 give (126, 1080). With no gap, or a (0, 0) real size, it returns (0, 0).
   */
  private static Point getNavigationBarSize(Context context) {
    Point standardSize = getScreenSize(context);
    Point realSize = getRealScreenSize(context);
    if (standardSize.x < realSize.x) {
      return new Point(realSize.x - standardSize.x, standardSize.y);
    } else if (standardSize.y < realSize.y) {
      return new Point(standardSize.x, realSize.y - standardSize.y);
    } else {
      return new Point();
    }
  }

  /**
   * Looks up status_bar_height from framework resources; a missing id makes getDimensionPixelSize
   * throw, which is logged and yields 0.
   */
  public static int getStatusBarHeight(Context context) {
    int result = 0;
    try {
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      result = context.getResources().getDimensionPixelSize(resourceId);
    } catch (Exception e) {
      log.errorWithStack(e);
    }
    return result;
  }

  public static String getSettingsAndroidId(@NonNull Context context) {
    return Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  /**
   * Returns the telephony device id, which may be null; without a telephony service or on any
   * exception, such as a denied permission, it returns the empty string instead.
   */
  @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE})
  public static String getImei(@NonNull Context context) {
    try {
      TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (telMgr != null) {
        return telMgr.getDeviceId();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns the connected Wi-Fi MAC from getConnectionInfo, or the empty string only when the
   * Wi-Fi service is absent; getDeviceInfoJson treats null and empty alike.
   */
  @RequiresPermission(allOf = {Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE})
  public static String getWifiMacAddress(@NonNull Context context) {
    WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (manager != null) {
      WifiInfo wifiInfo = manager.getConnectionInfo();
      return wifiInfo.getMacAddress();
    }
    return "";
  }

  /**
   * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; the method is
   * static, so the receiver passed to invoke is ignored. Any lookup or invocation failure returns
   * defaultValue.
   */
  public static String getSystemProperty(String key, String defaultValue) {
    try {
      Class<?> clz = Class.forName("android.os.SystemProperties");
      Method getter = clz.getMethod("get", String.class, String.class);
      return (String) getter.invoke(clz, key, defaultValue);
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * With p.y 126 and a reported height of 126 this is true; no bar gives p.y 0, so false. A side
   * bar makes p.y the usable height, so it is true.
   */
  public static boolean hasNavigationBar(Context context) {
    // getNavigationBarHeight returns 0 when its resource is missing, so then any positive p.y
    // passes the second test.
    Point p = getNavigationBarSize(context);
    return p.y > 0 && p.y - DeviceUtils.getNavigationBarHeight(context) >= 0;
  }

  /**
   * Returns false when the audio service is unavailable.
   */
  public static boolean isWiredHeadsetOn(@NonNull Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      return audioManager.isWiredHeadsetOn();
    }
    return false;
  }

  /**
   * Model checks compare the whole Build.MODEL string ignoring case, so a longer model name does
   * not match.
   */
  public static boolean isAleTl00Model() {
    return "ALE-TL00".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isOppoOrVivo() {
    return isOppo() || isVivo();
  }

  public static boolean isFlyme() {
    return ROM_FLYME.equals(getRomType());
  }

  public static boolean isEmui() {
    return ROM_EMUI.equals(getRomType());
  }

  /**
   * Unlike the exact model checks, this is a case-sensitive prefix test on Build.MODEL.
   */
  public static boolean isRedmi() {
    return Build.MODEL.startsWith("HM");
  }

  /**
   * Brand checks compare Build.BRAND as a whole, ignoring case.
   */
  public static boolean isOppo() {

    return Build.BRAND.equalsIgnoreCase("oppo");
  }

  public static boolean isMi4C() {
    return "MI 4C".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isHm2A() {
    return "HM 2A".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isMi5C() {
    return "MI 5C".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isMiui() {
    return ROM_MIUI.equals(getRomType());
  }

  /**
   * Uses isInteractive when VersionUtils reports Lollipop or later and isScreenOn before it; false
   * when the power service is absent.
   */
  public static boolean isScreenOn(@NonNull Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (pm != null) {
      if (VersionUtils.isLollipopOrLater()) {
        return pm.isInteractive();
      } else {
        return pm.isScreenOn();
      }
    }
    return false;
  }

  /**
   * Returns true at the first of five system directories holding a file named su; only existence
   * is tested, not permissions or whether it runs.
   */
  public static boolean isRooted() {
    String processPath[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
    for (String root : processPath) {
      if (new File(root + "su").exists()) {
        return true;
      }
    }
    return false;

  }

  public static boolean isSmartisan() {

    return "smartisan".equalsIgnoreCase(Build.BRAND);
  }

  public static boolean isVivoX5L() {
    return "vivo X5L".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean isVivo() {
    return Build.BRAND.equalsIgnoreCase("vivo");
  }


}
