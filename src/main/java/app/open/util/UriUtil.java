package app.open.util;

import android.net.Uri;

public final class UriUtil {
    /**
     * True for a content:// or file:// URI.
     */
    public static boolean isContentOrFile(Uri uri) {
        return uri != null && ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme()));
    }
}
