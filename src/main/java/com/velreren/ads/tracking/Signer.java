/*
 * Returns the lower-case hex MD5 of a string's UTF-8 bytes; the result is always 32 characters,
 * since each of the 16 digest bytes becomes two hex digits.
 */
package com.velreren.ads.tracking;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs ad-server tracking URLs: the lower-case hex MD5 of the given text.
 */
class Signer {
    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
                // rather than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
