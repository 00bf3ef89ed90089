package com.velreren.ads;

import java.util.Map;

/**
 * A slot of the mixer as handed to the player: its id (the slot index), type, start time,
 * duration, ad zone and extras.
 */
public class AdSlotInfo {
    private final int slotId;
    private final int type;
    private final int startTime;
    private final int duration;
    private final String zoneId;
    private final Map<String, Object> extras;

    public AdSlotInfo(int slotId, int type, int startTime, int duration, String zoneId, Map<String, Object> extras) {
        this.slotId = slotId;
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
        this.zoneId = zoneId;
        this.extras = extras;
    }

    public int getSlotId() { return slotId; }
    public int getSlotIndex() { return slotId; }
    public int getType() { return type; }
    public int getSlotType() { return type; }
    public int getStartTime() { return startTime; }
    public int getDuration() { return duration; }
    public String getZoneId() { return zoneId; }
    public Map<String, Object> getExtras() { return extras; }
}
