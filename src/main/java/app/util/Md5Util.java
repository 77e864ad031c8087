package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Hex digits used to convert input bytes to a hex String
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    /**
     * Generate an MD5 digest for a String.
     *
     * @param input string
     * @return the MD5 digest as a hex string, null if input is empty
     */
    public static String md5(String input) {
        // An empty input returns null rather than the digest of an empty string.
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = input.getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
        // The result is always 32 upper-case hex characters for a non-null input.
        return md5Bytes(bytes);
    }

    /**
     * Generate an MD5 digest for a byte[].
     *
     * @param bytes data to digest
     * @return the MD5 digest as a hex string, null if input bytes is null
     */
    public static String md5Bytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        MessageDigest digest;
        try {
            // MD5 is 16 bytes
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(bytes);
        } catch (Exception ignored) {
            return null;
        }
        return toHex(digest.digest());
    }

    /**
     * Convert an array of bytes to a String of upper-case hex digits.
     *
     * @param bytes data to be converted to hex string
     * @return hex string
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        int nBytes = bytes.length;
        char[] result = new char[2 * nBytes];

        int j = 0;
        for (byte aByte : bytes) {
            // Char for top 4 bits
            result[j++] = HEX_DIGITS[(0xF0 & aByte) >>> 4];
            // Bottom 4
            result[j++] = HEX_DIGITS[(0x0F & aByte)];
        }

        return new String(result);
    }
}
