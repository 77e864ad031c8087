/*
 * Sends method calls and messages to the app's channels through the engine's DartExecutor, as the
 * Dart side would, and waits for the reply by idling Robolectric's main looper so that work posted
 * to the main thread runs. call fills a Reply through the Result callbacks, and message completes
 * a future. Both return at the reply or the timeout, whichever comes first, leaving the reply
 * empty on timeout.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CompletableFuture;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Dart side's part: sends a call to a channel and waits, idling the main looper, for its reply. */
public final class Dart {
    public static final class Reply implements MethodChannel.Result {
        /**
         * Volatile because a reply may come from another thread; kind is written last in each
         * callback, so a reader that sees it set also sees the other fields.
         */
        public volatile String kind;
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        public volatile Object details;

        @Override
        public void success(Object result) {
            value = result;
            kind = "success";
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            details = errorDetails;
            kind = "error";
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    public static Reply call(FlutterEngine engine, String channel, String method, Object arguments, long timeoutMillis) {
        Reply reply = new Reply();
        engine.getDartExecutor().send(channel, new MethodCall(method, arguments), reply);
        long end = System.currentTimeMillis() + timeoutMillis;
        // The looper is idled at least once even with a zero timeout, then every 10 ms until the
        // reply or the deadline, so a 100 ms timeout gives roughly ten rounds.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply.kind != null) {
                break;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        return reply;
    }

    public static Reply call(FlutterEngine engine, String channel, String method, Object arguments) {
        // Waits 5000 ms when no timeout is given.
        return call(engine, channel, method, arguments, 5000);
    }

    /** Sends a message on a message channel and waits, idling the main looper, for its reply: done once it came. */
    public static CompletableFuture<Object> message(FlutterEngine engine, String channel, Object message, long timeoutMillis) {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        engine.getDartExecutor().sendMessage(channel, message, reply::complete);
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply.isDone()) {
                break;
            }
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
        return reply;
    }
}
