/*
 * Holds compile-time constants: numeric ids for video channels, three detail row ids and two leaf
 * key strings.
 */
package com.oppo.video.constants;

/**
 * 定义channel 的id.
 */
public class ChannelConstants {
    public final static int MOVIE_CHANNEL_ID = 1;
    public final static int TV_CHANNEL_ID = 2;
    public final static int COMIC_CHANNEL_ID = 3;
    public final static int VARIETYSHOW_CHANNEL_ID = 4;
    public final static int ENTERTAINMENT_CHANNEL_ID = 5;
    public final static int NEWS_CHANNEL_ID = 6;
    public final static int FUNNY_CHANNEL_ID = 7;
    public final static int SPORTS_CHANNEL_ID = 8;

    /**
     * These two ids, like the finance id below, lie in the 10000 range instead of the small
     * sequence, so code must not assume channel ids are contiguous or below 20.
     */
    public final static int CHILDREN_CHANNEL_ID = 10005;// 少儿
    public final static int FASHION_CHANNEL_ID = 10003;// 生活

    public final static int TRAILERS_CHANNEL_ID = 12;// 预告
    public final static int MICROFILM_CHANNEL_ID = 10;// 微电影
    public final static int ORIGINAL_CHANNEL_ID = 11;// 自制
    public final static int FINANCEANDECONOMICS_CHANNEL_ID = 10007;// 财经

    public final static int GAME_CHANNEL_ID = 13;// 游戏
    public final static int DOCUMENTARY_CHANNEL_ID = 15;// 纪录片
    public final static int MUSIC_CHANNEL_ID = 16;// 音乐
    public final static int TRAVEL_CHANNEL_ID = 17;// 旅游

    /**
     * Row ids start again at 1, so row value 1 equals MOVIE_CHANNEL_ID; only context tells a row
     * id from a channel id.
     */
    public final static int CHANNEL_DETAIL_FIRST_ROW_ID = 1;
    public final static int CHANNEL_DETAIL_SECOND_ROW_ID = 2;
    public final static int CHANNEL_DETAIL_THIRD_ROW_ID = 3;

    public final static String CHANNEL_LEAF_HOT = "hot";
    public final static String CHANNEL_LEAF_NEW = "new";

}
