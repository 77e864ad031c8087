/*
 * Finds the name of the running process and checks whether it is the app's main process.
 * getCurrentProcessName tries three sources in order and moves to the next on a null or empty
 * result. First is Application.getProcessName on SDK 28 and up, then the hidden ActivityThread
 * method through reflection, then the /proc/<pid>/cmdline file. isMainProcess compares the
 * resulting name with the package name.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class ProcessUtils {
    public static String getProcessName() {
        // Below SDK 28 this returns null, which makes getCurrentProcessName fall through to the
        // next source.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }

        return null;
    }

    public static String readCmdline(int processId) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + processId + "/cmdline"));
            String line;
            // On an empty file readLine returns null, and the resulting NullPointerException is
            // caught like any read error, so null is returned. Turning each NUL into a space joins
            // the separate arguments with spaces, and trim drops the trailing one.
            try {
                // cmdline字符串以'\0'结尾
                line = bufferedReader.readLine().replace('\0', ' ').trim();
            } catch (Throwable throwable) {
                try {
                    bufferedReader.close();
                } catch (Throwable closeError) {
                    // The close failure is attached as suppressed, so the original error is the
                    // one rethrown and then logged.
                    throwable.addSuppressed(closeError);
                }
                throw throwable;
            }
            bufferedReader.close();
            return line;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrentProcessName(Context context){
        String processName = getProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getActivityThreadProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return getProcessNameByPid(context);
    }

    // Reads the process name through the hidden ActivityThread.currentProcessName()
    public static String getActivityThreadProcessName() {
        String processName = null;
        try {
            // The class is loaded without initializing it, through the framework class loader. It
            // is then invoked with a null receiver, as a static method.
            Method method = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object name = method.invoke(null);
            // A result that is not a String leaves processName null.
            if (name instanceof String) {
                processName = (String) name;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        // A null process name compares false. The context must be non-null because getPackageName
        // is called on it.
        return context.getPackageName().equals(processName);
    }

    public static String getProcessNameByPid(Context context) {
        String processName = null;
        // The context is only checked for null. The pid comes from android.os.Process.myPid.
        if (context == null) {
            return processName;
        }
        processName = readCmdline(android.os.Process.myPid());
        return processName;
    }
}
