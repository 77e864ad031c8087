/*
 * Checks Base64Util against the standard padding cases and java.util.Base64, and checks that
 * Md5Util gives upper-case hex digests and null for empty or null input.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Base64;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64Md5Test {
    @Test
    public void base64EncodesPadsAndDecodesBack() {
        assertEquals("TWFu", Base64Util.encode("Man".getBytes()));
        // Two bytes give three characters plus one '=' and one byte gives two plus '=='. Three
        // bytes need no padding.
        assertEquals("TWE=", Base64Util.encode("Ma".getBytes()));
        assertEquals("TQ==", Base64Util.encode("M".getBytes()));
        byte[] data = new byte[100];
        new Random(7).nextBytes(data);
        String text = Base64Util.encode(data);
        // The encoder's output may contain spaces, so they are stripped before comparing. Decoding
        // accepts that text as it is, and also leading and trailing whitespace.
        assertEquals(Base64.getEncoder().encodeToString(data), text.replace(" ", ""));
        assertArrayEquals(data, Base64Util.decode(text));
        assertArrayEquals("Ma".getBytes(), Base64Util.decode(" TWE=\n"));
    }

    @Test
    public void md5GivesUpperHexAndNullForNothing() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.md5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", Md5Util.md5Bytes(new byte[0]));
        // The empty string gives null, while an empty byte array gives the digest of no input.
        assertNull(Md5Util.md5(""));
        assertNull(Md5Util.md5Bytes(null));
    }
}
