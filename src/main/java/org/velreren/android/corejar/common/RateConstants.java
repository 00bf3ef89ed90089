/*
 * Rate codes as bit constants, plus the lookup tables keyed by them. getRateResId looks up a title
 * name in RATETITLE from either a raw rate or an _R stream's rt field. A code that has no entry
 * makes HashMap.get return null.
 */
package org.velreren.android.corejar.common;

import hessian._R;

import java.util.Map;

public class RateConstants {
    public final static int RATE_TS_180 = 0x00000080;
    public final static int RATE_TS_11 = 0x00000010;
    public final static int RATE_TS_600 = 0x00000008;
    public final static int RATE_TS_300 = 0x00000004;

    /**
     * RATE_PPS_JISU shares 0x80 with RATE_TS_180, and RATE_PPS_GAOQING shares 0x10 with
     * RATE_TS_11, so a code alone cannot tell these families apart.
     */
    public final static int RATE_PPS_JISU = 0x00000080;
    /**
     * RateTitleMap has no entry for 0x03, 0x12 or 0x14, so getRateResId returns null for BASELINE,
     * CHAOQING and ZHENGAOQING.
     */
    public final static int RATE_PPS_BASELINE = 0x00000003;
    public final static int RATE_PPS_LIUCHANG = 0x00000004;
    public final static int RATE_PPS_GAOQING = 0x00000010;
    public final static int RATE_PPS_CHAOQING = 0x00000012;
    public final static int RATE_PPS_PUTONG = 0x00000008;
    public final static int RATE_PPS_ZHENGAOQING = 0x00000014;

    public final static int RATE_MP4_200 = 0x00000001;
    public final static int RATE_MP4_600 = 0x00000002;
    public final static int RATE_MP4_400 = 0x00000020;

    public final static Map<Integer, String> RATETITLE = new RateTitleMap();

    public final static Map<Integer, String> BIGCORE_RATETITLE = new BigCoreRateTitleMap();

    public final static Map<Integer, Integer> CONSTRUCTIONCORE_TO_BIGCORE = new RateBitStreamMap();

    public final static int SIZE_FULL = 0;
    public final static int SIZE_100 = 1;
    public final static int SIZE_75 = 2;
    public final static int SIZE_50 = 3;

    public static String getRateResId(int rate) {
        // For example, 0x20 returns "player_rate_lc".
        return RATETITLE.get(rate);
    }

    public static String getRateResId(_R stream) {
        // A null stream throws NullPointerException when rt is read.
        return RATETITLE.get(stream.rt);
    }
}
