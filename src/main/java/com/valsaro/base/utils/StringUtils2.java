package com.valsaro.base.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class StringUtils2 {
    
    /**
     * Hex characters used to convert a byte to its hex string
     */
    private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /**
     * parse the string to an long value, if parse exception,
     * return the default value
     * @param input
     * @param defaultValue
     * @return
     */
    public static long parseLongOrDefault(String input, long defaultValue) {
        long value;
        if (!isEmpty(input)) {
            try {
                value = Long.parseLong(input);
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
        } else {
            value = defaultValue;
        }
        return value;
    }

    /**
     * convert the byte to the hex string 
     * @param b
     * @return 
     */
    private static String byteToHex(byte b) {
        int n = (int) b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     *  Convert an integer to a String
     * @param intValue the integer
     * @return the String to int
     */
    public static String intToString(int intValue) {
        return String.valueOf(intValue);
    }

    /**
     * Convert a long to a String
     * @param value the long
     * @return the String value
     */
    public static String longToString(long value) {
        return String.valueOf(value);
    }

    /**
     * Convert a string to MD5 string 
     * @param input the string need to convert 
     * @return the md5 hex string 
     */
    public static String md5(String input) {
        String md5Result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] encryContext = md.digest(input.getBytes());
            // byte array to hex string
            md5Result = bytesToHex(encryContext);
        } catch (Exception e) {
        }
        return md5Result;
    }
    
    /**
     * byte[] to hex String
     * @param data
     * @return the hex string 
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            sb.append(byteToHex(data[i]));
        }
        return sb.toString();
    }

    /**
    * 将指定的String转换为整数，为空或解析失败时返回0
    * 
    * @param value
    * @return
    */
    public static int parseIntOrZero(String value) {
        int result = 0;
        if(!TextUtils.isEmpty(value)){
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Check whether the string is null or empty
     * @param str the string need to check
     * @return 
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否为null或"null"
     * @param str
     * @return
     */
    public static boolean isNullString(String str) {
        return str == null || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * @param input
     * @return
     */
    public static boolean isValid(String input) {
        return (!isEmpty(input) && !isNullString(input));
    }
    
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String formatTime(long millis) {
        return longToString(millis);
    }

}
