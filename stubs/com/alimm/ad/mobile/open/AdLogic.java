// Stand-in for the ad SDK's com.alimm.ad.mobile.open.AdLogic (an outside ad service, not available and
// not rebuilt): tracking URLs are handed back as they came, not rewritten.
package com.alimm.ad.mobile.open;

import android.content.Context;

import com.alimm.ad.mobile.open.model.MediaFile;

import java.util.ArrayList;

public class AdLogic {

    public static ArrayList<String> getPreRollStaticUrl(Context context, MediaFile mediaFile) {
        return mediaFile.trackingUrls == null ? null : new ArrayList<String>(mediaFile.trackingUrls);
    }
}
