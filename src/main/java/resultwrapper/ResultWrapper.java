/*
 * Wraps a MethodChannel.Result so that each reply is posted to the main looper rather than
 * delivered on the caller's thread. The wrapped result gets the same calls later, in the order
 * they were posted.
 */
package resultwrapper;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * Hands replies on to a channel's Result on the main thread, since SDK callbacks may come from
 * any thread and Flutter takes replies only on the main one.
 */
public class ResultWrapper implements MethodChannel.Result {
    private final MethodChannel.Result result;
    /**
     * The handler is bound to the main looper when it is built, so a wrapper can be created on any
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ResultWrapper(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void success(Object value) {
        handler.post(() -> result.success(value));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        handler.post(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        handler.post(result::notImplemented);
    }
}
