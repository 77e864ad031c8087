// Stand-in for the HeyTap push SDK's string helper: text to UTF-8 bytes and back (null stays null).
package util;

import java.nio.charset.StandardCharsets;

public class ByteStringUtil {
    public static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
