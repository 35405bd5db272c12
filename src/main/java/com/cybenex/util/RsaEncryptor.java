/*
 * Encrypts a string with an RSA public key supplied as Base64-encoded X.509 bytes and returns the
 * ciphertext as unwrapped Base64.
 */
package com.cybenex.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static String encrypt(String password,String key) throws Exception {
        String result = "";
        try {
            PublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The input is encoded with the platform default charset; any failure is logged and
            // the empty initial result is returned instead of an exception.
            result = Base64.encodeToString(cipher.doFinal(password.getBytes()),Base64.NO_WRAP);
            return result;
        } catch (Exception e) {
            Utilities.Log(e);
        }

        return result;
                             }

    public static PublicKey parsePublicKey(String token) throws Exception {
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or generatePublic
        // throws.
        byte[] b = Base64.decode(token,Base64.NO_WRAP);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(b);
        KeyFactory fact = KeyFactory.getInstance("RSA");
        return fact.generatePublic(spec);
    }

}
