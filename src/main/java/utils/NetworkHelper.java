/*
 * Passes the network type query on to NetworkUtils. init does nothing and need not be called
 * before getNetType.
 */
package utils;

import android.content.Context;

import app.device.NetworkUtils;

/** The network type as the platform_profile channel reports it. */
public class NetworkHelper {
    /** Nothing to prepare: getNetType reads the connectivity state on every call. */
    public static void init() {
    }

    /** "wifi", "2g", "3g", "4g", "null" without an active network, or "" for any other type. */
    public static Object getNetType(Context context) {
        // The value is returned as Object, unchanged from NetworkUtils.
        return NetworkUtils.getNetworkType(context);
    }
}
