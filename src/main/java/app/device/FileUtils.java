/*
 * Static file-system helpers for an Android app. They cover size units, existence checks and
 * directory creation, recursive sizing, listing and deletion, and copy, rename, append and prepend
 * through RandomAccessFile. They also read whole files into a string, byte array or ByteBuffer,
 * and write marker files such as .nomedia and .success. Most helpers are built from allPathsExist,
 * ensureDirectories, getParentPath and deleteFileTree, and they report failure as false, "", null
 * or 0 rather than by throwing. Each Async variant runs the matching synchronous helper on the
 * ThreadPools global executor and reports through OperationCallback. Early outcomes are decided on
 * the caller's thread. All copy loops share the 4096-byte BUFFER_SIZE and the END_OF_STREAM
 * sentinel.
 */
package app.device;

import annotation.NonNull;
import annotation.Nullable;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.example.ali_sls.concurrent.ThreadPools;
import com.example.ali_sls.logcat.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Utility
 * 文件辅助类
 */
public final class FileUtils {

    /**
     * byte(字节)转换为kb(千字节)
     *
     * @param bytes bytes
     * @return double
     */
    public static double bytesToKilobytes(long bytes) {
        // Multiplying by 1.0 forces floating-point division: 1536 bytes gives 1.5, where long
        // division would give 1.
        return bytes * 1.0 / KILOBYTE;
    }

    /**
     * byte(字节)转换为兆
     *
     * @param bytes bytes
     * @return double
     */
    public static double bytesToMegabytes(long bytes) {
        // Same floating-point division as above: 3,145,728 bytes gives 3.0 and 524,288 bytes gives
        // 0.5.
        return bytes * 1.0 / MEGABYTE;
    }

