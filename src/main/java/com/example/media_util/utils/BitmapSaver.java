/*
 * Encodes a bitmap straight to a file path, creating any missing parent folders, and reports the
 * outcome as a boolean instead of throwing.
 */
package com.example.media_util.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a bitmap to a file. */
public final class BitmapSaver {

    /** True when the bitmap was encoded to path; false for a null bitmap or a write failure. */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        java.io.File parent = new java.io.File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest setting, and PNG ignores it; the stream is closed before
            // the method returns.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
