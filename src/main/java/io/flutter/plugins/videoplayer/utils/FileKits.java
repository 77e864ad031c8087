/*
 * File checks for the video cache code.
 */
package io.flutter.plugins.videoplayer.utils;

import android.text.TextUtils;

import java.io.File;

public final class FileKits {

    /** True when path names an existing file; false for null or "". */
    public static boolean isFilesExist(String path) {
        // isFile is false for a folder, so a directory path answers false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
