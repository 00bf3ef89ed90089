/*
 * Returns the MD5 of the UTF-8 bytes of a string as lowercase hex, or an empty string if hashing
 * throws.
 */
package com.oppo.statistics.util;

import java.security.MessageDigest;

public class MD5Util {

    public static String getMD5String(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Writes two digits per byte, so a negative byte such as -1 prints as ff and the
                // result is 32 characters long.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return "";
        }
    }
}
