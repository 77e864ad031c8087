/*
 * Reads the app's own package name and an MD5 of its first signing certificate through
 * PackageManager, for the login requests.
 */
package network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.util.Md5Util;

/**
 * The app's package name and signing certificate, as the one-key-login requests carry them.
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** MD5 of the first signing certificate, or "" when the package has none. */
    @SuppressWarnings("deprecation")
    public static String getPackageSign(Context context) {
        try {
            // GET_SIGNATURES and the signatures field are deprecated from API 28, hence the
            // suppression. Only the first certificate is hashed, so an app signed by several
            // certificates yields one of them.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                String sign = Md5Util.md5Bytes(signatures[0].toByteArray());
                return sign == null ? "" : sign;
            }
        } catch (Exception e) {
            // Any failure, such as a package that is not found, is printed and falls through to
            // "".
            e.printStackTrace();
        }
        return "";
    }
}
