/*
 * Reads device facts: the user agent, whether the screen has a cutout, and the edge widths covered
 * by system bars and the cutout. Both inset readers use the decor view's root insets, which are
 * null until the view is attached. Early calls therefore fall back to the status bar height or
 * report no cutout.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.webkit.WebSettings;

import app.device.DeviceUtils;

/** Device facts for the platform_profile channel. */
public class DeviceInfoUtil {
    /** The web view's default user agent, or the VM's when no web view is available. */
    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Any exception from the web view call falls back to the http.agent system property,
            // which may itself be null.
            return System.getProperty("http.agent");
        }
    }

    /** True when the screen has a cutout (a notch); cutouts are known from API 28 on. */
    public static boolean isNotch(Activity activity) {
        return cutout(activity) != null;
    }

    /**
     * The widths in pixels, at each edge, that system bars cover; with includeNotch, widened to keep clear of the
     * cutout. Before the window has insets, the status bar's height stands for the top.
     */
    public static Rect getUnsafeBoundary(Activity activity, boolean includeNotch) {
        Rect rect = new Rect();
        if (activity == null) {
            return rect;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        } else {
            rect.top = DeviceUtils.getStatusBarHeight(activity);
        }
        DisplayCutout cutout = includeNotch ? cutout(activity) : null;
        if (cutout != null) {
            // Each edge takes the larger of the bar inset and the cutout's safe inset. For
            // example, a 24 px status bar under an 80 px notch gives a top of 80, and an edge with
            // a 0 cutout inset keeps the bar's value.
            rect.set(Math.max(rect.left, cutout.getSafeInsetLeft()), Math.max(rect.top, cutout.getSafeInsetTop()),
                    Math.max(rect.right, cutout.getSafeInsetRight()),
                    Math.max(rect.bottom, cutout.getSafeInsetBottom()));
        }
        return rect;
    }

    private static DisplayCutout cutout(Activity activity) {
        // DisplayCutout exists only from API 28, so earlier versions always report no cutout.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
