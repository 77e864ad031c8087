/*
 * Checks the encode and decode plumbing of BaseNCodec through a small hex subclass. The block
 * methods write into the inherited buffer at currentPos. The test compares the result against a
 * known hex string and decodes it back.
 */
package app.push.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BaseNCodecTest {
    /** Base-16: one byte to two lower-case hex digits. */
    static class Hex extends BaseNCodec {
        static final byte[] DIGITS = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

        Hex() {
            super(1, 2, 0, 0);
        }

        @Override
        public void encodeBlock(byte[] input, int inPos, int inAvail) {
            // A negative inAvail marks end of input. Hex never keeps a partial block, so it only
            // sets eof and has nothing to flush.
            if (inAvail < 0) {
                eof = true;
                return;
            }
            // Two output bytes are reserved for each input byte before the loop writes.
            ensureBufferSize(inAvail * 2);
            for (int i = inPos; i < inPos + inAvail; i++) {
                // The & 15 drops the sign bits that >> brings in for negative bytes. For example,
                // 0xF0 is -16, shifting gives -1, and & 15 gives 15, which is 'f'.
                buffer[currentPos++] = DIGITS[(input[i] >> 4) & 15];
                buffer[currentPos++] = DIGITS[input[i] & 15];
            }
        }

        @Override
        public void decodeBlock(byte[] input, int inPos, int inAvail) {
            if (inAvail < 0) {
                eof = true;
                return;
            }
            ensureBufferSize(inAvail / 2);
            // Digits are consumed in pairs, and a lone trailing digit is ignored.
            for (int i = inPos; i + 1 < inPos + inAvail; i += 2) {
                buffer[currentPos++] = (byte) (Character.digit(input[i], 16) << 4 | Character.digit(input[i + 1], 16));
            }
        }

        @Override
        public boolean isInAlphabet(byte octet) {
            return Character.digit(octet, 16) >= 0;
        }
    }

    @Test
    public void encodeAndDecodeRoundTrip() throws Exception {
        Hex hex = new Hex();
        byte[] data = "push".getBytes(StandardCharsets.UTF_8);
        // The bytes of "push" are 0x70, 0x75, 0x73 and 0x68.
        assertEquals("70757368", hex.encodeToString(data));
        assertArrayEquals(data, hex.decodeString("70757368"));
        assertArrayEquals(data, (byte[]) hex.decode(hex.encode((Object) data)));
    }
}
