package fenronia.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.Md5Util;

public class PrefsStore {

    private static final String PREFS_NAME = "ssoconfigs";

    /**
     * Holds the application context only, never an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Must run before any get or put, which otherwise throw on a null context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getIntPref(String key, int defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Keys are stored as MD5 hashes, not as given.
        return prefs.getInt(Md5Util.md5(key), defaultValue);
    }

    public static void putStringPref(String key, String value) {
        String hashedKey = Md5Util.md5(key);
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(hashedKey, value).apply();
    }

    public static String getStringPref(String key, String defaultValue) {
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(Md5Util.md5(key), defaultValue);
    }
}
