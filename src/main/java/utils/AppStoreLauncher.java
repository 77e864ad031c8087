package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in an app store, or on Google Play's web site when no store app takes it. */
public class AppStoreLauncher {
    static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Domestic pages go to whichever store handles market:// links (the phone maker's own store in China); the
     * others to Google Play.
     */
    public static void openAppStore(String packageName, boolean isDomestic, Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!isDomestic) {
            // setPackage limits resolution to that one app, so when it is not installed the check
            // below fails and the web page is used.
            intent.setPackage(GOOGLE_PLAY);
        }
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        SocialPageLauncher.start(activity, intent);
    }
}
