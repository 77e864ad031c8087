// Stand-in for ML Kit's task executor: one background thread with a Handler (OooO00o) and an Executor (OooO0oO)
// on it.
package com.google.mlkit.common.sdkinternal;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public final class OooO0o_2 {
    private static OooO0o_2 instance;
    private final Handler handler;

    private OooO0o_2() {
        HandlerThread thread = new HandlerThread("MLKitTaskExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized OooO0o_2 OooO0O0() {
        if (instance == null) {
            instance = new OooO0o_2();
        }
        return instance;
    }

    public Handler OooO00o() {
        return handler;
    }

    public static Executor OooO0oO() {
        return OooO0O0().handler::post;
    }
}
