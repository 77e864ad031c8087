/*
 * Supplies two device identifiers: a random token made once and kept in a private preferences
 * file, and the system ANDROID_ID read on each call. getInstance prefers the application context,
 * so a wrapper does not hold a shorter-lived context.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identity for the TID parts (not app.util.DeviceInfo).
 */
public final class DeviceInfo {
    private static final String PREFS = "tid_device";
    private static final String KEY_TOKEN = "device_token";

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * A random token, made on the first call and kept in the app's preferences.
     */
    public synchronized String getDeviceToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // A UUID with its four hyphens removed leaves 32 hexadecimal characters.
            token = UUID.randomUUID().toString().replace("-", "");
            // The token is committed before it is returned, so later calls, and new instances, get
            // the same token.
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The system's ANDROID_ID; null where the platform gives none.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
