/*
 * Stateless brand checks, asked again on each call: one compares Build.BRAND with a fixed string
 * ignoring case, the other asks DeviceUtils.
 */
package device;

import android.os.Build;

import app.device.DeviceUtils;

/** Phone brands whose own gallery shows the camera folder at the root of external storage. */
public final class BrandUtils {

    public static boolean isCameraFolderBrand() {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /** Brands that did so on Android 7.1 only. */
    public static boolean isNougatCameraFolderBrand() {
        return DeviceUtils.isSmartisan();
    }
}
