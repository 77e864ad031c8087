package app.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Version of the vendor ROM, read from its system property.
 */
public class RomUtil {
    private static final String[] ROM_PROPERTIES = {"ro.miui.ui.version.name", "ro.build.version.emui",
            "ro.build.version.opporom", "ro.vivo.os.version", "ro.build.version.magic", "ro.flyme.version.id"};

    /** The first vendor ROM version property that is set, else Build.DISPLAY. */
    public static String getRomVersion() {
        for (String key : ROM_PROPERTIES) {
            String value = getSystemProperty(key);
            if (ResultJsonUtils.isValid(value)) {
                return value;
            }
        }
        return Build.DISPLAY;
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
