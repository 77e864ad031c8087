/*
 * Groups static helpers for formatting timestamps, checking and creating files and directories,
 * shortening strings in the middle and finding this process's name. buildLogPrefix ties several
 * together, joining formatTime and getProcessName with the pid, thread id, level and tag into one
 * prefix. ensureDirectories relies on allFilesExist to skip directories that already exist. Most
 * helpers turn null or empty input into an empty string, null or false rather than throwing, with
 * the exceptions noted at each method.
 */
package app.files;

import annotation.NonNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.example.ali_sls.logcat.LogLevel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All methods are static and the class keeps no state between calls.
 */
public final class FileUtils {
    /**
     * 转换日期数据
     *
     * @param timeMills 毫秒时间戳
     * @param dateTimeFormat 格式化字符串，如
     * {@code yyyy-MM-dd HH:mm:ss.SSS}
     */
    public static String formatTime(final long timeMills, final String dateTimeFormat) {
        // Locale.ROOT keeps output independent of device locale; a new formatter per call avoids
        // sharing a SimpleDateFormat across threads.
        return new SimpleDateFormat(dateTimeFormat, Locale.ROOT).format(new Date(timeMills));
    }
    
    
    /**
     * 判断文件列表都存在
     * 
     * @param paths 文件路径列表
     * @return 全部存在返回true
     */
    public static boolean allFilesExist(final String... paths) {
        // A null array returns true; any null or empty entry returns false at once.
        if (paths != null) {
            for (final String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    final File file = new File(path);
                    // exists() is true for directories as well as files, which is why
                    // ensureDirectories can reuse this check.
                    if (!file.exists()) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 准备文件
     * 
     * @param fullName 文件完整路径
     * @param readable 文件作者可读
     * @param writable 文件作者可写
     * @param recreate 文件存在时是否删除文件
     * 
     * @return 文件完整路径
     */
    public static String prepareFile(final String fullName, final boolean readable, final boolean writable,
                                     final boolean recreate) {
        // A null or empty name, or an IOException, returns an empty string.
        if (!TextUtils.isEmpty(fullName)) {
            // createNewFile throws IOException when the parent directory is missing; that is
            // caught below and ends in the empty string.
            try {
                final File file = new File(fullName);
                if (file.exists()) {
                    // With recreate set, an existing file is deleted and created again, leaving an
                    // empty file at the same path.
                    if (recreate) {
                        file.delete();
                        file.createNewFile();
                    }
                } else {
                    // 文件不存在则创建
                    file.createNewFile();
                }
                // The one-argument forms change only the owner's permission; their return values
                // are ignored.
                file.setReadable(readable);
                file.setWritable(writable);
                // The absolute path is returned whether or not the permission changes took effect.
                return file.getAbsolutePath();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

    public static String getFileName(final String fullName) {
        // Example: "/a/b/log.txt" gives "log.txt"; a name with no separator comes back unchanged.
        return fullName == null ? "" : new File(fullName).getName();
    }

    /**
     * 文件夹文件都准备好
     * 
     * @param dirs 文件夹路径列表
     * @return 全部存在或创建成功返回true
     */
    public static boolean ensureDirectories(final String... dirs) {
        // A null array throws NullPointerException here, unlike in allFilesExist.
        for (final String dirName : dirs) {
            // Called with one name, allFilesExist returns false both for an empty name and for a
            // missing path, so both cases reach this branch.
            if (!allFilesExist(dirName)) {
                // Empty names fail before mkdirs is reached.
                if (TextUtils.isEmpty(dirName)) {
                    return false;
                }
                // 如果文件不存在，尝试创建
                if (!new File(dirName).mkdirs()) {
                    // mkdirs returns false whenever it creates nothing, including when the
                    // directory appeared after the check.
                    return false;
                }
            }
        }
        // True when every entry already existed or was created; an empty array also returns true.
        return true;
    }

    /**
     * 获取文件的父路径
     * 
     * @param fullName 文件完整路径
     * @return 文件父路径，可能为null
     */
    public static String getParentPath(final String fullName) {
        // getParent returns null for a bare name with no separator.
        return fullName == null ? null : new File(fullName).getParent();
    }

    /**
     * Example: "abcdefghij" with maxLen 6, replacement "..", keepLen 2 becomes "abcd..ij".
     */
    public static String abbreviateMiddle(@NonNull final String str, final int maxLen, final String replacement,
                                          final int keepLen) {
        // Capacity is only a hint; a longer result still grows the builder.
        StringBuilder sb = new StringBuilder(maxLen > str.length() ? str.length() : replacement.length() + maxLen);
        // Example trace for "abcdefghij", maxLen 6, keepLen 2: head is substring(0, 4) = "abcd",
        // tail starts at max(6, 8) = 8, giving "ij".
        if (str.length() > maxLen) {
            if (maxLen > keepLen) {
                // Example with "abcdefg", maxLen 6, keepLen 4: head is "ab", and the tail from
                // max(6, 3) = 6 is only "g", so the result is "ab" plus the replacement plus "g".
                sb.append(str.substring(0, maxLen - keepLen));
                sb.append(replacement);
                // Starting at or after maxLen stops head and tail overlapping, so the tail can
                // hold fewer than keepLen chars.
                sb.append(str.substring(Math.max(maxLen, str.length() - keepLen)));
            } else {
                // When keepLen >= maxLen there is no tail, only the first maxLen chars plus the
                // replacement.
                sb.append(str.substring(0, maxLen));
                sb.append(replacement);
            }
        } else {
            // Strings no longer than maxLen come back unchanged, without the replacement.
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * 是否为主进程
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isMainProcess(@NonNull final Context context) {
        // Returns false when getProcessName finds no match and returns an empty string.
        return context.getPackageName().equals(getProcessName(context));
    }

    /**
     * 返回进程名称
     *
     * @return 进程名称
     */
    public static String getProcessName(@NonNull final Context context) {
        // The pid is matched rather than the package name, because one app can run several
        // processes with different names.
        final int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or a null process list falls through to an empty name.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (final ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                // The first entry with this pid wins.
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }


    /**
     * 构建日志前缀
     *
     * @param application 应用上下文
     * @param tag 生成日志的标签
     * @param logLevel 日志级别
     * @return 返回格式化的日志前缀字符串
     */
    public static String buildLogPrefix(@NonNull final Application application, @NonNull final String tag,
                                        final LogLevel logLevel) {
        // Layout: time, pid-tid/process, then level/tag followed by ": "; a null logLevel throws.
        return "".concat(formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                .concat(" ")
                .concat(String.valueOf(android.os.Process.myPid()))
                .concat("-")
                .concat(String.valueOf(android.os.Process.myTid()))
                .concat("/")
                .concat(FileUtils.getProcessName(application))
                .concat(" ")
                .concat(logLevel.tag)
                .concat("/")
                .concat(tag)
                .concat(":")
                .concat(" ");
    }
}
