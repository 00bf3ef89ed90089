package com.oppo.video.utils;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * The streaming-header helper VideoClassFactory falls back to when no operator library supplies
 * one: no operator settings, so the player's headers go out as they are.
 */
public class DefaultOmaSettingHelper implements IOmaSettingHelper {

    @Override
    public Map<String, String> setSettingHeader(Context context, Uri uri, Map<String, String> headers) {
        MyLog.d("DefaultOmaSettingHelper", "setSettingHeader, uri=" + uri);
        return headers;
    }
}