    /**
     * byte(字节)转换为千兆
     *
     * @param bytes bytes
     * @return double
     */
    public static double bytesToGigabytes(long bytes) {
        // 1,610,612,736 bytes gives 1.5. Nothing rejects a negative count, which simply gives a
        // negative result.
        return bytes * 1.0 / GIGABYTE;
    }
    /**
     * 确保路径全部存在，不存在会被创建，注意！空字符不会被创建，会返回false
     *
     * @param paths paths
     * @return boolean
     */
    public static boolean ensureDirectories(String... paths) {
        // Paths that already exist are skipped. The first empty path or failed mkdirs returns
        // false, and directories created before that point stay on disk.
        for (String path : paths) {
            if (!allPathsExist(path)) {
                // A null or empty path reaches this line because allPathsExist reports it as
                // missing. Returning false here keeps it away from new File, which throws on a
                // null string.
                if (TextUtils.isEmpty(path))
                    return false;
                // mkdirs creates every missing ancestor, so one call builds a whole chain such as
                // a/b/c.
                if (!new File(path).mkdirs()) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 判断给出的字符串是否指向一个已存在文件
     *
     * @param paths paths
     * @return boolean
     */
    public static boolean allPathsExist(String... paths) {
        // A null array counts as all existing. A null or empty element inside the array counts as
        // missing.
        if (null == paths) {
            return true;
        }

        for (String p : paths) {
            if (TextUtils.isEmpty(p))
                return false;
            // exists() is true for directories as well as plain files, so a directory path passes
            // this check.
            if (!new File(p).exists())
                return false;
        }
        return true;
    }

    /**
     * 把数据流
     * <b>同步写入</b>到文件
     *
     * @param inputStream to write
     * @param path        the path to write
     * @return if success write the stream or not
     */
    public static boolean writeStreamToFile(@NonNull InputStream inputStream, @NonNull String path) {
        // RandomAccessFile creates the file but not its directories, so the parent must exist
        // first. A bare name such as "a.txt" has no parent, so getParentPath gives null,
        // ensureDirectories returns false, and nothing is written.
        if (!ensureDirectories(getParentPath(path))) {
            return false;
        }
        // Closing this wrapper also closes the caller's stream, both on success and on failure.
        try (BufferedInputStream bis = new BufferedInputStream(inputStream)) {

            // Running total of bytes written, used after the loop to trim the file to exactly the
            // new content.
            long fileSize = 0;
            try (RandomAccessFile target = new RandomAccessFile(path, "rw")) {
                // Writing starts at offset 0 and overwrites any old content in place rather than
                // appending to it.
                target.seek(0);
                byte[] bs = new byte[BUFFER_SIZE];
                int read;
                // END_OF_STREAM is a float, so read is widened to float for this test. -1 and any
                // count up to 4096 are exact in float, so the loop ends only at end of stream.
                while (END_OF_STREAM != (read = bis.read(bs))) {
                    target.write(bs, 0, read);
                    fileSize += read;
                }
                // Opening with "rw" does not truncate an existing file. Trimming to the bytes
                // written drops any tail left from a longer old file: an old 10 KB file rewritten
                // with 3 KB ends at 3 KB.
                target.setLength(fileSize);
            }

            return true;
        } catch (Exception e) {
            // Any failure becomes false after logging, including an IOException while reading the
            // caller's stream. Bytes already written before the failure stay in the file,
            // untrimmed.
            LOGGER.errorWithStack(e);
            return false;
        }
    }

    /**
     * 创建文件，如果不存在的话
     *
     * @param fileName  filename
     * @param dirPath   dirPath
     * @param overwrite overwrite
     * @return path
     */
    public static String createFile(String dirPath, String fileName, boolean overwrite) {
        // An empty directory or file name gives "" instead of a path, the same value used below
        // for a failed creation.
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName))
            return "";

        // Without overwrite an existing file is returned as it is. With overwrite it is deleted
        // and created again empty.
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            if (overwrite) {
                // The delete result is not checked. If the old file survives, createNewFile
                // returns false without throwing, and the old file's path is still returned.
                file.delete();
            } else {
                return file.getAbsolutePath();
            }
        }

        try {
            // createNewFile does not create parents; it throws IOException when dirPath does not
            // exist, and that case ends in "".
            file.createNewFile();
            return file.getAbsolutePath();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return "";
    }

    /**
     * 创建文件，需要指定可读可写权限
     *
     * @param path          文件或文件夹全路径
     * @param readable      文件是否可读
     * @param writable      文件是否可写
     * @param forceCreation 已存在时是否删除
     * @return 创建文件路径
     */
    public static String createFileWithPermissions(String path, boolean readable, boolean writable, boolean forceCreation) {
        if (TextUtils.isEmpty(path))
            return "";
        File file;
        try {
            file = new File(path);
            // Without forceCreation an existing file keeps its content; only its permissions are
            // changed below.
            if (file.exists()) {
                if (forceCreation) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            // These single-argument setters change the owner's permission only. Their results are
            // not checked.
            file.setReadable(readable);
            file.setWritable(writable);

            // The absolute path is returned even when a permission setter did not take effect.
            return file.getAbsolutePath();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }

        return "";
    }

    /**
     * 获取一段字符串表示的目录下所有文件的总大小（byte字节）
     *
     * @param paths paths
     * @return long
     */
    public static long getTotalSize(String... paths) {
        long size = 0;
        if (paths == null) {
            return size;
        }

        // Null or empty entries add nothing. A null array gives 0.
        for (String fileName : paths) {
            if (TextUtils.isEmpty(fileName)) {
                continue;
            }
            File file = new File(fileName);
            // getSize recurses into directories, so each entry contributes the total of its whole
            // tree.
            size += getSize(file);
        }

        return size;
    }

    /**
     * 删除一段字符串表示的中所有文件和空文件夹
     *
     * @param paths paths
     * @return 删除掉的文件总大小（byte字节）
     */
    public static long deleteFiles(@NonNull String... paths) {
        // false removes each path itself, and everything under it when it is a directory, with no
        // filter. The return is the sum of the lengths counted by deleteFileTree.
        return deletePaths(false, paths);
    }

    /**
     * 删除满足条件的字符串表示的文件，一段字符串代表着一个文件夹
     * 删除文件夹目录下的所有文件的文件
     *
     * @param acceptor FileAcceptor
     * @param paths    paths
     * @return 删除掉的文件总大小（byte字节）
     */
    public static long deleteFilesFiltered(FileAcceptor acceptor, @NonNull String... paths) {
        // true keeps each given directory and tests acceptor on its direct children only. A given
        // path that is a plain file is tested against acceptor itself.
        return deletePathsWithFilter(true, acceptor, paths);
    }

    /**
     * 删除字符串表示的目录下的所有文件
     *
     * @param dirPath         dirPath
     * @param exceptFilePaths exceptFilePaths
     * @return long
     */
    public static long deleteDirContentsExcept(@NonNull String dirPath, String... exceptFilePaths) {
        // A missing, null or empty path deletes nothing and gives 0.
        if (!allPathsExist(dirPath)) {
            return 0;
        }

        long bytes = 0;
        File dir = new File(dirPath);
        if (dir.isFile()) {
            // A plain file at dirPath is deleted itself; exceptFilePaths is not consulted in that
            // case.
            bytes += deleteFileTree(dir);
        } else {
            // allEmpty is false when the directory has direct entries. listFiles returns null on
            // an I/O error and is checked before iterating.
            if (!allEmpty(dir.getAbsolutePath()) && null != dir.listFiles()) {
                for (File file : dir.listFiles()) {
                    boolean excepted = false;
                    if (null != exceptFilePaths) {
                        for (String path : exceptFilePaths) {
                            // Exceptions match only on exact absolute-path strings. A relative or
                            // non-normalized path in exceptFilePaths never matches.
                            if (file.getAbsolutePath().equals(path)) {
                                excepted = true;
                                break;
                            }
                        }
                    }
                    if (!excepted) {
                        // Each child that is not excepted is removed with its whole subtree.
                        bytes += deletePaths(false, file.getAbsolutePath());
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * 禁止系统扫描
     *
     * @return 是否成功创建
     */
    public static boolean createNoMediaMarker(String... dirs) {
        // A directory that cannot be created is skipped without changing the result, so true can
        // come back with no marker written for it.
        for (String dirPath : dirs) {
            if (!ensureDirectories(dirPath)) {
                continue;
            }

            try {
                // A .nomedia file tells the Android media scanner to skip this directory.
                File markerFile = new File(dirPath + File.separator + ".nomedia");
                // createNewFile returns false for a marker that already exists, which still counts
                // as success here.
                markerFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // The first I/O error stops the loop, so the remaining directories get no marker.
                return false;
            }
        }
        return true;
    }

    /**
     * 复制文件到指定路径
     * 同步方法
     *
     * @param sourcePath 原文件路径
     * @param targetPath 目标文件路径
     * @return boolean 是否成功复制
     */
    public static boolean copyFile(@NonNull String sourcePath, @NonNull String targetPath) {
        // Plain string comparison. Two spellings of the same file, such as a relative and an
        // absolute path, get past this check.
        if (sourcePath.equals(targetPath)) {
            LOGGER.error("文件相同");
            return false;
        }

        if (!allPathsExist(sourcePath)) {
            LOGGER.error("原文件不存在");
            return false;
        }
        // The target is removed before it is opened, so "rw" starts from an empty file. If the
        // copy later fails, the old target is already gone.
        deleteFiles(targetPath);

        // Same parent requirement as writeStreamToFile: a bare file name has no parent and fails
        // here, after the old target was already deleted.
        if (!ensureDirectories(getParentPath(targetPath))) {
            return false;
        }

        try (RandomAccessFile source = new RandomAccessFile(sourcePath, "r");
             RandomAccessFile target = new RandomAccessFile(targetPath, "rw")) {

            int read;
            long newFileSize = 0;
            // The target is first sized to the source length. The setLength after the loop then
            // makes the result exactly the bytes read, even if that count differs from the length
            // taken here.
            target.setLength(source.length());
            source.seek(0);
            target.seek(0);
            byte[] bs = new byte[BUFFER_SIZE];
            while (END_OF_STREAM != (read = source.read(bs))) {
                target.write(bs, 0, read);
                newFileSize += read;
            }
            target.setLength(newFileSize);
            return true;
        } catch (Exception e) {
            LOGGER.errorWithStack(e);
            return false;
        }
    }

    /**
     * 复制文件，源文件不存在或目标文件已存在且不覆盖时返回false
     * 同步方法
     *
     * @param sourcePath 原文件路径
     * @param targetPath 目标文件路径
     * @param force      目标文件存在的情况下是否覆盖
     * @return boolean 是否成功复制
     */
    public static boolean copyFileChecked(@NonNull String sourcePath, @NonNull String targetPath, boolean force) {
        if (!allPathsExist(sourcePath)) {
            return false;
        }

        // An existing target is replaced only when force is true. copyFile then deletes it before
        // copying.
        if (allPathsExist(targetPath) && !force) {
            return false;
        }

        return copyFile(sourcePath, targetPath);
    }

    /**
     * 写入字符串到文件，内部补充父文件夹
     *
     * @param path text
     * @return 是否成功
     */
    public static boolean writeStringToFile(@NonNull String path, @NonNull String text, boolean incremental) {
        // Without incremental any old file is deleted first, so the text replaces it. With
        // incremental the text is appended after the existing bytes.
        if (!incremental)
            deleteFiles(path);

        // The result is not checked. A parent that cannot be created shows up as an IOException
        // when the file is opened, which returns false.
        ensureDirectories(getParentPath(path));

        try (RandomAccessFile writer = new RandomAccessFile(path, "rw")) {
            // Seeking to the current length makes the write append. A file created just now has
            // length 0, so it starts at offset 0.
            if (incremental)
                writer.seek(writer.length());
            // getBytes uses the default charset, which is UTF-8 on Android.
            writer.write(text.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取文件到字符串
     *
     * @param path path
     * @return string
     */
    public static String readFileToString(@NonNull String path) {
        try {
            // The FileInputStream is closed by readStreamToString's reader. A missing file gives
            // "", the same as an empty file; a read error gives null.
            return readStreamToString(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            return "";
        }
    }

    /**
     * 读取数据流到字符串
     *
     * @param inputStream 数据流
     * @return 字符串，失败返回null
     */
    public static String readStreamToString(@NonNull InputStream inputStream) {
        // InputStreamReader without a charset decodes with the platform default. Closing br also
        // closes the caller's stream.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            int len;
            char[] buffer = new char[BUFFER_SIZE];
            // read fills up to 4096 chars and returns how many it filled. It returns -1 only at
            // end of stream, which ends the loop.
            while (END_OF_STREAM != (len = br.read(buffer))) {
                sb.append(buffer, 0, len);
            }

            return sb.toString();
        } catch (Exception e) {
            LOGGER.errorWithStack(e);
        }
        // Reached only after an exception has been logged; null is how callers such as
        // readStreamAndNotify recognise failure.
        return null;
    }

    /**
     * 读取数据流到字节数组，会关闭数据流
     *
     * @param inputStream 数据流
     * @return 字节数组，失败返回null
     */
    public static byte[] readStreamToBytes(@NonNull InputStream inputStream) {
        // Declaring the caller's stream as a resource closes it in every case. null marks a
        // failure; an empty stream gives an empty array.
        try (InputStream in = inputStream;
             BufferedInputStream bis = new BufferedInputStream(in);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int read;
            byte[] bs = new byte[BUFFER_SIZE];
            while (END_OF_STREAM != (read = bis.read(bs))) {
                bos.write(bs, 0, read);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取文件到ByteBuffer
     *
     * @param path path
     * @return ByteBuffer，文件不存在返回null
     */
    public static ByteBuffer readFileToByteBuffer(String path) {
        // Stays null when the path is missing or the file cannot be opened.
        ByteBuffer buffer = null;
        if (allPathsExist(path)) {
            try (RandomAccessFile source = new RandomAccessFile(path, "r")) {
                // The buffer is sized to the file length at open. Afterwards the position is reset
                // through the Buffer type, so the call binds to Buffer.position(int), which exists
                // on every runtime.
                buffer = ByteBuffer.allocate((int) source.length());
                int read;
                byte[] bs = new byte[BUFFER_SIZE];
                while (END_OF_STREAM != (read = source.read(bs))) {
                    buffer.put(bs, 0, read);
                }
                ((Buffer) buffer).position(0);
            } catch (Exception e) {
                LOGGER.errorWithStack(e);
            }
        }
        return buffer;
    }

    /**
     * 读取文件到字符串,另起线程，回调结果
     *
     * @param path     path
     * @param callback callback
     */
    public static void readFileAsync(@NonNull String path, @NonNull final OperationCallback callback) {
        // A missing file is reported on the caller's thread. The read's result, success or
        // failure, is reported from an executor thread.
        if (allPathsExist(path)) {
            try {
                readStreamAsync(new FileInputStream(path), callback);
            } catch (FileNotFoundException ex) {
                LOGGER.errorWithStack(ex);
                callback.onResult(null, false);
            }
        } else {
            callback.onResult(null, false);
        }
    }

    /**
     * 读取数据流到字符串,另起线程，回调结果
     * 会关闭数据流
     *
     * @param inputStream 数据流
     * @param callback    callback
     */
    public static void readStreamAsync(@NonNull InputStream inputStream, @NonNull final OperationCallback callback) {
        // The stream is handed to the executor task, which reads it and then closes it.
        ThreadPools.getGlobalExecutor().submit(() -> readStreamAndNotify(callback, inputStream));
    }

    /**
     * 读取数据流到字符串并回调结果，最后关闭数据流
     *
     * @param callback    callback
     * @param inputStream 数据流
     */
    private static void readStreamAndNotify(OperationCallback callback, InputStream inputStream) {
        try {
            String text = readStreamToString(inputStream);
            // success is true only for non-null text. Failures inside readStreamToString are
            // logged there and reach this line as null.
            callback.onResult(text, null != text);
        } catch (Exception e) {
            LOGGER.errorWithStack(e);
            // readStreamToString catches its own exceptions, so this branch runs when something
            // else throws, for example the first onResult call. The callback then receives the
            // exception message with false.
            callback.onResult(e.getLocalizedMessage(), false);
        } finally {
            try {
                // readStreamToString has already closed the stream through its reader. A second
                // close on a closed stream is harmless.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用字符串填充文件到制定字节长度
     *
     * @param path 填充的文件路径
     * @param size 文件尺寸
     * @return boolean
     */
    public static boolean fillFileWithUuid(@NonNull String path, long size) {
        // Any existing file is removed first, so no old bytes remain after the newly written ones.
        deleteFiles(path);
        ensureDirectories(getParentPath(path));

        try (RandomAccessFile target = new RandomAccessFile(path, "rw")) {
            String seed = UUID.randomUUID().toString();
            // Writes whole 36-character UUID strings until i reaches size, so the length is size
            // rounded up to a multiple of 36. Size 100 takes 3 writes and gives 108 bytes; size 0
            // leaves an empty file. writeBytes keeps the low byte of each char, which is the full
            // value here because the UUID text is ASCII.
            for (int i = 0; i < size; i += seed.length()) {
                target.writeBytes(seed);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 用字符串填充文件到制定字节长度，另起线程回调结果
     *
     * @param path     path
     * @param size     size
     * @param callback callback
     */
    public static void fillFileAsync(@NonNull String path, long size, final OperationCallback callback) {
        // The callback may be null here, because fillFileAndNotify checks it before calling.
        ThreadPools.getGlobalExecutor().submit(() -> fillFileAndNotify(path, size, callback));
    }

    /**
     * 填充文件，成功或者失败后回调
     *
     * @param path     path
     * @param size     size
     * @param callback callback
     */
    private static void fillFileAndNotify(String path, long size, OperationCallback callback) {
        boolean result = fillFileWithUuid(path, size);
        if (null != callback) {
            callback.onResult(path, result);
        }
    }

    /**
     * 复制文件，另起线程回调成功或者失败
     *
     * @param sourcePath 原文件路径
     * @param targetPath 目标文件路径
     * @param force      目标文件存在的情况下是否覆盖
     * @param callback   callback
     */
    public static boolean copyFileAsync(@NonNull String sourcePath, @NonNull String targetPath, boolean force, final OperationCallback callback) {
        // Identical paths return true at once, and the callback is told of success at once.
        if (sourcePath.equals(targetPath)) {
            LOGGER.error("文件相同");
            if (null != callback) {
                callback.onResult(targetPath, true);
            }
            return true;
        }

        // These checks run on the caller's thread and return false without calling the callback.
        // Only the copy itself is deferred.
        if (!allPathsExist(sourcePath)) {
            LOGGER.error("源文件不存在", sourcePath);
            return false;
        }

        if (allPathsExist(targetPath) && !force) {
            LOGGER.error("目标文件已存在");
            return false;
        }

        // true only means the copy was queued. Its real outcome arrives through the callback, with
        // force already applied at this point.
        ThreadPools.getGlobalExecutor().submit(() -> copyFileAndNotify(sourcePath, targetPath, callback));
        return true;
    }

    /**
     * 重命名文件，另起线程回调成功或者失败
     *
     * @param sourcePath sourcePath
     * @param targetPath targetPath
     * @param force      当同名文件存在时，是否强制覆盖
     * @param callback   callback
     */
    public static boolean renameFileAsync(@NonNull String sourcePath, @NonNull String targetPath, boolean force, final OperationCallback callback) {
        // Same pre-checks as copyFileAsync: a missing source or a blocked target gives false on
        // the caller's thread, and the callback is not called.
        if (!allPathsExist(sourcePath)) {
            LOGGER.error("源文件不存在", sourcePath);
            return false;
        }

        if (allPathsExist(targetPath) && !force) {
            LOGGER.error("目标文件已存在");
            return false;
        }

        // The File objects are built on the caller's thread. Only the rename runs on the executor.
        final File source = new File(sourcePath);
        final File target = new File(targetPath);

        // true means the rename was queued. renameAndNotify reports its outcome with targetPath.
        ThreadPools.getGlobalExecutor().submit(() -> renameAndNotify(source, target, callback, targetPath));
        return true;
    }

    /**
     * 重命名文件,成功或者失败后回调
     *
     * @param source   the file to rename
     * @param target   its new path
     * @param callback callback
     */
    private static void renameAndNotify(File source, File target, OperationCallback callback, String targetPath) {
        // renameTo does not copy. When it returns false the source stays where it was.
        boolean result = source.renameTo(target);
        if (null != callback) {
            callback.onResult(targetPath, result);
        }
    }

    /**
     * 如果文件存在且不强制覆盖则返回false，否则同步写入数据流
     *
     * @param inputStream 数据流
     * @param targetPath  file to write
     * @param force       是否强制覆盖
     * @return 是否成功写入
     */
    public static boolean writeStreamToFileChecked(@NonNull InputStream inputStream, @NonNull String targetPath, boolean force) {
        // With force false an existing file is left untouched. False is returned without reading
        // or closing the stream.
        if (allPathsExist(targetPath) && !force) {
            return false;
        }

        // writeStreamToFile creates missing parent directories and overwrites the file in place,
        // trimming it to the new length.
        return writeStreamToFile(inputStream, targetPath);
    }

    /**
     * 如果文件存在则不覆盖，成功或者失败后回调
     *
     * @param inputStream 数据流
     * @param filePath    filePath
     * @param force       是否强制覆盖
     * @param callback    callback
     * @return ture
     */
    public static boolean writeStreamToFileAsync(@NonNull InputStream inputStream, @NonNull String filePath, boolean force, final OperationCallback callback) {
        // An existing target without force counts as success. The callback runs synchronously on
        // the caller's thread, and the stream is neither read nor closed.
        if (allPathsExist(filePath) && !force) {
            if (null != callback) {
                callback.onResult(filePath, true);
            }
            return true;
        }

        ThreadPools.getGlobalExecutor().submit(() -> writeStreamAndNotify(inputStream, filePath, callback));
        return true;
    }

    /**
     * 把数据流写入到文件，写入成功或者失败通知告知结果
     * 关闭数据流
     *
     * @param inputStream inputStream
     * @param path        path
     * @param callback    callback
     */
    private static void writeStreamAndNotify(InputStream inputStream, String path, OperationCallback callback) {
        boolean result = writeStreamToFile(inputStream, path);
        if (null != callback) {
            callback.onResult(path, result);
        }
    }

    /**
     * 复制文件，成功或者失败后回调
     *
     * @param sourcePath 原文件路径
     * @param targetPath 目标文件路径
     * @param callback   callback
     */
    private static void copyFileAndNotify(String sourcePath, String targetPath, OperationCallback callback) {
        // targetPath is reported for both outcomes. By this time copyFile has already deleted any
        // old target.
        final boolean result = copyFile(sourcePath, targetPath);
        if (null != callback) {
            callback.onResult(targetPath, result);
        }
    }

    /**
     * 删除文件夹（含所有文件，包括其他文件夹）
     *
     * @param path path
     * @return 删除掉的文件总大小
     */
    public static long deleteFileTree(File path) {
        long size = 0;
        if (null != path) {
            // A plain file, or a path that no longer exists, goes straight to the size-and-delete
            // step below. A missing path adds 0.
            if (path.isDirectory()) {
                // File.delete fails on a non-empty directory, so children are removed depth-first
                // before the directory itself.
                if (!allEmpty(path.getAbsolutePath()) && null != path.listFiles()) {
                    for (File file : path.listFiles()) {
                        if (null != file) {
                            size += deleteFileTree(file);
                        }
                    }
                }
            }

            // The size is counted before deletion and kept even if the delete fails. If the rename
            // to a nanoTime-named sibling fails, the entry is deleted under its own name.
            size += path.length();
            // 先把即将删除的文件换个名字，再删除
            File tmp = new File(path.getParent(), String.valueOf(System.nanoTime()));
            // After a successful rename the original name is already free, and the delete then
            // acts on the nanoTime-named entry.
            if (path.renameTo(tmp)) {
                tmp.delete();
            } else {
                path.delete();
            }
        }

        return size;
    }

    /**
     * 获得指定文件夹下所有文件
     *
     * @param root 根目录
     * @return List
     */
    public static List<String> listAllFiles(final String root) {
        // countFiles counts only direct children, so this is just the starting capacity. Entries
        // from nested directories grow the list.
        List<String> accepted = new ArrayList<>(countFiles(root));
        final File rootDir = new File(root);
        // A missing root, or an I/O error while listing, gives null from listFiles and leaves the
        // list empty.
        if (null != rootDir.listFiles()) {
            for (File file : rootDir.listFiles()) {
                // Anything that is not a plain file is treated as a directory and descended into.
                // Only file paths are added, never directory paths.
                if (file.isFile()) {
                    accepted.add(file.getAbsolutePath());
                } else {
                    accepted.addAll(listAllFiles(file.getAbsolutePath()));
                }
            }
        }
        return accepted;
    }

    /**
     * 删除字符串表示的目录下的所有文件和空文件夹，包括字符串本身表示的文件或文件夹
     *
     * @param dotOrAsterisk dotOrAsterisk
     * @param paths         paths
     * @return long
     */
    public static long deletePaths(boolean dotOrAsterisk, String... paths) {
        // With dotOrAsterisk false each path is deleted as a whole. With true only the direct
        // contents of a directory path are deleted and the directory stays.
        return deletePathsWithFilter(dotOrAsterisk, null, paths);
    }

    /**
     * 删除字符串表示的目录下的所有文件和空文件夹，包括字符串本身表示的文件或文件夹
     * 带过滤器的
     *
     * @param subContent 是否只删除子内容
     * @param filter     过滤条件，不为空，只有满足条件的文件（不包括子文件夹中的文件）才会被删除
     * @param paths      给出的路径
     * @return 删除掉的文件总大小（byte字节）
     */
    public static long deletePathsWithFilter(boolean subContent, FileAcceptor filter, String... paths) {
        long size = 0;
        if (null != paths) {
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                File file = new File(path);
                // Missing paths are skipped and add nothing to the total.
                if (allFilesExist(file)) {
                    // With subContent the directory itself is kept, and each direct child goes
                    // through the filter on its own. Recursive calls pass false, so only one level
                    // is split this way.
                    if (subContent && !file.isFile()) {
                        if (!allEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                            for (File sub : file.listFiles()) {
                                size += deletePathsWithFilter(false, filter, sub.getAbsolutePath());
                            }
                        }
                    } else {
                        // The filter sees only the entry at this level. An accepted directory is
                        // removed with everything inside it, whatever its children are.
                        if (null == filter || filter.accept(file)) {
                            size += deleteFileTree(file);
                        }
                    }
                }
            }
        }

        return size;
    }

    /**
     * 检测给出的文件路径是否都存在
     **/
    public static boolean allFilesExist(File... files) {
        // A null array counts as all existing, while a null element counts as missing. An empty
        // array also gives true.
        if (null != files) {
            for (File file : files) {
                if (null == file)
                    return false;
                if (!file.exists()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 计算字符串代表的目录下文件的总大小
     *
     * @param file 给定目录表示
     * @return 如果是文件，返回文件大小
     */
    public static long getSize(File file) {
        long size = 0;
        // A null or missing file gives 0.
        if (null != file && file.exists()) {
            if (file.isDirectory()) {
                if (!allEmpty(file.getAbsolutePath()) && null != file.listFiles()) {
                    for (File subFile : file.listFiles()) {
                        // A subdirectory with no entries, or one that cannot be listed, adds its
                        // own length() instead of recursing.
                        if (subFile.isDirectory() && null != subFile.listFiles() && subFile.listFiles().length > 0) {
                            size += getSize(subFile);
                        } else {
                            size += subFile.length();
                        }
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 返回内部符合要求的外部存储空间
     *
     * @param context  context
     * @param fileType fileType
     * @return 文件夹
     */
    public static File getExternalFilesDirectory(@NonNull Context context, String fileType) {
        // fileType is passed through unchanged. null asks for the root of the app's external files
        // directory.
        return context.getExternalFilesDir(fileType);
    }

    /**
     * 可以使用内部的外部私有存储空间
     *
     * @param context context
     * @return 文件夹
     */
    public static File getExternalCacheDirectory(@NonNull Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 获取dcim文件夹
     *
     * @return 文件夹路径
     */
    public static File getDcimDirectory() {
        // The shared public DCIM directory, not an app-private one.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * 获取文件，需要指定目录，从dcim开始算起
     *
     * @param relativeDirPath 什么目录
     * @return 文件路径
     */
    public static File getDcimFile(String relativeDirPath) {
        // relativeDirPath is resolved under DCIM. Nothing is created on disk.
        return new File(getDcimDirectory(), relativeDirPath);
    }

    /**
     * 计算字符串代表的目录下文件的总量
     *
     * @param targetPath 给定目录表示
     * @return 如果是文件返回1，0代表没有文件
     */
    public static int countFiles(@NonNull String targetPath) {
        // Missing, null or empty paths give 0, which allEmpty and anyEmpty treat as empty.
        if (allPathsExist(targetPath)) {
            File file = new File(targetPath);
            if (file.isFile()) {
                return 1;
            }

            File[] files = file.listFiles();
            // Counts direct entries only, directories included. An unlistable directory counts 0.
            return null == files ? 0 : files.length;
        }

        return 0;
    }

    /**
     * 根据给定路径获取文件名称
     *
     * @param filePath 给定文档路径
     */
    public static String getFileName(String filePath) {
        // getName returns the last path segment, so "a/b/c.txt" gives "c.txt" and "a/b/" gives
        // "b".
        return null == filePath ? "" : new File(filePath).getName();
    }

    /**
     * 获取文档信息
     *
     * @param filePath 给定文档路径
     */
    public static FileInfo getFileInfo(String filePath) {
        // A missing path gives null, never a FileInfo with blank fields.
        if (allPathsExist(filePath)) {
            final FileInfo info;
            final File file = new File(filePath);
            // Splits at the last dot only. "a.tar.gz" gives name "a.tar" and extension "gz".
            // ".nomedia" gives name "" and extension "nomedia". "file." splits to one part, so the
            // name stays "file." and the extension is "".
            final String[] nameAndExtension = file.getName().split("\\.(?=[^.]*$)");
            // The size comes from length() at this moment, so later writes to the file are not
            // reflected in the returned FileInfo.
            info = new FileInfo(file.getParent(), file.length(),
                    nameAndExtension.length == 1 ? file.getName() : nameAndExtension[0],
                    nameAndExtension.length == 1 ? "" : nameAndExtension[1]);
            return info;
        } else {
            return null;
        }
    }

    /**
     * 获取上级路径
     *
     * @param path 路径
     * @return path
     */
    public static String getParentPath(String path) {
        // null for null input, and also for a name with no separator, since File.getParent returns
        // null then.
        return null == path ? null : new File(path).getParent();
    }

    /**
     * 返回路径是否都没有文件存在
     *
     * @param dirPaths dirPaths
     * @return boolean
     */
    public static boolean allEmpty(String... dirPaths) {
        // A null array or a missing path counts as empty, because countFiles returns 0 for both.
        if (null != dirPaths) {
            for (String dir : dirPaths) {
                if (0 < countFiles(dir)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 返回是否有任一路径下没有文件存在
     *
     * @param dirPaths dirPaths
     * @return boolean
     */
    public static boolean anyEmpty(String... dirPaths) {
        if (null != dirPaths) {
            for (String dir : dirPaths) {
                // true as soon as one directory is missing or has no direct entries.
                if (allEmpty(dir)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检查给定路径文件是否可读
     *
     * @param path path
     * @return boolean
     */
    public static boolean isReadablePath(String path) {
        // canRead is tested only after the existence check, so a missing path gives false.
        return allPathsExist(path) && new File(path).canRead();
    }

    /**
     * 做个同步标记，即 .success 文件
     *
     * @param path path
     */
    public static boolean markSuccess(String... path) {
        for (String p : path) {
            // Each p is a directory and is created if needed. A path that cannot be created is
            // skipped and does not make the result false.
            if (ensureDirectories(p)) {
                try {
                    File file = new File(p + File.separator + ".success");
                    // An existing marker is left as it is and still counts as success.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 做个同步标记，即 .deprecated 文件
     *
     * @param path path
     */
    public static boolean markDeprecated(String... path) {
        for (String p : path) {
            // Same flow as markSuccess, writing .deprecated instead of .success.
            if (ensureDirectories(p)) {
                try {
                    File file = new File(p + File.separator + ".deprecated");
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断给定的文件夹下所有文件夹需要的成功标志都存在
     *
     * @param path path
     * @return boolean
     */
    public static boolean allSuccessMarked(String... path) {
        for (String p : path) {
            // Only existence counts; the marker's content is not read. With no paths given the
            // result is true.
            if (!allPathsExist(p + File.separator + ".success")) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查给定路径文件是否可读可写
     *
     * @param path path
     * @return boolean
     */
    public static boolean isReadWritable(String path) {
        // The result is true only when the path exists and both the read and write permission
        // checks pass for this process.
        return allPathsExist(path) && isReadablePath(path) && isWritablePath(path);
    }

    /**
     * 检查给定路径文件是否可写
     *
     * @param path path
     * @return boolean
     */
    public static boolean isWritablePath(String path) {
        return allPathsExist(path) && new File(path).canWrite();
    }

    /**
     * 在文件前面写入字节，未指定目标文件时会另起临时文件
     *
     * @param sourcePath    源文件
     * @param transitFile   临时文件
     * @param buffer        给定字节组
     * @param bufferStartAt buffer写入起点
     * @param byteCount     数量
     * @return boolean
     */
    public static boolean prependBytes(@NonNull String sourcePath, @Nullable String transitFile, byte[] buffer, int bufferStartAt, int byteCount) {
        if (!allPathsExist(sourcePath)) {
            LOGGER.error("原文件不存在");
            return false;
        }

        RandomAccessFile target = null;
        try (RandomAccessFile source = new RandomAccessFile(sourcePath, "r")) {
            // The default transit file is the source path plus "temp", in the same directory as
            // the source, so the later rename replaces the source in place.
            if (TextUtils.isEmpty(transitFile)) {
                target = new RandomAccessFile(sourcePath + "temp", "rw");
            } else {
                target = new RandomAccessFile(transitFile, "rw");
            }
            // 把字节写到目标文件起始位置，再把源文件内容追加
            target.setLength(source.length() + byteCount);
            // The target was sized to source length plus byteCount. The bytes
            // buffer[bufferStartAt, bufferStartAt + byteCount) go at offset 0 and the source bytes
            // follow. For example, a 100-byte source with byteCount 4 ends as a 104-byte file
            // whose first 4 bytes come from buffer.
            target.seek(0);
            // write throws IndexOutOfBoundsException when bufferStartAt plus byteCount runs past
            // buffer. The catch below turns that into false.
            target.write(buffer, bufferStartAt, byteCount);
            int read;
            byte[] bs = new byte[BUFFER_SIZE];
            while (END_OF_STREAM != (read = source.read(bs))) {
                target.write(bs, 0, read);
            }

            // 如果是临时文件，改名为源文件
            if (!allPathsExist(transitFile)) {
                // An empty transitFile counts as missing, so the default temp file is renamed over
                // the source; with force, renameFileInParent first deletes the original. A named
                // transit file exists by this point and is left as the result, with the source
                // unchanged.
                return renameFileInParent(sourcePath + "temp", getFileName(sourcePath), true);
            }


            return true;
        } catch (Exception e) {
            LOGGER.errorWithStack(e);

            return false;
        } finally {
            // target is assigned inside the try rather than declared as a resource, so it has to
            // be closed here.
            if (null != target) {
                try {
                    target.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 把原文件重命名到本目录下
     * 如果存在，是否强制覆盖
     *
     * @param sourcePath sourcePath
     * @param newName    newName
     * @param force      已存在时是否强制覆盖
     * @return 重命名成功与否
     */
    public static boolean renameFileInParent(@NonNull String sourcePath, @NonNull String newName, boolean force) {
        if (allPathsExist(sourcePath)) {
            // Builds the target in the source's directory: "/d/a.txt" with newName "b.txt" gives
            // "/d/b.txt".
            String newFilePath = getParentPath(sourcePath) + File.separator + newName;

            if (!force && allPathsExist(newFilePath)) {
                allPathsExist(newFilePath);
                return false;
            }

            // Any existing target is removed first, so the rename never lands on an occupied name.
            deleteFiles(newFilePath);
            // renameTo reports failure as false rather than throwing. A failed rename leaves the
            // source in place, but any old target is already deleted.
            return new File(sourcePath).renameTo(new File(newFilePath));
        }
        return false;
    }

    /**
     * 把原文件重命名
     * 如果存在，是否强制覆盖
     *
     * @param sourcePath sourcePath
     * @param targetPath newName
     * @param force      已存在时是否强制覆盖
     * @return 重命名成功与否
     */
    public static boolean renameFile(@NonNull String sourcePath, @NonNull String targetPath, boolean force) {
        if (allPathsExist(sourcePath)) {
            if (!force && allPathsExist(targetPath)) {
                allPathsExist(targetPath);
                return false;
            }

            deleteFiles(targetPath);
            // targetPath is a full path and may lie in another directory, unlike in
            // renameFileInParent. Whether renameTo works across file systems depends on the
            // platform, and failure comes back as false.
            return new File(sourcePath).renameTo(new File(targetPath));
        }
        return false;
    }

    /**
     * 把原文件尾粘贴到目标文件尾
     *
     * @param sourcePath 源文件路径
     * @param targetPath 目标文件路径
     * @return boolean
     */
    public static boolean appendFile(@NonNull String sourcePath, @NonNull String targetPath) {
        if (sourcePath.equals(targetPath)) {
            LOGGER.error("文件相同");
            return false;
        }

        if (!allPathsExist(sourcePath)) {
            LOGGER.error("源文件不存在");
            return false;
        }

        // Unlike copyFile, the target must already exist; it is never created here.
        if (!allPathsExist(targetPath)) {
            LOGGER.error("目标文件不存在");
            return false;
        }

        try (RandomAccessFile source = new RandomAccessFile(sourcePath, "r");
             RandomAccessFile target = new RandomAccessFile(targetPath, "rw")) {

            // Seeking to the current length makes the writes append. The source is read from its
            // start.
            int read;
            // =================== 追加内容，没有清空

            target.seek(target.length());
            // The source is read in 4096-byte chunks from offset 0, and each chunk is written
            // after the target's old end.
            byte[] bs = new byte[BUFFER_SIZE];
            while (END_OF_STREAM != (read = source.read(bs))) {
                target.write(bs, 0, read);
            }
            return true;
        } catch (Exception e) {
            LOGGER.errorWithStack(e);
            return false;
        }
    }

    /**
     * 文件信息，名字，长度，扩展名
     */
    public static final class FileInfo {
        public final String path;
        /**
         * File name without its last extension, split as described in getFileInfo.
         */
        public final String name;
        /**
         * Text after the last dot, without the dot; empty when the name has no extension.
         */
        public final String extension;
        /**
         * Length in bytes as read when getFileInfo ran.
         */
        public final long size;

        /**
         * path holds the parent directory, not the full file path.
         */
        public FileInfo(String parentPath, long size, String fileName, String extension) {
            this.path = parentPath;
            this.size = size;
            this.name = fileName;
            this.extension = extension;
        }
    }

    /**
     * for file filter
     */
    public interface FileAcceptor {
        /**
         * accept path
         *
         * @param path path
         * @return boolean
         */
        boolean accept(File path);
    }

    /**
     * for callback
     */
    public interface OperationCallback {
        /**
         * 文件操作
         * <b>避免在主线程阻塞调用IO操作方法</b>
         *
         * @param context 成功内容
         * @param success 是否成功
         */
        void onResult(String context, boolean success);
    }

    /**
     * Each unit is the previous one shifted by 10: 1024, 1,048,576 and 1,073,741,824 bytes.
     */
    public static final long ONE_BYTE = 1;
    /**
     * 1kb 1024bytes
     */
    public static final long KILOBYTE = ONE_BYTE << 10;
    /**
     * 1mb 1024kb
     */
    public static final long MEGABYTE = KILOBYTE << 10;
    /**
     * 1gb 1024mb
     */
    public static final long GIGABYTE = MEGABYTE << 10;
    /**
     * The same 1024 as a float.
     */
    public static final float KILOBYTE_FLOAT = KILOBYTE;
    /**
     * The cast binds before the shift, so this is (int) 1024 << 2 = 4096, the size of every copy
     * buffer in this class.
     */
    private static final int BUFFER_SIZE = (int) KILOBYTE << 2;
    /**
     * 读文件到末尾的标记
     */
    public static final float END_OF_STREAM = -1;

    /**
     * Used by the helpers that log errors with stack traces. The others print the stack with
     * printStackTrace instead.
     */
    private static final Logger LOGGER = Logger.forClass(FileUtils.class);

    /**
     * Static helpers only, so instances are never created.
     */
    private FileUtils() {
    }
}
