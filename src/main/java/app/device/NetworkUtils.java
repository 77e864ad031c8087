/*
 * Classifies the active network from ConnectivityManager in two forms: getNetworkType returns a
 * text label with mobile generations, getNetworkCategory returns a NetworkType value, and
 * isNetworkConnected is built on the latter. Neither method checks whether the network is actually
 * connected; they look only at its type, and for the category also its availability.
 */
package app.device;

import annotation.NonNull;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

import com.example.ali_sls.utils.NetworkType;

public class NetworkUtils {

  private NetworkUtils() {
  }


  /**
   * Returns "" without a connectivity service and the literal text "null" when there is no active
   * network, so callers can tell the two apart. Mobile subtypes map to 2g, 3g or 4g; unlisted
   * subtypes such as HSPA, and types other than Wi-Fi or mobile, fall through to "".
   */
  @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE})
  public static String getNetworkType(Context context) {
    ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conMgr == null) return "";
    NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
    if (networkInfo == null) return "null";
    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      int subtype = networkInfo.getSubtype();
      if (subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE) {
        return "2g";
      }
      if (subtype == TelephonyManager.NETWORK_TYPE_UMTS || subtype == TelephonyManager.NETWORK_TYPE_HSDPA || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B) {
        return "3g";
      }
      if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
        return "4g";
      }
    }
    return "";
  }

  /**
   * Starts at NONE, which stays for a missing service, no active network or another transport
   * type; an active but unavailable network returns UNAVAILABLE early.
   */
  @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE})
  public static NetworkType getNetworkCategory(@NonNull Context context){
    NetworkType result = NetworkType.NONE;
    // 得到连接管理器对象
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        if (!activeNetworkInfo.isAvailable()){
          return NetworkType.UNAVAILABLE;
        }else {
          switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
              result = NetworkType.WIFI;
              break;
            case ConnectivityManager.TYPE_MOBILE:
              result = NetworkType.ISP;
              break;
            default:
              break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Since getNetworkCategory only yields NONE, UNAVAILABLE, WIFI or ISP, this is true exactly for
   * Wi-Fi or mobile.
   */
  @RequiresPermission(allOf = {Manifest.permission.ACCESS_NETWORK_STATE})
  public static boolean isNetworkConnected(@NonNull Context context) {
    NetworkType networkType =  NetworkUtils.getNetworkCategory(context);
    return NetworkType.UNAVAILABLE != networkType && NetworkType.NONE != networkType;
  }


}
