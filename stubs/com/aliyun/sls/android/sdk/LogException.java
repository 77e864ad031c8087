// Stand-in for the Aliyun Log Service (SLS) Android SDK (vendor code, not rebuilt), as the app calls it: the
// error an upload fails with.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
