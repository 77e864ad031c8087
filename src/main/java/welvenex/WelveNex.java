/*
 * Public entry point that passes the application to the package-private GarveFenManager.init,
 * which fills the shared app id.
 */
package welvenex;

import android.app.Application;

/**
 * Entry of the Kwai SDK: init reads the app's Kwai settings into GarveFenManager.
 */
public final class WelveNex {
    public static void init(Application application) {
        GarveFenManager.getInstance().init(application);
    }
}
