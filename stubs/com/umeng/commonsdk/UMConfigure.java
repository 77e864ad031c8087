// Stand-in for Umeng's common SDK (analytics and push rest on it; Umeng's servers are not reached): its set-up.
// Each call logs itself with its values under the tag "Umeng"; init keeps the app key, which the push stand-in's
// register needs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static boolean isInit;
    private static String appKey;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("Umeng", "UMConfigure.preInit appKey=" + appKey + " channel=" + channel);
    }

    /**
     * The secret is ignored in this stub; Umeng's own init takes it as the push secret.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String secret) {
        UMConfigure.appKey = appKey;
        isInit = true;
        Log.i("Umeng", "UMConfigure.init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i("Umeng", "UMConfigure.setLogEnabled " + enabled);
    }

    /** The app key the last init was given, or null before any init. */
    public static String appKey() {
        return appKey;
    }
}
