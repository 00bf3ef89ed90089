package com.velreren.ads.tracking;

/**
 * One ad event of a pingback: the slot key (slot * 1000 + item), what happened and its data.
 */
public class AdPingback {
    private final int slotKey;
    private final String act;
    private final String code;
    private final String data;

    public AdPingback(int slotKey, String act, String code, String data) {
        this.slotKey = slotKey;
        this.act = act;
        this.code = code;
        this.data = data;
    }

    public int getSlotKey() { return slotKey; }
    public String getAct() { return act; }
    public String getCode() { return code; }
    public String getData() { return data; }
}
