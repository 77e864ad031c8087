/*
 * Static path helpers for the media library: an existence test that also rejects null and empty
 * paths, the shared DCIM folder, folder creation, base-name extraction and a stream copy.
 * getFileInfo builds on isFileExists and getFileName, and returns null instead of an object for a
 * missing file.
 */
package com.example.media_util.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the media library: existence checks, the shared media folder, names and copies.
 */
public final class MediaFileUtils {

    /** What the library reads from a media file's path. */
    public static class MediaFileInfo {
        /** The file's name without its extension. */
        public String fileName;
    }

    /** True when the path names an existing regular file; false for null or "". */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** The shared camera folder (DCIM) of external storage. */
    public static File getMediaDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static void createDir(String path) {
        File dir = new File(path);
        // An existing path is left alone, and whether mkdirs succeeded is not reported.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Null when the file does not exist. */
    public static MediaFileInfo getFileInfo(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        MediaFileInfo info = new MediaFileInfo();
        info.fileName = getFileName(path);
        return info;
    }

    /** The last path segment without its extension: "/a/b/IMG_1.jpg" gives "IMG_1". */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, so ".nomedia" stays ".nomedia"; only
        // the last extension is removed, so "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Copies src to dest, creating dest's folder; false when the copy fails. */
    public static boolean copyFile(String srcPath, String destPath) {
        File parent = new File(destPath).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing destination, so the copy replaces it; both
        // streams are closed even when the copy fails.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
