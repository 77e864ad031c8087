// Stand-in for ML Kit's task executor: one background thread with a Handler (getHandler) and an Executor
// (workerThreadExecutor) on it.
package com.google.mlkit.common.sdkinternal;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public final class MlKitTaskExecutor {
    private static MlKitTaskExecutor instance;
    private final Handler handler;

    private MlKitTaskExecutor() {
        HandlerThread thread = new HandlerThread("MLKitTaskExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized MlKitTaskExecutor getInstance() {
        if (instance == null) {
            instance = new MlKitTaskExecutor();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static Executor workerThreadExecutor() {
        return getInstance().handler::post;
    }
}
