/*
 * Wraps PackageManager lookups for installed packages: an API level from manifest meta-data,
 * version name and code, an installed check and signature matching. The overloads that take a
 * package name reject a null context or empty name and return a neutral value (0, null or false)
 * instead of throwing, and lookup failures are logged and mapped to the same neutral values.
 * checkSignature gets certificates through the private getSignatures helper and compares each
 * one's lowercase hex form against the caller's string.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

public final class PackageUtil {

    /**
     * Reads the integer meta-data entry authorizationSdkVersionNumber from the package's manifest;
     * an unknown package, an absent meta-data bundle or a missing key all yield 0.
     */
    public static int getKwaiApiLevel(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            int level = 0;
            if (info.metaData != null) {
                level = info.metaData.getInt("authorizationSdkVersionNumber", 0);
            }
            Log.i("Kwai Open Sdk", "kwai api level is " + level);
            return level;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Kwai Open Sdk", "get kwai api level failed, " + e);
            return 0;
        }
    }

    /**
     * Returns null for empty input or an unknown package, so callers must handle null as well as
     * an empty array.
     */
    private static Signature[] getSignatures(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", e.getMessage());
            return null;
        }

        return packageInfo == null ? null : packageInfo.signatures;
    }

    /**
     * Reports the calling app's own version; the context must be non-null because getPackageName
     * is called before any check.
     */
    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            String version;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                version = packageInfo.versionName;
                // A blank versionName is returned as null, so callers see null for both missing
                // and empty versions.
                if (TextUtils.isEmpty(version)) {
                    return null;
                }
            } catch (Exception e) {
                Log.e("PackageUtil", e.getMessage());
                version = null;
            }

            return version;
        } else {
            return null;
        }
    }

    /**
     * 0 stands for every failure case: a null context, an empty name or any exception during
     * lookup.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            int versionCode;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                Log.e("PackageUtil", e.getMessage());
                versionCode = 0;
            }

            return versionCode;
        } else {
            return 0;
        }
    }

    /**
     * The context must be non-null here, since its package name is read before the checked
     * overload runs.
     */
    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * Installed means getPackageInfo returned a non-null info; NameNotFoundException leaves info
     * null and yields false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return info != null;
        }
        return false;
    }

    public static boolean checkSignature(Context context, String packageName, String signature) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(signature)) {
            return false;
        }

        Signature[] arr = getSignatures(context, packageName);
        // A failed lookup (null) and an empty array both count as a failed check.
        if (arr == null || arr.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }

        for (int i = 0; i < arr.length; ++i) {
            // Only the certificate side is lowercased, so the expected signature must already be
            // lowercase hex; a match on any one signer is enough.
            if (signature.equals(arr[i].toCharsString().toLowerCase())) {
                return true;
            }
        }

        Log.e("Kwai Open Sdk", "Signature check failed.");
        return false;
    }
}
