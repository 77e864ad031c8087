// Stand-in for the Flutter embedding (host program, not rebuilt): the standard codec (null, Boolean, Integer, Long,
// Double, String, byte[], List, Map), named where a channel is made; the messenger carries such values as they are.
package io.flutter.plugin.common;

/**
 * No encode or decode methods, unlike Flutter's codec.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
