/*
 * Finds which of two supported client apps can handle an SDK call, and maps app-type strings to
 * package names and URI schemes. getFirstInstalledApp runs two filters in order. First,
 * getInstalledApps keeps the types whose package is installed and carries the expected signature.
 * Then filterInstalledApps keeps those whose declared API level is above 1. The first surviving
 * type, in the order the params list them, becomes a package name, and null means no app
 * qualifies. The supportsLevel methods read the same API level so callers can gate newer features.
 */
package app.open.util;

import annotation.NonNull;

import android.content.Context;

import java.util.ArrayList;

import base.BaseParams;
import constants.AppConstants;

public class KwaiApps {

    public static final String KWAI_PACKAGE = "com.smile.gifmaker";
    public static final String NEBULA_PACKAGE = "com.kuaishou.nebula";

    public static final String KWAI_SCHEME = "kwai://openapi";
    public static final String NEBULA_SCHEME = "ksnebula://openapi";

    /**
     * PackageUtil.hasSignature compares this value against the lowercase character form of each
     * installed signature. Both app types are checked against this one value.
     */
    private static String expectedSignature = "3082024f308201b8a00302010202044e269662300d06092a864886f70d0101050500306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f68653020170d3131303732303038343833345a180f32303636303432323038343833345a306b310b300906035504061302434e3110300e060355040813076265696a696e673110300e060355040713076265696a696e6731133011060355040a130a686563616f2e696e666f31133011060355040b130a686563616f2e696e666f310e300c0603550403130563616f686530819f300d06092a864886f70d010101050003818d003081890281810093bce2a30779500e3a3160ce5b557f3fa34df50df25ac1ae38c181c8ad94e4709d00afbc532d27ccfd4a92c8f1bd5b19c1f04f37b8230020035e33eb39de2d482ad4c043f251fb08007cb3eac4a348e140a817784195f0fbafc7480c90f76ef966d220abd9c4ab3d246276c98ce6d77a7fcc4f451ae89eb387d9bff521898d970203010001300d06092a864886f70d0101050500038181001ce4eb9f42d76dfc4e0f5da07bc3efae2cf98b47a39790d35407f3aeb6b554cadd65e84c7252046b3ab72b2dfc86f0892e28fee3e6e4e801093e3a4f29bc560762d33839ceb29385583ded64548f245977d61925543dda7ac3d34e8153a88f9846f446ff96d4877ad808280bbd7c43b9bf5feea3dd8d6bd179bc8cf29f949163";

    /**
     * Output order follows allowedAppType. Unknown types are skipped, and a type listed twice is
     * checked and added twice.
     */
    public static ArrayList<String> getInstalledApps(Context ctx, @AppConstants.AppType String[] allowedAppType) {
        ArrayList<String> result = new ArrayList<>(2);
        for (String app : allowedAppType) {
            switch (app) {
                case AppConstants.AppType.KWAI_APP:
                    // 检测apk是否存在且签名合法
                    if (isGenuineApp(ctx, KWAI_PACKAGE, expectedSignature)) {
                        // 将符合条件的kwai apk加入result列表中
                        result.add(AppConstants.AppType.KWAI_APP);
                    }
                    break;
                case AppConstants.AppType.NEBULA_APP:
                    // 检测apk是否存在且签名合法
                    if (isGenuineApp(ctx, NEBULA_PACKAGE, expectedSignature)) {
                        // 将符合条件的nebula apk加入result列表中
                        result.add(AppConstants.AppType.NEBULA_APP);
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Example: app types [NEBULA_APP, KWAI_APP], both installed and signed, with API levels 1 and
     * 3. The first stage keeps both. The second drops NEBULA_APP because 1 is not above 1, so
     * KWAI_PACKAGE is returned.
     */
    public static String getFirstInstalledApp(@NonNull Context ctx, @NonNull BaseParams callParams) {
        ArrayList<String> appList = getInstalledApps(ctx, callParams.getAppTypes());
        if (appList.isEmpty()) {
            return null;
        }

        ArrayList<String> matchedApps = filterInstalledApps(ctx, appList);
        if (matchedApps.isEmpty()) {
            return null;
        }

        // 返回应用列表的第一个元素对应的包名
        return getPackageForApp(matchedApps.get(0));
    }

    /**
     * Returns null for any type other than the two known constants. getSchemeForApp follows the
     * same mapping for schemes.
     */
    public static String getPackageForApp(@AppConstants.AppType String app) {
        if (AppConstants.AppType.KWAI_APP.equals(app)) {
            return KWAI_PACKAGE;
        }
        if (AppConstants.AppType.NEBULA_APP.equals(app)) {
            return NEBULA_PACKAGE;
        }
        return null;
    }

    public static String getSchemeForApp(@AppConstants.AppType String app) {
        if (AppConstants.AppType.KWAI_APP.equals(app)) {
            return KWAI_SCHEME;
        }
        if (AppConstants.AppType.NEBULA_APP.equals(app)) {
            return NEBULA_SCHEME;
        }
        return null;
    }

    /**
     * A package that is missing or has no meta-data gets level 0 from PackageUtil.getApiLevel, so
     * it fails this check and every higher-level check.
     */
    private static boolean supportsLevel2(@NonNull Context ctx, @NonNull String packageName) {
        return PackageUtil.getApiLevel(ctx, packageName) > 1;
    }

    public static boolean supportsLevel3(@NonNull Context ctx, String packageName) {
        return PackageUtil.getApiLevel(ctx, packageName) > 2;
    }

    public static boolean supportsLevel4(@NonNull Context ctx, String packageName) {
        return PackageUtil.getApiLevel(ctx, packageName) > 3;
    }

    /**
     * Installation is checked first, so the signature lookup only runs for a package that exists.
     */
    private static boolean isGenuineApp(@NonNull Context ctx, @NonNull String packageName, @NonNull String signature) {
        return PackageUtil.isPackageInstalled(ctx, packageName) && PackageUtil.hasSignature(ctx, packageName, signature);
    }

    /**
     * Expects types already vetted by getInstalledApps. It checks only the API level, not
     * installation or signature, and keeps the input order.
     */
    public static ArrayList<String> filterInstalledApps(@NonNull Context ctx, @NonNull ArrayList<String> installedApps) {
        ArrayList<String> result = new ArrayList<>(2);
        for (String app : installedApps) {
            switch (app) {
                case AppConstants.AppType.KWAI_APP:
                    // 检测是否适配
                    if (supportsLevel2(ctx, KWAI_PACKAGE)) {
                        // 将符合条件的kwai apk加入result列表中
                        result.add(AppConstants.AppType.KWAI_APP);
                    }
                    break;

                case AppConstants.AppType.NEBULA_APP:
                    // 检测是否适配
                    if (supportsLevel2(ctx, NEBULA_PACKAGE)) {
                        // 将符合条件的nebula apk加入result列表中
                        result.add(AppConstants.AppType.NEBULA_APP);
                    }
                    break;
            }
        }

        return result;
    }
}
