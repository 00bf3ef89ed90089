package com.valsaro.base.config;

/** The id the host app gives with ValsaRoPlayer.setArgs; it is the partner (channel) number. */
public class ClientIdentity {
    public static String deviceId = "130003";

    public static String getClientId() {
        return deviceId;
    }
}
