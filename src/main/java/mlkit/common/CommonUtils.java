/*
 * Static helpers that read the calling app's version code through PackageManager and turn a Locale
 * into a hyphen-separated language tag, logging through one shared GmsLogger; the private
 * constructor keeps the class from being instantiated.
 */
package mlkit.common;

import annotation.NonNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.util.PlatformVersion;

import java.util.Locale;

/**
 * 常用工具类
 *
 */
@KeepForSdk
public class CommonUtils {

    private static final GmsLogger logger = new GmsLogger("CommonUtils", "");

    private CommonUtils() {
    }

    /**
     * 获取应用版本
     */
    @RecentlyNonNull
    @KeepForSdk
    public static String getAppVersion(@RecentlyNonNull Context context) {
        PackageInfo packageInfo;
        try {
            // Flags 0 asks for no optional package details, since only versionCode is read.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.e("CommonUtils", "Exception thrown when trying to get app version " + e);
            // An empty string, not null, tells the caller that the version could not be read.
            return "";
        }
        return String.valueOf(packageInfo.versionCode);
    }


    /**
     * 将 Locale 转为语言标签
     */
    @NonNull
    @KeepForSdk
    public static String localeToString(@RecentlyNonNull Locale locale) {
        // Older platforms lack toLanguageTag, so the tag is built by hand below.
        if (PlatformVersion.isAtLeastLollipop()) {
            return locale.toLanguageTag();
        }
        StringBuilder localeString = new StringBuilder(locale.getLanguage());
        // Empty parts are skipped, so Locale("en", "US") gives en-US and Locale("en", "", "POSIX")
        // gives en-POSIX.
        if (!TextUtils.isEmpty(locale.getCountry())) {
            localeString.append("-").append(locale.getCountry());
        }
        if (!TextUtils.isEmpty(locale.getVariant())) {
            localeString.append("-").append(locale.getVariant());
        }
        return localeString.toString();
    }

}
