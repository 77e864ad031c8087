// Stand-in for the Flutter embedding (host program, not rebuilt). Without Dart there is no byte codec: the
// messenger carries method calls and their replies as objects.
package io.flutter.plugin.common;

/**
 * Flutter's messenger moves ByteBuffers through send and setMessageHandler instead of these object
 * methods.
 */
public interface BinaryMessenger {
    /** Sets, or with null clears, the handler that takes the Dart side's calls on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sets, or with null clears, the handler that takes the Dart side's messages on a message channel. */
    void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler);

    /** Sends a call from the app to the Dart side; callback may be null. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback);
}
