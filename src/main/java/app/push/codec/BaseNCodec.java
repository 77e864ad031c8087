/*
 * Base class for block codecs that turn bytes into text and back. Subclasses supply encodeBlock,
 * decodeBlock and the single-byte isInAlphabet, and write their output into the shared buffer
 * after calling ensureBufferSize and advancing currentPos. The whole-array encode and decode first
 * call reset, then call the block method twice, the second time with inAvail -1 to end the input,
 * and finally copy the output out through readResults. Buffer, positions and flags are
 * per-instance fields that each whole-array call overwrites.
 */
package app.push.codec;

import util.ByteStringUtil;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;

public abstract class BaseNCodec implements BinaryEncoder, BinaryDecoder {
    public static final int MASK_BYTE = 255;
    public static final byte PAD = 61;
    public static final int BASE_LENGTH = 64;
    public static final int LINE_LENGTH = 76;

    private static final int BASE_MASK = 2;
    /**
     * Capacity of the buffer when ensureBufferSize first allocates it; each later growth doubles
     * the current length.
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * Rounded down to a multiple of encodedBlockSize, and 0 when lines are not broken.
     */
    public final int lineLength;
    private final int unencodedBlockSize;
    private final int encodedBlockSize;
    private final int lineSeparatorLength;
    public final byte pad;

    /**
     * Stays null between operations; bytes from readPos up to currentPos have been written but not
     * yet read.
     */
    public byte[] buffer;
    public int currentPos;
    private int readPos;
    /**
     * readResults returns -1 instead of 0 when this is set and no buffer exists.
     */
    public boolean eof;
    public int currentLine;
    public int modulus;

    public BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this.pad = PAD;

        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // For example, 76 with encodedBlockSize 8 gives 76/8*8 = 72, while a block size of 4 keeps
        // 76. A non-positive length or separator length gives 0, and then encodedBlockSize is
        // never divided by.
        this.lineLength = (lineLength > 0 && lineSeparatorLength > 0) ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    public static boolean isWhiteSpace(byte octet) {
        return (octet == 9 || octet == 10 || octet == 13 || octet == 32);
    }

    /**
     * Runs at the start of every whole-array encode and decode, so no output or position carries
     * over from an earlier call.
     */
    private void reset() {
        this.buffer = null;
        this.currentPos = 0;
        this.readPos = 0;
        this.currentLine = 0;
        this.modulus = 0;
        this.eof = false;
    }

    public abstract void encodeBlock(byte[] input, int inPos, int inAvail);

    // Encodes a byte[] given as an Object
    @Override
    public Object encode(Object pObject) throws EncoderException {
        if (!(pObject instanceof byte[])) {
            throw new EncoderException("Parameter supplied to Base-N encode is not a byte[]");
        }
        return encode((byte[]) pObject);
    }

    // Decodes the whole array
    @Override
    public byte[] decode(byte[] pArray) {
        reset();
        // A null or empty array is returned as the same reference, and the block methods are never
        // called.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        // decodeBlock runs once over the full input, then again with inAvail -1 as the
        // end-of-input pass. Both calls must happen before the result is sized.
        decodeBlock(pArray, 0, pArray.length);
        decodeBlock(pArray, 0, -1);
        // If decodeBlock wrote nothing, the buffer stays null and currentPos stays 0, so the
        // result is an empty array.
        byte[] buf = new byte[this.currentPos];
        readResults(buf, 0, buf.length);
        return buf;
    }

    public abstract void decodeBlock(byte[] input, int inPos, int inAvail);

    // Encodes the whole array
    @Override
    public byte[] encode(byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        // Same two-pass order as above, with encodeBlock, and the result holds only the unread
        // bytes.
        encodeBlock(pArray, 0, pArray.length);
        encodeBlock(pArray, 0, -1);
        // After reset and a first allocation readPos is 0, so this has the same size as the
        // currentPos used in decode.
        byte[] result = new byte[this.currentPos - this.readPos];
        readResults(result, 0, result.length);
        return result;
    }

