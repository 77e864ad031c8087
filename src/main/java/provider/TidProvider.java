/*
 * Answers the TID kept by TidStorage, using the context that TidInitializer stores, and a fixed
 * version string. Both answers come from static methods, so the instance from getInstance is not
 * needed to use them.
 */
package provider;

import config.TidInitializer;
import storage.TidStorage;

/**
 * Answers the stored TID and the TID library's version.
 */
public final class TidProvider {
    public static final String SDK_VERSION = "1.0.0";

    private static final TidProvider INSTANCE = new TidProvider();

    private TidProvider() {
    }

    public static TidProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The stored TID while it is usable, else null. Never fetches; needs TidInitializer.init first.
     */
    public static String getTid() {
        TidStorage storage = TidStorage.getInstance(TidInitializer.getInstance().getContext());
        // A null storage and one marked unusable both give null.
        return storage == null || storage.isUnusable() ? null : storage.getTid();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
