/*
 * Maps player BitStream integer values to the names of rate title resources. It covers the basic
 * streams, the H264 resolutions and the H265 resolutions, and RateConstants exposes it as
 * BIGCORE_RATETITLE.
 */
package org.velreren.android.corejar.common;

import com.iqiyi.player.nativemediaplayer.BitStream;

import java.util.HashMap;

final class BigCoreRateTitleMap extends HashMap<Integer, String>
{
    {
        // Keys are getValue() integers, so a lookup must pass the same int and not the enum.
        put(BitStream.BS_150.getValue(), "player_bigcore_rate_js");
        put(BitStream.BS_Standard.getValue(), "player_bigcore_rate_bq");// 标清
        put(BitStream.BS_High.getValue(), "player_bigcore_rate_gq");// 高清
        put(BitStream.BS_Super.getValue(), "player_bigcore_rate_cq");// 超清

        put(BitStream.BS_720.getValue(), "player_bigcore_rate_H264_720");// 720
        put(BitStream.BS_1080.getValue(), "player_bigcore_rate_H264_1080");// 1080
        put(BitStream.BS_4K.getValue(), "player_bigcore_rate_H264_4k");// 4k
        put(BitStream.BS_5M.getValue(), "player_bigcore_rate_H264_5m");// 5m
        put(BitStream.BS_8M.getValue(), "player_bigcore_rate_H264_8m");// 8m

        put(BitStream.BS_H265_720P.getValue(), "player_bigcore_rate_h265_720p");//  H265_720
        put(BitStream.BS_H265_1080P.getValue(), "player_bigcore_rate_h265_1080p");//  H265_1080
        put(BitStream.BS_H265_4K.getValue(), "player_bigcore_rate_h265_4k");//  H265_4k


        // This put runs last, so it replaces any earlier entry whose BitStream value is also 0.
        put(0, "player_bigcore_rate_bd");
    }
}
