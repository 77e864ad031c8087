/*
 * Sets a file's modification time through java.io.File, which returns false for a missing file or
 * a refused change.
 */
package com.example.media_util.utils;

import java.io.File;

/** Stamps a media file with a time. */
public final class FileTimestamp {

    /** Sets the file's last-modified time to millis; false when the file system refuses it. */
    public static boolean applyTimestamp(String path, long millis) {
        return new File(path).setLastModified(millis);
    }
}
