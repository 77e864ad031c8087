/*
 * Holds one process-wide application context that init sets and getContext hands out, for TID code
 * reached without a context. The field is volatile, so a context set on one thread is seen by
 * readers on other threads.
 */
package config;

import android.content.Context;

/**
 * Keeps the application context for the TID parts that are called without one (TidProvider).
 */
public final class TidInitializer {
    private static final TidInitializer INSTANCE = new TidInitializer();

    private volatile Context context;

    private TidInitializer() {
    }

    public static TidInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Each call keeps the latest application context.
     */
    public void init(Context context) {
        // The application context outlives any activity; when it is null, the given context is
        // kept instead.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * Null until init has been called.
     */
    public Context getContext() {
        return context;
    }
}
