// Stand-in for the HeyTap push SDK's package helper: version, availability and meta-data of a package (through
// util.PackageUtil), and whether the phone's push service supports this SDK (PushService's own check).
// fromCharCodes is written so that PushService compiles, but decodes nothing: the codes it gets are hidden data
// of the SDK, which stay hidden; it answers an empty string.
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.PushService;

public class ProcessRunner {
    public static String getVersionName(Context context, String packageName) {
        return PackageUtil.getVersionName(context, packageName);
    }

    public static int getVersionCode(Context context, String packageName) {
        return PackageUtil.getVersionCode(context, packageName);
    }

    public static String getAppVersionName(Context context) {
        return PackageUtil.getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return PackageUtil.getVersionCode(context);
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        return PackageUtil.isPackageInstalled(context, packageName);
    }

    public static boolean isMetaDataEnabled(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupported(Context context) {
        return PushService.getInstance().isSupported(context);
    }

    public static String fromCharCodes(int[] codes) {
        return "";
    }
}
