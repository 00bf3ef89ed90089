/*
 * GZIP-compresses the UTF-8 bytes of a string into a byte array.
 */
package com.oppo.statistics.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] compress(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes("UTF-8"));
            // close() writes the GZIP trailer, so the output is complete only after it.
            gzip.close();
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
        }
        return out.toByteArray();
    }
}
