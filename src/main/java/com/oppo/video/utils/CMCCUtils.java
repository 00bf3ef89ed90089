/*
 * Classifies media URIs by transport and reads operator system properties. isLocalFile combines
 * the SDP, RTSP and HTTP checks and treats anything matching none of them as local. The operator
 * properties are read together once, on the first getOperatorOptr call, and held in static fields;
 * the two operator checks return a constant true.
 */
package com.oppo.video.utils;

import android.net.Uri;
import android.os.SystemProperties;

import java.util.Locale;

public class CMCCUtils {

    private final static String TAG = "CMCCUtils";

    private final static String OPERATOR_OPTR_CMCC = "OP01";
    private static final String OPERATOR_OPTR      = "ro.operator.optr";
    private static final String OPERATOR_SPEC      = "ro.operator.spec";
    private static final String OPERATOR_SEG       = "ro.operator.seg";

    private static String sOperatorOptr;
    private static String sOperatorSpec;
    private static String sOperatorSeg;

    /**
     * Set after the first read so later getOperatorOptr calls reuse the stored values.
     */
    private static boolean sIsGetOperatorInfo = false;

    /**
     * Setting key names for HTTP and RTSP proxy options and the RTSP UDP port range, exposed for
     * other classes.
     */
    public static final String SETTING_KEY_HTTP_PROXY_ENABLED   = "mtk_http_proxy_enabled";
    public static final String SETTING_KEY_HTTP_PROXY_HOST      = "mtk_http_proxy_host";
    public static final String SETTING_KEY_HTTP_PROXY_PORT      = "mtk_http_proxy_port";
    public static final String SETTING_KEY_RTSP_PROXY_ENABLED   = "mtk_rtsp_proxy_enabled";
    public static final String SETTING_KEY_RTSP_PROXY_HOST      = "mtk_rtsp_proxy_host";
    public static final String SETTING_KEY_RTSP_PROXY_PORT      = "mtk_rtsp_proxy_port";
    public static final String SETTING_KEY_MIN_PORT      = "mtk_rtsp_min_udp_port";
    public static final String SETTING_KEY_MAX_PORT      = "mtk_rtsp_max_udp_port";

    private static String getOperatorOptr() {
        if (!sIsGetOperatorInfo) {
            getOperatorInfo();
            sIsGetOperatorInfo = true;
        }
        MyLog.v(TAG, "getOperatorOptr() sOperatorOptr=" + sOperatorOptr);
        return sOperatorOptr;
    }

    private static void getOperatorInfo() {

        sOperatorOptr = SystemProperties.get(OPERATOR_OPTR);
        sOperatorSpec = SystemProperties.get(OPERATOR_SPEC);
        sOperatorSeg = SystemProperties.get(OPERATOR_SEG);

        MyLog.v(TAG, "getOperatorInfo() sOperatorOptr=" + sOperatorOptr);
        MyLog.v(TAG, "getOperatorInfo() sOperatorSpec=" + sOperatorSpec);
        MyLog.v(TAG, "getOperatorInfo() sOperatorSeg=" + sOperatorSeg);
    }

    public static boolean isCmccVersion() {

        boolean result = true;
        MyLog.v(TAG, "isCmccVersion() return " + result);
        return result;
    }

    public static boolean isCmccOperator() {
        boolean result = true;
        MyLog.v(TAG, "isCmccOperator() return " + result);
        return result;
    }

    public static boolean isRtspStreaming(Uri uri, String mimeType) {
        // Matches only the scheme, ignoring case; mimeType is logged but not used, and a null uri
        // gives false.
        boolean result = (uri != null) && "rtsp".equalsIgnoreCase(uri.getScheme());
        MyLog.v(TAG, "isRtspStreaming(" + uri + ", " + mimeType + ") return " + result);
        return result;
    }

    public static boolean isHttpStreaming(Uri uri, String mimeType) {
        // An "https" scheme does not match.
        boolean result = (uri != null) && "http".equalsIgnoreCase(uri.getScheme());
        MyLog.v(TAG, "isHttpStreaming(" + uri + ", " + mimeType + ") return " + result);
        return result;
    }

    public static boolean isSdpStreaming(Uri uri, String mimeType) {
        boolean result = false;
        if (uri != null) {
            // The SDP mime type alone decides; otherwise the URI's last segment is tested.
            if ( "application/sdp".equals(mimeType) ) {
                result = true;
            } else {
                String uriString = uri.toString().toLowerCase(Locale.ENGLISH);
                int end = uriString.lastIndexOf('/');
                MyLog.d(TAG, "isSdpStreaming, suffix=" + end);
                if (end > -1) {
                    uriString = uriString.substring(end);
                }
                if (uriString.contains(".sdp")) {
                    result = true;
                } else if (uriString.contains(".smil")) {
                    result = true;
                }
            }
        }

        MyLog.v(TAG, "isSdpStreaming, uri=" + uri + ", mimeType=" + mimeType + ", return " + result);
        return result;
    }

    /**
     * A null uri gives true, because each of the three checks returns false for null.
     */
    public static boolean isLocalFile(Uri uri, String mimeType) {
        // SDP, RTSP and HTTP streams are not local files.
        boolean result = !isSdpStreaming(uri, mimeType) && !isRtspStreaming(uri, mimeType) && !isHttpStreaming(uri, mimeType);
        MyLog.v(TAG, "isLocalFile(" + uri + ", " + mimeType + ") return " + result);
        return result;
    }
}
