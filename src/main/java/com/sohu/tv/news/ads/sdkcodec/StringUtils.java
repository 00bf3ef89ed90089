package com.sohu.tv.news.ads.sdkcodec;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    private static IllegalStateException encodingError(String charsetName, UnsupportedEncodingException e) {
        return new IllegalStateException(charsetName + ": " + e);
    }

    /**
     * Constructs a new <code>String</code> by decoding the specified array of bytes using the UTF-8 charset.
     *
     * @param bytes The bytes to be decoded into characters
     * @return A new <code>String</code> decoded from the specified array of bytes using the UTF-8 charset,
     * or <code>null</code> if the input byte array was <code>null</code>.
     * @throws IllegalStateException Thrown when a {@link UnsupportedEncodingException} is caught, which should never
     * happen since the charset is required.
     */
    public static String decodeUtf8(final byte[] bytes) {
        return decode(bytes, "UTF-8");
    }
    public static String decode(final byte[] bytes, final String charsetName) {
        try {
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw encodingError(charsetName, e);
        }
    }
}
