package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the ad commands the app sends to the player.
 */
public enum ADCommand {
    AdCommandSkipAd, AdCommandUserInteraction, AdCommandGetClickUrl, AdCommandAdClickUrl,
    AdCommandMraidAdPingback, AdCommandMobilePauseAdPingback, AdCommandCornerAdPingback,
    AdCommandAppRenderAdPingback, AdCommandRequestCornerAdInfo;

    public int getValue() {
        return ordinal();
    }
}
