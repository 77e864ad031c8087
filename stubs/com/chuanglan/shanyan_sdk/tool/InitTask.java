// Stand-in for the one-key-login SDK's init task (the carrier sign-in service is not rebuilt): it answers through
// ProcessLogger with 1022 for an app id, 1004 for a blank one. It also holds what the other tasks share: the
// application context, whether init succeeded, and the SDK's executor.
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.process.ProcessLogger;

import java.util.concurrent.ExecutorService;

import app.util.ResultJsonUtils;
import config.SdkConfig;

public class InitTask {
    public static final int NOT_INITIALIZED = 1001;
    public static final int NO_OPERATOR = 1002;

    private static final InitTask instance = new InitTask();
    private volatile Context context;
    private volatile String appId;
    private volatile ExecutorService executor;
    private volatile boolean initialized;

    public static InitTask getInstance() {
        return instance;
    }

    public void init(Context context, String appId, ExecutorService executor) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.executor = executor;
    }

    public void start() {
        final long startTime = System.currentTimeMillis();
        final long startUptime = SystemClock.uptimeMillis();
        final String id = appId;
        run(new Runnable() {
            @Override
            public void run() {
                initialized = !ResultJsonUtils.isBlank(id);
                int code = initialized ? 1022 : 1004;
                String result = initialized ? "初始化成功" : "appId is blank";
                ProcessLogger.getInstance().notifyInitCallbacks(code, 1, result, result, "", 1, 1,
                        initialized ? SdkConfig.STATE_SUCCESS : SdkConfig.STATE_FAILURE, startTime, startUptime,
                        SystemClock.uptimeMillis());
            }
        });
    }

    public Context context() {
        return context;
    }

    boolean isInitialized() {
        return initialized && context != null;
    }

    /** Runs a task on the SDK's executor, or on a thread of its own before init gave one. */
    void run(Runnable task) {
        ExecutorService service = executor;
        if (service == null || service.isShutdown()) {
            new Thread(task).start();
        } else {
            service.execute(task);
        }
    }
}
