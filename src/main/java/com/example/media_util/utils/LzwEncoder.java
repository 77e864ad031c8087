/*
 * Compresses an array of pixel bytes with variable-width LZW. The output is one code-size byte,
 * then data blocks of at most 254 bytes each prefixed by its length, then a zero byte. encode
 * resets the pixel cursor and calls compress. compress pulls pixels through nextPixel and looks up
 * prefix-plus-pixel pairs in an open-addressed hash table, where hashTab holds keys and codeTab
 * holds the assigned codes. Each emitted code goes to output, which packs it low-bit-first and
 * widens the code size as the table grows. charOut and flushChars group the packed bytes into
 * blocks, and these methods share their progress through instance fields.
 */
package com.example.media_util.utils;

import java.io.IOException;
import java.io.OutputStream;

public class LzwEncoder {
    private static final int EOF = -1;
    /**
     * Codes never grow past 12 bits, so at most 4096 distinct codes exist before the table is
     * reset.
     */
    private static final int BITS = 12;
    /**
     * The table is larger than the at most 4096 - 258 entries it can hold, so probing always
     * reaches an empty slot.
     */
    private static final int HASH_SIZE = 5003;

    private int imgWidth;
    private int imgHeight;
    private byte[] pixels;
    private int initCodeSize;
    /**
     * remaining and currentPixel form the read cursor over pixels; encode sets them before
     * compressing.
     */
    private int remaining;
    private int currentPixel;

    private int maxBits = BITS;
    /**
     * Once freeEnt reaches this limit, compress stops adding entries and resets the table instead.
     */
    private int maxMaxCode = 1 << BITS;
    private int hashSize = HASH_SIZE;
    /**
     * hashTab holds the key (pixel << 12) + prefix code, with -1 marking an empty slot; codeTab
     * holds the code assigned at the same index.
     */
    private int[] hashTab = new int[HASH_SIZE];
    private int[] codeTab = new int[HASH_SIZE];

    /**
     * Next code to hand out; it starts just above the clear and end codes.
     */
    private int freeEnt = 0;
    /**
     * Set by clearBlock so that output drops the code width back to initCodeSize right after
     * writing the clear code.
     */
    private boolean clearFlag = false;

    private int bitsPer;
    private int nBits;
    private int maxCode;
    private int clearCode;
    private int endCode;

    /**
     * Bits not yet written as bytes: curAccum holds them and curBits counts them, always below 8
     * between calls.
     */
    private int curAccum = 0;
    private int curBits = 0;

