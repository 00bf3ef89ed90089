package com.velreren.ads.tracking;

/**
 * One mixer event of a pingback (load, success, parseerror, mixer_no_ads, httperror).
 */
public class MixerEvent {
    private final String act;
    private final String code;

    public MixerEvent(String act, String code) {
        this.act = act;
        this.code = code;
    }

    public String getAct() { return act; }
    public String getCode() { return code; }
}
