package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Network facts the SDK's Wi-Fi to cellular switch checks.
 */
public class NetworkUtils {

    /** Whether mobile data is switched on, on the given TelephonyManager or, when null, the default one. */
    public static boolean isMobileDataEnabled(Context context, TelephonyManager telephonyManager) {
        TelephonyManager tm = telephonyManager != null ? telephonyManager
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                return tm.isDataEnabled();
            }
            return (Boolean) tm.getClass().getMethod("getDataEnabled").invoke(tm);
        } catch (Exception e) {
            FenroNiaLog.logWarn("NetworkFenroNiaLogger", "isMobileDataEnabled Exception", e);
            return false;
        }
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
