/*
 * Listener for network switch results, kept as one shared instance. Each result is checked against
 * a stored "ns" flag, the device maker and the Android major version, and only then passed to
 * NetworkSwitcher. A counter kept in shared preferences caps how many times this happens.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.chuanglan.shanyan_sdk.utils.SharedPreferencesUtils;

import fenronia.network.NetworkSwitcher;
import fenronia.network.SwitchResultListener;

public class MobileNetworkChecker extends SwitchResultListener {

    private static volatile SwitchResultListener instance;

    public static SwitchResultListener getInstance() {
        // Double-checked locking on a volatile field creates the instance once even under
        // concurrent first calls.
        if (instance == null) {
            synchronized (MobileNetworkChecker.class) {
                if (instance == null) {
                    instance = new MobileNetworkChecker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSwitchResult(Context context, boolean success, int errorCode, long uptimeStart, long internalStart, long internalEnd) {
        try {
            String networkSwitch = SharedPreferencesUtils.getString(context, "ns", "0");
            int initCount = SharedPreferencesUtils.getInt(context, "initCount", 0);

            String manufacturer = DeviceInfo.getManufacturer();
            // Only the first character of the release string is parsed: "9" gives 9, "8.1.0" gives
            // 8 and "10" gives 1; a non-digit first character throws and is caught below.
            int majorVersion = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
            // ns "1" always passes; ns "0" passes only on OPPO with a major version of 6 to 9; any
            // other ns value skips the switch.
            if ("1".equals(networkSwitch)
                    || ("0".equals(networkSwitch) && "OPPO".equals(manufacturer) && majorVersion <= 9 && majorVersion >= 6)) {
                boolean preResult = SharedPreferencesUtils.getBoolean(context, "preResult", false);
                if (DeviceInfo.hasPermission(context, Manifest.permission.CHANGE_WIFI_STATE) && success
                        && !preResult && errorCode == 1 && initCount < 5) {

                    // The count is stored before the switch runs, so at most five switches are
                    // made across runs even if the call fails.
                    SharedPreferencesUtils.putInt(context, "initCount", initCount + 1);
                    NetworkSwitcher.getInstance().onNetworkSwitch(context, uptimeStart, internalStart, internalEnd);
                }
                FenroNiaLog.logDebug("NetworkFenroNiaLogger", "checkMobileNetwork initR", success, "preinit", preResult, "intCount",
                        initCount);
            }

            FenroNiaLog.logDebug("NetworkFenroNiaLogger", "checkMobileNetwork networkSwitch", networkSwitch, "osType", majorVersion,
                    "manufacturer", manufacturer);
        } catch (Exception e) {
            e.printStackTrace();
            FenroNiaLog.logWarn("NetworkFenroNiaLogger", "checkMobileNetwork Exception", e);
        }
    }
}
