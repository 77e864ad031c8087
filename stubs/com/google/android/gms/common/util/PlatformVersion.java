// Stand-in for Google Play services basement's platform version checks: OooOO0 is "at least Lollipop".
package com.google.android.gms.common.util;

import android.os.Build;

public final class PlatformVersion {
    private PlatformVersion() {}

    public static boolean OooOO0() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
