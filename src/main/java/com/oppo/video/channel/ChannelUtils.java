/*
 * Holds the numeric channel ids that the adapters and the filter data switch on, plus two mutable
 * static flags.
 */
package com.oppo.video.channel;

public class ChannelUtils {

    /**
     * Ids are not contiguous; values such as 8, 11 and 14 are skipped. So an id is not a position
     * in the icon array of ChannelAdapter.
     */
    public static final int MOVIE_CHANNEL_ID = 1;       // 电影

    public static final int TV_CHANNEL_ID = 2;          // 电视剧

    public static final int DOCUMENTARY_CHANNEL_ID = 3;     // 纪录片

    public static final int CARTOON_CHANNEL_ID = 4;         // 动画

    public static final int MUSIC_CHANNEL_ID = 5;           // 音乐

    public static final int VARIETY_CHANNEL_ID = 6;         // 综艺

    public static final int ENTERTAINMENT_CHANNEL_ID = 7;   // 娱乐

    public static final int TRAVEL_CHANNEL_ID = 9;          // 旅游

    public static final int TRAILERS_CHANNEL_ID = 10;        // 预告片

    public static final int  EDUCATION_CHANNEL_ID= 12;     // 教育

    public static final int FASHION_CHANNEL_ID = 13;           // 时尚

    public static final int FINNANCE_ECO_CHANNEL_ID = 24;   // 财经

    public static final int NEWS_CHANNEL_ID = 25;          // 新闻

    public static final int MICRO_FILM_CHANNEL_ID = 16;

    public static final int SPORTS_CHANNEL_ID = 17;

    public static final int CHILDREN_CHANNEL_ID = 15;

    public static final int LIFE_CHANNEL_ID = 21;   // 生活

    public static final int ADS_CHANNEL_ID  = 20;

    public static final int FUNNY_CHANNEL_ID  = 22;

    public static final int IQIYI_PRODUCAT_CHANNEL_ID  = 102;

    /**
     * Static and non-final, so any code can change them at run time, and every reader in the
     * process sees the change. Both start false.
     */
    public static boolean LOAD_VARIETY_CHANNEL = false;
    public static boolean LOAD_NEWS_CHANNEL = false;


}
