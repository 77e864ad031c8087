/*
 * Runs a logcat child process that writes this app's log to a file named for the day.
 * startLogcatCapture sets the global Logger level; then, in the main process only, it kills
 * earlier logcat processes run by this app's user, clears the log buffer, starts a new logcat and
 * hands its output to a writer. If logcat cannot start, or the writer ends having written nothing,
 * it binds the Logger collector service to the same file instead. startLogcat kills old logcat
 * processes and unbinds the collector.
 */
package com.example.ali_sls.logcat;

import annotation.NonNull;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.files.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 利用logcat命令获取系统日志, 并将日志写入本地文件
 */
public final class LogcatHelper {
    private static final Logger LOG = Logger.forClass(LogcatHelper.class);

    private LogcatHelper() {
    }

    /**
     * Only clears the logcat buffer ("logcat -c"); no process is killed here.
     */
    public static void clearLogcat() {
        clearLogBuffer();
    }

    // 执行 logcat -c, 清空日志缓冲区
    private static void clearLogBuffer() {
        ProcessRunner.exec(CommandBuilder.create("logcat")
                .add("c", null));
    }

    public static void startLogcat(@NonNull Context context) {
        // The kill pass needs a job to run; here nothing follows it, so the Runnable is empty.
        killOldLogcat(context, new Runnable() {
            @Override
            public void run() {
            }
        });
        Logger.stopCollector(context);
    }

    /**
     * Runs "ps" and kills every "logcat" process whose user column is this app's user. job
     * always runs once: after the kill pass, or at once if ps cannot be started.
     */
    private static void killOldLogcat(@NonNull Context context, @NonNull Runnable job) {
        // ps names an app's user after its uid: u<user id>_a<app id - 10000>, e.g. u0_a123.
        final int uid = android.os.Process.myUid();
        // For a secondary user, uid 1010123 gives u10_a123, since 1010123 / 100000 = 10 and
        // 1010123 % 100000 - 10000 = 123.
        final String currentUser = "u" + uid / 100000 + "_a" + (uid % 100000 - 10000);
        final List<String> buffer = new ArrayList<String>();

        Process ps = null;
        try {
            ps = Runtime.getRuntime().exec("ps");
            final Process psProcess = ps;
            new StreamGobbler(ps.getInputStream(), buffer, new Runnable() {
                @Override
                public void run() {
                    List<ProcessInfo> processes = new ArrayList<ProcessInfo>();
                    // 跳过表头, 按空格拆分 ps 输出的每一列
                    for (int i = 1; i < buffer.size(); i++) {
                        // Splitting on single spaces leaves empty strings between runs of spaces;
                        // these are dropped so that only real columns remain.
                        String[] fields = buffer.get(i).split(" ");
                        List<String> columns = new ArrayList<String>();
                        for (String field : fields) {
                            if (!TextUtils.isEmpty(field)) {
                                columns.add(field);
                            }
                        }
                        // Only rows with exactly nine columns are kept, taking user, pid and ppid
                        // from the first three and the name from the last; any other row is
                        // skipped.
                        if (columns.size() == 9) {
                            ProcessInfo info = new ProcessInfo();
                            info.user = columns.get(0);
                            info.pid = columns.get(1);
                            info.ppid = columns.get(2);
                            info.processName = columns.get(8);
                            processes.add(info);
                        }
                    }
                    for (ProcessInfo process : processes) {
                        // The name match ignores case, but the user must match exactly, so logcat
                        // processes of other users are left alone.
                        if (process.processName.toLowerCase().equals("logcat")
                                && process.user.equals(currentUser)) {
                            android.os.Process.killProcess(Integer.parseInt(process.pid));
                        }
                    }

                    try {
                        psProcess.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // job runs only after the kill pass, so the new logcat in startLogcatCapture
                    // starts after the old ones were signalled.
                    job.run();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (ps != null) {
                try {
                    ps.destroy();
                } catch (Exception destroyError) {
                    destroyError.printStackTrace();
                }
            }
            // job runs here too, so a failure to start ps still lets the work go on, just without
            // the kill pass.
            job.run();
        }
    }

    public static void startLogcatCapture(@NonNull final Application application,
                                          final String tag, final LogLevel level, final String dirPath) {
        boolean debuggable = false;
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        if (null != applicationInfo) {
            // FLAG_DEBUGGABLE picks the level: debuggable builds log INFO and above, others only
            // ERROR. This runs in every process, before the main-process check.
            debuggable = 0 != (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        }
        Logger.setLevel(debuggable ? LogLevel.INFO : LogLevel.ERROR);

        if (!FileUtils.isMainProcess(application)) {
            return;
        }

        killOldLogcat(application, new Runnable() {
            @Override
            public void run() {
                clearLogcat();
                // The filter is the tag, or * for all tags when tag is empty, joined to level.tag
                // by a colon; "v time" is added as well.
                Process logcat = ProcessRunner.exec(CommandBuilder.create("logcat")
                        .add("v", "time")
                        .add("", (TextUtils.isEmpty(tag) ? "*" : tag) + ":" + level.tag));
                FileUtils.ensureDirectories(dirPath);
                // Uses one path for each calendar day, yyyy-MM-dd.log under dirPath, so runs on
                // the same day get the same path.
                final String filePath = dirPath + File.separator + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()) + ".log";
                if (logcat != null) {
                    ProcessRunner.startWriter(logcat, filePath, new LogWriterThread.OnFinishedListener() {
                        @Override
                        public void onFinished(boolean hasOutput) {
                            // The collector starts only if the writer finished without having
                            // written a line. If logcat failed to start, it starts at once on the
                            // same path.
                            if (!hasOutput) {
                                Logger.startCollector(application, level, filePath);
                            }
                        }
                    });
                } else {
                    Logger.startCollector(application, level, filePath);
                }
            }
        });
    }

    /**
     * One parsed ps row. Each field holds raw column text; pid stays a string until it is parsed
     * for killProcess.
     */
    public static final class ProcessInfo {
        public String user;
        public String pid;
        public String ppid;
        public String processName;

        @Override
        public String toString() {
            return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + processName;
        }
    }
}