    public abstract boolean isInAlphabet(byte octet);


    /**
     * Grows only when fewer than size bytes are free after currentPos, and doubles at most once
     * per call. For example, a length of 8192 with currentPos 8190 and size 4 becomes 16384.
     */
    public void ensureBufferSize(int size) {
        if (this.buffer == null || this.buffer.length < this.currentPos + size) {
            resizeBuffer();
        }
    }

    private void resizeBuffer() {
        if (this.buffer == null) {
            // Goes through the overridable getDefaultBufferSize, and restarts both positions on
            // the new array.
            this.buffer = new byte[getDefaultBufferSize()];
            this.currentPos = 0;
            this.readPos = 0;
        } else {

            byte[] buffer = new byte[this.buffer.length * 2];
            // The whole old array is copied, so currentPos and readPos stay valid in the larger
            // one.
            System.arraycopy(this.buffer, 0, buffer, 0, this.buffer.length);
            this.buffer = buffer;
        }
    }

    public boolean isInAlphabet(byte[] arrayOctet, boolean allowWSPad) {
        for (int i = 0; i < arrayOctet.length; i++) {
            // With allowWSPad, pad and whitespace bytes pass as well. An empty
            // array returns true.
            if (!isInAlphabet(arrayOctet[i]) && (
                    !allowWSPad || (
                            arrayOctet[i] != PAD && !isWhiteSpace(arrayOctet[i])))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Becomes false again once readResults has drained every unread byte.
     */
    public boolean hasData() {
        return (this.buffer != null);
    }

    public int available() {
        return (this.buffer != null) ? (this.currentPos - this.readPos) : 0;
    }

    public byte[] decodeString(String pStr) {
        return decode(ByteStringUtil.stringToBytes(pStr));
    }

    // Decodes a byte[] or a String given as an Object
    @Override
    public Object decode(Object pObject) throws DecoderException {
        if (pObject instanceof byte[]) {
            return decode((byte[]) pObject);
        }
        if (pObject instanceof String) {
            return decodeString((String) pObject);
        }
        throw new DecoderException("Parameter supplied to Base-N decode is not a byte[] or a String");
    }

    public boolean isStringInAlphabet(String arrayOctet) {
        return isInAlphabet(ByteStringUtil.stringToBytes(arrayOctet), true);
    }

    public int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    public String encodeToString(byte[] pArray) {
        return ByteStringUtil.bytesToString(encode(pArray));
    }

    public String encodeToStringLenient(byte[] pArray) {
        return ByteStringUtil.bytesToString(encode(pArray));
    }

    /**
     * Returns on the first pad or alphabet byte; a null or empty array gives false.
     */
    public boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (PAD == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    public long getEncodedLength(byte[] pArray) {
        // Counts whole blocks, rounding up. For example, 10 bytes with unencodedBlockSize 3 and
        // encodedBlockSize 4 give (10+2)/3 = 4 blocks, which is 16 bytes.
        long len = (long) ((pArray.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * this.encodedBlockSize;
        if (this.lineLength > 0) {

            // Adds one separator for each started line, the last partial one included. With 16
            // bytes, lineLength 76 and separator length 2, (16+75)/76 = 1, so the total is 18.
            len += (len + this.lineLength - 1L) / this.lineLength * this.lineSeparatorLength;
        }
        return len;
    }

    /**
     * Copies at most bAvail unread bytes into b at bPos and advances readPos. It drops the buffer
     * once everything is read, so hasData and available report empty afterwards. It returns the
     * count copied.
     */
    public int readResults(byte[] b, int bPos, int bAvail) {
        if (this.buffer != null) {
            int len = Math.min(available(), bAvail);
            System.arraycopy(this.buffer, this.readPos, b, bPos, len);
            this.readPos += len;
            if (this.readPos >= this.currentPos) {
                this.buffer = null;
            }
            return len;
        }
        return this.eof ? -1 : 0;
    }
}
