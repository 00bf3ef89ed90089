/*
 * Stream formats that MediaResource.getPlayerType maps to a player type; PlayInfo uses UNCERTAINTY
 * for unrecognised URLs.
 */
package com.valsaro.base.adplayer;

public enum StreamType {

    M3U8,
    MPEG4,
    MUSIC,
    UNCERTAINTY;

}
