package app.open.util;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Null-safe Bundle reads: a null Bundle or a missing key gives null, false or the default.
 */
public class BundleUtils {
    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static byte[] getByteArray(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getByteArray(key);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, String key) {
        return bundle != null && bundle.getBoolean(key);
    }

    public static ArrayList<String> getStringArrayList(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getStringArrayList(key);
    }
}
