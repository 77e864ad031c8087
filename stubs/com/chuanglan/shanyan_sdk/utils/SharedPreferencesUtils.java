// Stand-in for the one-key-login SDK's preferences helper (vendor code, not served): one working store, the
// "fenronia_share_data" preferences that app.util.SharedPrefsHolder holds. SPTool and PreferenceUtils are the same
// store under the names other SDK files call it by.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SharedPrefsHolder;

public class SharedPreferencesUtils {
    private static SharedPreferences prefs(Context context) {
        return SharedPrefsHolder.getInstance(context).getPreferences();
    }

    private static SharedPreferences.Editor editor(Context context) {
        return SharedPrefsHolder.getInstance(context).getEditor();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        editor(context).putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        editor(context).putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        editor(context).putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        editor(context).putBoolean(key, value).apply();
    }
}
