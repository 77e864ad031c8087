/*
 * Turns Base64 X.509 text into an RSA public key and encrypts bytes with it under PKCS#1 padding,
 * returning single-line Base64. Both methods catch every exception and return null or an empty
 * string instead, so callers must check the result.
 */
package util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA wrapping of the SDK's request key: a public key given as Base64 X.509, and RSA/ECB/PKCS1Padding.
 */
public class KeyCryptoUtils {

    /** The RSA public key of a Base64 X.509 text; null when it is not one. */
    public static PublicKey parseKey(String base64) {
        try {
            byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Base64 (one line) of data encrypted with key; "" when encrypting fails. */
    public static String encrypt(byte[] data, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 accepts at most the key size in bytes minus 11. Longer data makes
            // doFinal throw, which yields the empty string.
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
