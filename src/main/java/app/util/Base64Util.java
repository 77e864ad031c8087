package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    private static int decodeChar(char paramChar) {
        if ((paramChar < 'A') || (paramChar > 'Z')) {
            if ((paramChar < 'a') || (paramChar > 'z')) {
                if ((paramChar >= '0') && (paramChar <= '9'))
                    return 52 + (paramChar - '0');
                switch (paramChar) {
                    default:
                        throw new RuntimeException("unexpected code: " + paramChar);
                    // Padding decodes as zero bits. decodeTo uses the literal "=" to decide how
                    // many bytes to write.
                    case '=':
                        return 0;
                    case '+':
                        return 62;
                    case '/':
                }
                return 63;
            }
            return 26 + (paramChar - 'a');
        }
        return paramChar - 'A';
    }

    /**
     * Encodes with the standard alphabet and "=" padding. Every 3 input bytes become 4 characters,
     * e.g. bytes 0x4D 0x61 0x6E give n = 0x4D616E and the text "TWFu".
     */
    public static String encode(byte[] paramArrayOfByte) {
        int j = paramArrayOfByte.length;
        // This is only an initial capacity. The buffer grows past it when the output (4 chars per
        // 3 bytes, plus spaces) is longer.
        StringBuffer localStringBuffer = new StringBuffer(3 * paramArrayOfByte.length / 2);
        int i = 0;
        int k = j - 3;
        int m = 0;
        int n;
        while (i <= k) {
            n = (paramArrayOfByte[i] & 0xFF) << 16 | (paramArrayOfByte[(i + 1)] & 0xFF) << 8 | paramArrayOfByte[(i + 2)] & 0xFF;
            localStringBuffer.append(alphabet[(0x3F & n >> 18)]);
            localStringBuffer.append(alphabet[(0x3F & n >> 12)]);
            localStringBuffer.append(alphabet[(0x3F & n >> 6)]);
            localStringBuffer.append(alphabet[(n & 0x3F)]);
            i += 3;
            // a space is inserted after every 15 encoded groups
            if (m++ >= 14) {
                localStringBuffer.append(" ");
                m = 0;
            }
        }
        // Two leftover bytes are padded into one group ending in "=", e.g. "Ma" gives "TWE=".
        if (i == j - 2) {
            n = (paramArrayOfByte[i] & 0xFF) << 16;
            i += 1;
            n = (paramArrayOfByte[i] & 0xFF) << 8 | n;
            localStringBuffer.append(alphabet[(0x3F & n >> 18)]);
            localStringBuffer.append(alphabet[(0x3F & n >> 12)]);
            localStringBuffer.append(alphabet[(0x3F & n >> 6)]);
            localStringBuffer.append("=");
        } else if (i == j - 1) {
            n = (paramArrayOfByte[i] & 0xFF) << 16;
            localStringBuffer.append(alphabet[(0x3F & n >> 18)]);
            localStringBuffer.append(alphabet[(0x3F & n >> 12)]);
            localStringBuffer.append("==");
        }
        return localStringBuffer.toString();
    }

    private static void decodeTo(String paramString, OutputStream paramOutputStream)
            throws IOException {
        int j = paramString.length();
        int i = 0;
        while (true) {
            // Any character up to and including space is skipped, including the spaces that encode
            // inserts.
            while ((i < j) && (paramString.charAt(i) <= ' ')) {
                ++i;
            }
            if (i == j)
                return;
            // After any whitespace, the input must come in groups of exactly four characters. A
            // shorter tail makes charAt throw.
            int k = (decodeChar(paramString.charAt(i)) << 18) + (decodeChar(paramString.charAt(i + 1)) << 12) + (decodeChar(paramString.charAt(i + 2)) << 6) + decodeChar(paramString.charAt(i + 3));
            paramOutputStream.write(0xFF & k >> 16);
            // Decoding ends at the first padded group, so any text after it is ignored.
            if (paramString.charAt(i + 2) == '=')
                return;
            paramOutputStream.write(0xFF & k >> 8);
            if (paramString.charAt(i + 3) == '=')
                return;
            paramOutputStream.write(k & 0xFF);
            i += 4;
        }
    }

    public static byte[] decode(String paramString)
    {
        ByteArrayOutputStream localByteArrayOutputStream = null;
        try {
            localByteArrayOutputStream = new ByteArrayOutputStream();
            decodeTo(paramString, localByteArrayOutputStream);
            return localByteArrayOutputStream.toByteArray();
        }
        catch (IOException localIOException)
        {
            // ByteArrayOutputStream does not throw IOException on write, so this path exists only
            // to satisfy the declared exception.
            throw new RuntimeException();
        }finally {
            if(localByteArrayOutputStream != null){
                try{
                    localByteArrayOutputStream.close();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