    /**
     * masks[n] keeps the lowest n bits of a value, for n from 0 to 16.
     */
    private int[] masks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF,
            0x0FFF, 0x1FFF, 0x3FFF,
            0x7FFF, 0xFFFF };

    /**
     * Collects the bytes of the current block until flushChars writes it with its length prefix.
     */
    private byte[] accumBuf = new byte[256];
    private int accumLen;

    public LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        imgWidth = width;
        imgHeight = height;
        this.pixels = pixels;
        // A depth of 1 is raised to 2, so the initial code size passed to compress is at least 3
        // bits.
        bitsPer = Math.max(2, colorDepth);
    }

    // Return the next pixel from the image图像像素
    private int nextPixel() {
        // Returning EOF once remaining reaches zero is what ends the main loop in compress.
        if (remaining == 0)
            return EOF;
        --remaining;
        byte pix = pixels[currentPixel++];
        // Masking turns pixel values 128 to 255 into positive ints instead of negative bytes.
        return pix & 0xff;
    }

    /**
     * 以当前码长写出一个码，必要时调整码长
     */
    public void output(int code, OutputStream stream) throws IOException {

        // This clears any stale high bits left in the accumulator so the new code is ORed onto
        // exactly curBits pending bits.
        curAccum &= masks[curBits];

        if (curBits > 0) {
            curAccum |= (code << curBits);
        } else {
            curAccum = code;
        }
        // Example with 9-bit codes and an empty accumulator: code 256 gives 9 pending bits, so
        // byte 0x00 is written and 1 bit (value 1) stays pending.
        curBits += nBits;
        while (curBits >= 8) {
            charOut((byte) (curAccum & 0xff), stream);
            curAccum >>= 8;
            curBits -= 8;
        }
        // The width is checked after the code is written, so it applies to the following codes.
        // With 9 bits maxCode is 511, so once freeEnt reaches 512 the next codes use 10 bits.
        if (freeEnt > maxCode || clearFlag) {
            if (clearFlag) {
                maxCode = maxCodeForBits(nBits = initCodeSize);
                clearFlag = false;
            } else {
                ++nBits;
                // At 12 bits maxCode becomes 4096, which freeEnt never exceeds, so the width stops
                // growing.
                if (nBits == maxBits) {
                    maxCode = maxMaxCode;
                } else {
                    maxCode = maxCodeForBits(nBits);
                }
            }
        }
        // The last partial byte is written padded with zero bits, and then the unfinished block is
        // flushed.
        if (code == endCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                charOut((byte) (curAccum & 0xff), stream);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushChars(stream);
        }
    }

    /**
     * 把一个字节放入当前数据块，块满时写出
     */
    public void charOut(byte c, OutputStream outs) throws IOException {
        accumBuf[accumLen++] = c;
        // The threshold of 254 keeps every block length within the single length byte written by
        // flushChars.
        if (accumLen >= 254) {
            flushChars(outs);
        }
    }

    public void clearBlock(OutputStream outs) throws IOException {
        // Resetting the table and freeEnt comes before writing the clear code, and clearFlag makes
        // that write the last one at the current width.
        clearHash(hashSize);
        freeEnt = clearCode + 2;
        clearFlag = true;
        output(clearCode, outs);
    }

    public void clearHash(int hsize) {
        for (int i = 0; i < hsize; ++i) {
            hashTab[i] = -1;
        }
    }

    public void encode(OutputStream os) throws IOException {
        // The first byte states the minimum code size, which is the colour depth, not the starting
        // code width.
        os.write(bitsPer);

        remaining = imgWidth * imgHeight; // reset navigation variables
        currentPixel = 0;

        // Codes start one bit wider than the depth; for example, depth 8 gives 9-bit codes.
        compress(bitsPer + 1, os); // compress and write the pixel data

        os.write(0); // write block terminator
    }

    /**
     * 以initCodeSize为初始码长对pixels进行LZW压缩并写入os
     */
    public void compress(int initCodeSize, OutputStream os) throws IOException {
        // Set up the globals: initCodeSize - initial number of bits
        this.initCodeSize = initCodeSize;

        // Set up the necessary values
        clearFlag = false;
        nBits = this.initCodeSize;
        maxCode = maxCodeForBits(nBits);

        // Example with initCodeSize 9: the clear code is 256, the end code is 257, and the first
        // free code is 258.
        clearCode = 1 << (initCodeSize - 1);
        endCode = clearCode + 1;
        freeEnt = clearCode + 2;

        // clear packet
        accumLen = 0;

        // 从pixels里面获取字符
        int ent = nextPixel();
        // The loop doubles 5003 four times before passing 65536, so hshift becomes 8 - 4 = 4. The
        // index (c << 4) ^ ent then stays at most 4095, inside the table.
        int hshift = 0;
        for (int fcode = hashSize; fcode < 65536; fcode *= 2) {
            ++hshift;
        }
        // set hash code range
        hshift = 8 - hshift;

        int hsizeReg = hashSize;
        clearHash(hsizeReg); // 清除掉HashTabe
        // A clear code is written first so the stream starts from an empty table.
        output(clearCode, os);

        int c;
        outer_loop: while ((c = nextPixel()) != EOF) {
            // The key joins the current prefix code and the new pixel, and it is unique because
            // the prefix stays below 4096.
            int fcode = (c << maxBits) + ent;
            int i = (c << hshift) ^ ent; // xor hashing

            // A hit means the string prefix+c is already coded, so that code becomes the new
            // prefix and no output is written yet.
            if (hashTab[i] == fcode) {
                ent = codeTab[i];
                continue;
            } else if (hashTab[i] >= 0) // non-empty slot
            {
                // Collisions probe backwards by a fixed step of hsize - i, wrapping at zero; slot
                // 0 uses a step of 1 because a step of 5003 would never move.
                int disp = hsizeReg - i; // secondary hash
                if (i == 0) {
                    disp = 1;
                }
                do {
                    if ((i -= disp) < 0) {
                        i += hsizeReg;
                    }

                    if (hashTab[i] == fcode) {
                        ent = codeTab[i];
                        continue outer_loop;
                    }
                } while (hashTab[i] >= 0);
            }
            // A miss writes the longest known prefix and starts a new string with the current
            // pixel.
            output(ent, os);
            ent = c;
            // The new string is stored in the empty slot the probe stopped at, or the table is
            // reset once all 4096 codes are used.
            if (freeEnt < maxMaxCode) {
                codeTab[i] = freeEnt++; // code -> hashtable
                hashTab[i] = fcode;
            } else {
                clearBlock(os);
            }
        }
        // Put out the final code.
        output(ent, os);
        // The last prefix is written just before this line, and the end code then flushes pending
        // bits and the final block.
        output(endCode, os);
    }

    /**
     * 写出当前数据块中剩余的字节
     */
    public void flushChars(OutputStream outs) throws IOException {
        // Each block is written as a length byte followed by that many data bytes, and an empty
        // buffer writes nothing.
        if (accumLen > 0) {
            //首先写入一个字节数组实际的大小
            outs.write(accumLen);
            //然后写入该数组
            outs.write(accumBuf, 0, accumLen);
            //清零计算数组大小的变量
            accumLen = 0;
        }
    }

    /**
     * 返回bits位码长能表示的最大码值
     */
    public final int maxCodeForBits(int bits) {
        // Example: 9 bits give 511.
        return (1 << bits) - 1;
    }
}
