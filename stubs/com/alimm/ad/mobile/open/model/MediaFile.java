// Stand-in for the ad SDK's com.alimm.ad.mobile.open.model.MediaFile (an outside ad service, not
// available and not rebuilt): the description of one ad tracking event.
package com.alimm.ad.mobile.open.model;

import java.util.ArrayList;

public class MediaFile {

    public final String event;
    public final ArrayList<String> trackingUrls;

    public MediaFile(String a, String b, String c, String event, String d, String e, String f,
            ArrayList<String> trackingUrls) {
        this.event = event;
        this.trackingUrls = trackingUrls;
    }
}
