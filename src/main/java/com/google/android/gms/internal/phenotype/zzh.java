package com.google.android.gms.internal.phenotype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public final class zzh<T> {
    private static final Object OooO00o = new Object();
    @SuppressLint("StaticFieldLeak")
    private static Context OooO0O0;
    private static boolean OooO0OO;
    private static volatile Boolean OooO0Oo;
    private static volatile Boolean OooO0o0;

    /**
     * The application context is preferred, except that a device-protected storage context on API
     * 24+ is kept as given.
     */
    public static void OooO00o(Context context) {
        synchronized (OooO00o) {
            if (Build.VERSION.SDK_INT < 24 || !context.isDeviceProtectedStorage()) {
                Context app = context.getApplicationContext();
                if (app != null) {
                    context = app;
                }
            }

            // Switching to a different context discards the cached OooO0Oo value.
            if (OooO0O0 != context) {
                OooO0Oo = null;
            }

            OooO0O0 = context;
        }
        OooO0OO = false;
    }

    public static void OooO0O0(Context context) {
        // Stores the context only when none is set yet.
        if (OooO0O0 == null) {
            OooO00o(context);
        }
    }
}
