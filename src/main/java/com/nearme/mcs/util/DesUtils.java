/*
 * Encrypts and decrypts strings with DES using a key given as Base64 text. Both paths pass the
 * decoded key through buildDesKey into a DESKeySpec, which uses the first 8 bytes and throws
 * InvalidKeyException if there are fewer. Encryption reads the plain text as UTF-8 and returns
 * trimmed Base64 text, and decryption takes that Base64 text back.
 */
package com.nearme.mcs.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesUtils {
    public static String encrypt(String plainText, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom secureRandom = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DES");
        // Mode 1 is Cipher.ENCRYPT_MODE; a plain "DES" transformation uses the provider's default
        // mode and padding.
        cipher.init(1, buildDesKey(key), secureRandom);
        return new String(Base64.encode(cipher.doFinal(plainText.getBytes("UTF-8")), 0)).trim();
    }

    private static Key buildDesKey(String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Base64.decode(key, 0)));
    }

    public static String decrypt(String cipherText, String key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("DES");
        instance.init(2, buildDesKey(key));
        // Mode 2 is Cipher.DECRYPT_MODE; the bytes are turned into text with the platform default
        // charset rather than UTF-8, then trimmed.
        return new String(instance.doFinal(Base64.decode(cipherText, 0))).trim();
    }
}
