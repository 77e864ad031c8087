/*
 * Classifies a file name as image or video from the MIME type the JDK file name map gives its
 * extension; file contents are never read.
 */
package app.open.command;

import android.text.TextUtils;

import java.net.FileNameMap;
import java.net.URLConnection;

public class MediaFileTypes {

    private static String getMimeType(final String url) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(url);
    }

    public static boolean isImage(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String mimeType = getMimeType(fileName);
        // For example "photo.jpg" maps to "image/jpeg", which contains "image/"; a name with no
        // known extension gets no type and returns false.
        return !TextUtils.isEmpty(mimeType) && mimeType.contains(MediaBundleKeys.imageMimePrefix);
    }

    public static boolean isVideo(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String mimeType = getMimeType(fileName);
        return !TextUtils.isEmpty(mimeType) && mimeType.contains(MediaBundleKeys.videoMimePrefix);
    }
}
