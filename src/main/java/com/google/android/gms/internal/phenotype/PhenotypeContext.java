/*
 * Keeps one process-wide Context, guarded by LOCK. init normalizes the given context, clears the
 * cached OooO0Oo value when the stored context changes, stores the context and then clears
 * OooO0OO. maybeInit calls init only while no context is stored.
 */
package com.google.android.gms.internal.phenotype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public final class PhenotypeContext<T> {
    private static final Object LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    private static Context storedContext;
    private static boolean OooO0OO;
    private static volatile Boolean OooO0Oo;
    private static volatile Boolean OooO0o0;

    /**
     * The application context is preferred, except that a device-protected storage context on API
     * 24+ is kept as given.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !context.isDeviceProtectedStorage()) {
                Context app = context.getApplicationContext();
                if (app != null) {
                    context = app;
                }
            }

            // Switching to a different context discards the cached OooO0Oo value.
            if (storedContext != context) {
                OooO0Oo = null;
            }

            storedContext = context;
        }
        OooO0OO = false;
    }

    public static void maybeInit(Context context) {
        // Stores the context only when none is set yet.
        if (storedContext == null) {
            init(context);
        }
    }
}
