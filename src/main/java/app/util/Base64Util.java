/*
 * Base64 encoding and decoding with the standard alphabet and "=" padding. encode packs each 3
 * input bytes into a 24-bit value and emits four 6-bit alphabet characters, adding a space after
 * every 15 groups. decode runs decodeTo into an in-memory stream: it skips whitespace, turns each
 * 4-character group back into up to three bytes through decodeChar, and stops at the first padding
 * character.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value: 'A'-'Z' give 0-25, 'a'-'z' give 26-51, '0'-'9'
     * give 52-61, '+' gives 62 and '/' leaves the switch and reaches the return of 63. '=' maps to
     * 0 so padded groups still sum cleanly, and any other character throws.
     */
    private static int decodeChar(char c) {
        if ((c < 'A') || (c > 'Z')) {
            if ((c < 'a') || (c > 'z')) {
                if ((c >= '0') && (c <= '9'))
                    return 52 + (c - '0');
                switch (c) {
                    default:
                        throw new RuntimeException("unexpected code: " + c);
                    case '=':
                        return 0;
                    case '+':
                        return 62;
                    case '/':
                }
                return 63;
            }
            return 26 + (c - 'a');
        }
        return c - 'A';
    }

    /**
     * Encodes with the standard alphabet and "=" padding. Every 3 input bytes become 4 characters,
     * e.g. bytes 0x4D 0x61 0x6E give bits = 0x4D616E and the text "TWFu".
     */
    public static String encode(byte[] data) {
        int length = data.length;
        // Initial capacity only; the buffer grows as needed, since the output is about 4/3 of the
        // input plus separators.
        StringBuffer buffer = new StringBuffer(3 * data.length / 2);
        int i = 0;
        // Last index at which a full 3-byte group still starts; for 7 bytes this is 4, so the loop
        // encodes groups at 0 and 3 and leaves one byte.
        int lastFull = length - 3;
        int groups = 0;
        int bits;
        while (i <= lastFull) {
            bits = (data[i] & 0xFF) << 16 | (data[(i + 1)] & 0xFF) << 8 | data[(i + 2)] & 0xFF;
            buffer.append(alphabet[(0x3F & bits >> 18)]);
            buffer.append(alphabet[(0x3F & bits >> 12)]);
            buffer.append(alphabet[(0x3F & bits >> 6)]);
            buffer.append(alphabet[(bits & 0x3F)]);
            i += 3;
            // a space is inserted after every 15 encoded groups
            if (groups++ >= 14) {
                buffer.append(" ");
                groups = 0;
            }
        }
        // Two leftover bytes give three characters plus one "=", e.g. 0x4D 0x61 gives bits
        // 0x4D6100 and "TWE="; one leftover byte gives two characters plus "==", e.g. 0x4D gives
        // "TQ==".
        if (i == length - 2) {
            bits = (data[i] & 0xFF) << 16;
            i += 1;
            bits = (data[i] & 0xFF) << 8 | bits;
            buffer.append(alphabet[(0x3F & bits >> 18)]);
            buffer.append(alphabet[(0x3F & bits >> 12)]);
            buffer.append(alphabet[(0x3F & bits >> 6)]);
            buffer.append("=");
        } else if (i == length - 1) {
            bits = (data[i] & 0xFF) << 16;
            buffer.append(alphabet[(0x3F & bits >> 18)]);
            buffer.append(alphabet[(0x3F & bits >> 12)]);
            buffer.append("==");
        }
        return buffer.toString();
    }

    private static void decodeTo(String text, OutputStream out)
            throws IOException {
        int length = text.length();
        int i = 0;
        while (true) {
            // Any character at or below ' ' (spaces, newlines, tabs) is skipped between groups,
            // which undoes the spaces that encode inserts.
            while ((i < length) && (text.charAt(i) <= ' ')) {
                ++i;
            }
            if (i == length)
                return;
            // Assumes four characters without whitespace follow; a shorter tail throws
            // StringIndexOutOfBoundsException and a bad character throws from decodeChar.
            int bits = (decodeChar(text.charAt(i)) << 18) + (decodeChar(text.charAt(i + 1)) << 12) + (decodeChar(text.charAt(i + 2)) << 6) + decodeChar(text.charAt(i + 3));
            out.write(0xFF & bits >> 16);
            // Padding ends decoding: '=' in the third position yields one byte and in the fourth
            // yields two, and anything after that group is ignored.
            if (text.charAt(i + 2) == '=')
                return;
            out.write(0xFF & bits >> 8);
            if (text.charAt(i + 3) == '=')
                return;
            out.write(bits & 0xFF);
            i += 4;
        }
    }

    public static byte[] decode(String text)
    {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            decodeTo(text, out);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            // The IOException is rethrown unchecked without its cause, so callers see only a bare
            // RuntimeException.
            throw new RuntimeException();
        }finally {
            if(out != null){
                try{
                    out.close();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
