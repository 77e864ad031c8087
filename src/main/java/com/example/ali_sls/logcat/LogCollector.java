/*
 * Bound service that writes log lines received over an AIDL binder to one file. onBind opens a
 * LogFileWriter on the path from the bind intent or on a dated default, first flushing the static
 * buffer into it. The binder's postLog then appends lines, and suspend closes or reopens the
 * writer. Unbinding stops the service unless the intent asks it to stay alive, and destroying it
 * closes the writer and ends the process.
 */
package com.example.ali_sls.logcat;

import annotation.Nullable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.prilanor.android.logcat.ILogcatAidlInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Description: LogCollector -> Log收集器;
 */
public final class LogCollector extends Service {
    private static final StringBuilder buffer = new StringBuilder();
    private LogFileWriter writer;
    private String filePath;

    public static LogFileWriter getWriter(LogCollector collector) {
        return collector.writer;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        filePath = intent.getStringExtra(Logger.EXTRA_LOG_FILE);
        if (TextUtils.isEmpty(filePath)) {
            // The default path is the external files dir, then the package name, then today's date
            // formatted with the first 10 characters of DATE_FORMAT, i.e. yyyy-MM-dd, plus .log.
            filePath = getExternalFilesDir(null)
                    + File.separator + getPackageName()
                    + File.separator + new SimpleDateFormat(LogFormat.DATE_FORMAT.substring(0, 10)
                    , Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".log";
        }
        writer = new LogFileWriter(filePath);
        writer.println(buffer.toString());
        buffer.delete(0, buffer.length());
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        writer.close();
        // Runs after the writer is closed and ends the whole process that hosts this service.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        buffer.delete(0, buffer.length());
        // The extra defaults to false, so an unbind without it stops the service.
        if (!intent.getBooleanExtra("alive", false)) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    private LogBinder binder = new LogBinder();
    public class LogBinder extends ILogcatAidlInterface.Stub {
        @Override
        public void postLog(String message) throws RemoteException {
            // Messages posted before onBind has created the writer are dropped.
            if (null != writer) {
                writer.println(message);
            }
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
        }

        @Override
        public void suspend(boolean pause) throws RemoteException {
            if (null != writer) {
                if (pause) {
                    // suspend(false) reopens the file, appending to it.
                    writer.close();
                } else {
                    writer.close();
                    writer = new LogFileWriter(filePath);
                }
            }
        }
    }
}
