package com.oppo.video.basic.model;

import com.oppo.video.utils.MD5;

/**
 * The "t" and "sign" headers of the app's JSON requests: t is the time in seconds, sign the MD5 of
 * t and the app's secret. The secret is the server's and stays a placeholder here.
 */
public class iQiyiInterface {
    private static final String SECRET = "YOUR_API_SECRET";

    public static String getEncryptTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getSign() {
        return MD5.GetMD5Code(getEncryptTimestamp() + SECRET);
    }
}
