/*
 * Stateless ROM-family checks that ask DeviceUtils on each call; the excluded test is true when
 * either of two other families is detected.
 */
package device;

import app.device.DeviceUtils;

/** ROM checks that go with {@link BrandUtils}: the brand's own ROM keeps the root camera folder. */
public final class RomUtils {

    public static boolean isCameraFolderRom() {
        return DeviceUtils.isFlyme();
    }

    /** A ROM of another family flashed on such a phone keeps the usual DCIM folder. */
    public static boolean isRomExcluded() {
        return DeviceUtils.isMiui() || DeviceUtils.isEmui();
    }
}
