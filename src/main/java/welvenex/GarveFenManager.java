/*
 * Holds one process-wide instance whose app id init reads from the application's manifest
 * meta-data under GarveFen.META_APP_ID_KEY. init is package-private and is reached through
 * WelveNex.init, so reads made before then return null.
 */
package welvenex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import garvefen.GarveFen;

/**
 * The Kwai SDK's state: the application and its Kwai app id (the manifest's KWAI_APP_ID meta-data).
 */
public final class GarveFenManager {
    private static final GarveFenManager INSTANCE = new GarveFenManager();

    private String appId;

    public static GarveFenManager getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all leaves metaData null, which is checked before
            // the key is read.
            appId = info.metaData == null ? null : info.metaData.getString(GarveFen.META_APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // Setting null here also clears any id left by an earlier init.
            appId = null;
        }
    }

    /**
     * Null until WelveNex.init, or when the manifest names none.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * This build talks to the production host.
     */
    public boolean isTestEnvironment() {
        return false;
    }
}
