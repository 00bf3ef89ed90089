// Stand-in for an ad of the older ad SDK client (see AdsClient); not the real SDK.
package com.velreren.ads;

import java.util.HashMap;
import java.util.Map;

public class CupidAd {
    private int adId;
    private int duration;
    private String creativeType = "";
    private Map<String, Object> creativeObject = new HashMap<String, Object>();

    public int getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public Map<String, Object> getCreativeObject() {
        return creativeObject;
    }
}
