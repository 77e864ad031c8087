/*
 * Binds to a remote logcat service over AIDL and forwards log lines to it, each prefixed by
 * FileUtils.buildLogPrefix and filtered by the level given at construction. onServiceConnected
 * sets the binder proxy and onServiceDisconnected clears it. While the proxy is null, postLog and
 * suspendLogging do nothing, so lines posted before connection or after the link is lost are
 * dropped. On connection, any text in pendingLog is sent as one post and then cleared.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.files.FileUtils;

import com.prilanor.android.logcat.ILogcatAidlInterface;

final class LogServiceConnection implements ServiceConnection {
    private final Logger logger = Logger.forObject(this);
    private final StringBuilder pendingLog = new StringBuilder();
    private final Application application;
    private final LogLevel level;
    private ILogcatAidlInterface logcatService;

    public LogServiceConnection(@NonNull Context context, LogLevel level) {
        this.application = (Application) context.getApplicationContext();
        this.level = level;
    }

    public void postLog(@NonNull String tag, LogLevel level, String body) {
        // Posts below the level given at construction are dropped.
        if (this.level.value <= level.value) {
            try {
                if (null != logcatService) {
                    logcatService.postLog(FileUtils.buildLogPrefix(application, tag, level) + body);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void suspendLogging(boolean pause) {
        try {
            if (null != logcatService) {
                logcatService.suspend(pause);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        logger.error("Log Service connected");
        logcatService = ILogcatAidlInterface.Stub.asInterface(service);

        if (pendingLog.length() > 0) {
            try {
                logcatService.postLog(pendingLog.toString());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The buffer is cleared even when the post threw, so a failed flush is not retried.
            pendingLog.delete(0, pendingLog.length());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        logger.error("Log Service disconnected");
        // Posts made after this point are dropped until the service connects again.
        logcatService = null;
    }
}
