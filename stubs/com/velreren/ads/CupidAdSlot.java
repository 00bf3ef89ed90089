// Stand-in for an ad slot of the older ad SDK client (see AdsClient); not the real SDK.
package com.velreren.ads;

public class CupidAdSlot {
    private int slotId;
    private int slotType;
    private String adZoneId = "";

    public int getSlotId() {
        return slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getAdZoneId() {
        return adZoneId;
    }
}
