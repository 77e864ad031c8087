// Stand-in for Google Play services basement's GmsLogger: writes to android.util.Log under the logger's tag,
// the message prefixed with the logger's prefix.
package com.google.android.gms.common.internal;

import android.util.Log;

public final class GmsLogger {
    private final String tag;
    private final String prefix;

    public GmsLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix == null ? "" : prefix;
    }

    public void d(String tag, String message) {
        Log.d(this.tag, prefix + message);
    }

    public void i(String tag, String message) {
        Log.i(this.tag, prefix + message);
    }

    public void e(String tag, String message) {
        Log.e(this.tag, prefix + message);
    }

    public void e(String tag, String message, Throwable throwable) {
        Log.e(this.tag, prefix + message, throwable);
    }
}
