/*
 * Contract for returning the header map to use for a media Uri request; STREAMING_ constants label
 * sources as unknown, local, HTTP or RTSP.
 */
package com.oppo.video.utils;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface IOmaSettingHelper {

    public static final int STREAMING_UNKNOWN = -1;
    public static final int STREAMING_LOCAL = 0;
    public static final int STREAMING_HTTP = 1;
    public static final int STREAMING_RTSP = 2;

    public Map<String, String> setSettingHeader(Context context, Uri uri,
            Map<String, String> headers);
}
