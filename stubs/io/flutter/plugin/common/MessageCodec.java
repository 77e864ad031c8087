// Stand-in for the Flutter embedding (host program, not rebuilt): a message channel's codec. Without Dart no bytes
// are encoded; the messenger carries the values the codec would give.
package io.flutter.plugin.common;

/**
 * Empty, unlike Flutter's, which declares encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
