/*
 * Static helpers that query the PackageManager about a package: its SDK API level from manifest
 * meta-data, its version name and code, whether it is installed, and whether one of its signatures
 * matches an expected string. Failures are absorbed and reported as 0, null or false rather than
 * thrown, so callers test the return value.
 */
package app.open.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public final class PackageUtil {

    /**
     * Reads the integer meta-data entry openSocialSdkVersionNumber. A null context, empty name,
     * unknown package, missing meta-data or missing key all give 0.
     */
    public static int getApiLevel(Context ctx, String packageName) {
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }

        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null
                    ? metaData.getInt("openSocialSdkVersionNumber", 0) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Kwai Open Sdk", "get kwai api level failed, " + e);
            return 0;
        }
    }

    /**
     * Returns null when the package cannot be found. Otherwise it requests GET_SIGNATURES and
     * returns the signature array that the PackageInfo holds.
     */
    private static Signature[] getSignatures(Context ctx, String pkgName) {
        if (ctx == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }

        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PackageUtil", e.getMessage());
            return null;
        }
        if (packageInfo == null) {
            return null;
        }

        return packageInfo.signatures;
    }

    public static String getVersionName(Context ctx) {
        return getVersionName(ctx, ctx.getPackageName());
    }

    /**
     * An empty version name is turned into null, so callers need only one check. Any exception,
     * not just a missing package, also gives null.
     */
    public static String getVersionName(Context ctx, String pkgName) {
        if (ctx == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }

        try {
            String versionName = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
            return TextUtils.isEmpty(versionName) ? null : versionName;
        } catch (Exception e) {
            Log.e("PackageUtil", e.getMessage());
            return null;
        }
    }

    public static int getVersionCode(Context ctx, String pkgName) {
        if (ctx == null || TextUtils.isEmpty(pkgName)) {
            return 0;
        }

        try {
            return ctx.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            Log.e("PackageUtil", e.getMessage());
            return 0;
        }
    }

    public static int getVersionCode(Context ctx) {
        return getVersionCode(ctx, ctx.getPackageName());
    }

    /**
     * Any returned PackageInfo counts as installed. NameNotFoundException leaves it null, which
     * yields false.
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {
        if (ctx == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return packageInfo != null;
    }

    /**
     * Each signature is turned into its character string, lowercased and compared with equals, so
     * expectedSignature must itself be lowercase to match. A single match among several signatures
     * is enough to return true.
     */
    public static boolean hasSignature(Context ctx, String pkgName, String expectedSignature) {
        if (ctx == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(expectedSignature)) {
            return false;
        }

        Signature[] signatures = getSignatures(ctx, pkgName);
        if (signatures == null || signatures.length == 0) {
            Log.e("Kwai Open Sdk", "Get signature failed");
            return false;
        }

        for (int i = 0; i < signatures.length; i++) {
            if (expectedSignature.equals(signatures[i].toCharsString().toLowerCase())) {
                return true;
            }
        }

        Log.e("Kwai Open Sdk", "Signature check failed.");
        return false;
    }
}
