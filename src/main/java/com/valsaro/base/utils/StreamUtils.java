/*
 * Closes a Closeable, ignoring a null argument and swallowing any IOException that close throws.
 */
package com.valsaro.base.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
