// Stand-in for the Flutter embedding (host program, not rebuilt): the engine's messenger. It holds each channel's
// handler; send() and sendMessage() are the Dart side's part (the start's console and the tests use them), and calls
// the app makes to Dart go to the DartSide set here, or answer notImplemented when none is set, as when Dart has no
// handler.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    public interface DartSide {
        void onCall(String channel, MethodCall call, MethodChannel.Result result);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, BasicMessageChannel.MessageHandler<Object>> messageHandlers = new HashMap<>();
    private DartSide dartSide;

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler) {
        if (handler == null) {
            messageHandlers.remove(channel);
        } else {
            messageHandlers.put(channel, handler);
        }
    }

    /**
     * The call passes as an object with no codec here, so a value the standard codec could not
     * encode still reaches the Dart side; Flutter encodes each call into bytes first.
     */
    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback) {
        DartSide side = dartSide;
        MethodChannel.Result result = callback != null ? callback : new MethodChannel.Result() {
            @Override
            public void success(Object value) {
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        };
        if (side == null) {
            result.notImplemented();
        } else {
            side.onCall(channel, call, result);
        }
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    /**
     * The Dart side calls a channel: the reply reaches result; a channel with no handler answers notImplemented, a
     * handler that throws answers an error.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                // as Flutter's MethodChannel: a handler that throws is logged and answers error "error"
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                result.error("error", e.getMessage(), null);
            }
        }
    }

    /** The Dart side sends a message: the reply reaches reply; a channel with no handler replies null. */
    public void sendMessage(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
        BasicMessageChannel.MessageHandler<Object> handler;
        synchronized (this) {
            handler = messageHandlers.get(channel);
        }
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
