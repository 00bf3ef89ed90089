/*
 * Groups constants for online playback screens: text collapse limits and episode grid sizing,
 * enums for orientation, download state and episode list or grid modes, int codes for episode
 * display type and playback events, several sets of definition levels, and category ids. None of
 * it holds state; everything is a compile-time constant or an enum.
 */
package com.oppo.video.utils;

public class OnlinePlayConstants {

    /**
     * Three values for collapsing a brief text: a line cap, plus a character length with a smaller
     * variant named for low-density screens.
     */
    public static final int BRIEF_COLLAPSED_MAX_LINES = 2;
    public static final int BRIEF_COLLAPSED_LENGTH = 40;
    public static final int BRIEF_COLLAPSED_LENGTH_LOW_DPI = 35;

    public static final int TV_GRID_TEXT_VIEW_WIDTH = 152;
    public static final int TV_GRID_TEXT_VIEW_HEIGHT = 111;
    public static final int TV_GRID_VIEW_COLUMNS_PORT = 6;
    public static final int TV_GRID_VIEW_COLUMNS_LAND = 4;
    public static final int RANGE_COUNT_PER_EPISODE_TAB = 100;

    public enum Orientation {
        PORT,
        LAND
    }
    /**
     * download state of the video
     */
    public enum DownloadState {
        DOWNLOADING,
        DOWNLOADED,
        NONE
    }

    /**
     * Declaration order defines ordinal(), so inserting or reordering constants changes the
     * ordinal values of the ones after it.
     */
    public enum EpisodeListMode {
        PORT_PLAY_NORMAL,
        PORT_DOWNLOAD_NORMAL,
        PORT_PLAY_VARIETY,
        PORT_DOWNLOAD_VARIETY,
        LAND_PLAY,
        LAND_DOWNLOAD,
        LAND_PLAY_OFFLINE,
    }

    public enum EpisodeGridMode {
        PORT_PLAY,
        PORT_DOWNLOAD,
        LAND_PLAY,
        LAND_DOWNLOAD,
        LAND_PLAY_OFFLINE,
    }

    /**
     * Plain int codes 0 to 2 rather than an enum, so nothing restricts a holder to these three
     * values.
     */
    public static final class EpisodeShowType {
        public static final int LIST = 0;
        public static final int GRID = 1;
        public static final int LIST_VARIETY = 2;
    }

    /*
    **  play events for video
    */
    public static final class PlayEvent {
        /**
         * Event codes run consecutively from 100 to 119 with no duplicates; a new event needs a
         * fresh value so receivers can still tell events apart.
         */
        public static final int VIDEO_PREPARED = 100;
        public static final int VIDEO_BUFFERING = 101;
        public static final int REFRESH_PROGRESS = 102;
        public static final int PLAY_OVER = 103;
        public static final int VIDEO_ERROR = 104;
        public static final int ADS_COMPLETED = 105;
        public static final int VIDEO_CACHE_PAUSED = 106;
        public static final int VIDEO_CACHE_RESUMED = 107;
        public static final int VIDEO_SIZE_CHANGED = 108;
        public static final int PLAY_STARTED = 109;
        public static final int PLAY_PAUSED = 110;
        public static final int PLAY_STOPPED = 111;
        public static final int DEFINITION_CHANGED = 112;
        public static final int SKIPPED_HEADER = 113;
        public static final int SKIPPED_TAIL = 114;
        public static final int PLAY_ITEM_CHANGED = 115;
        public static final int CHANGE_EPISODE = 116;
        public static final int CLICK_EPISODE_ITEM = 117;
        public static final int TOUCH_ALBUM_SUCCESS = 118;
        public static final int PRE_ADS_PREPARED = 119;
    }


    /*
     **  class define Qiyi definition
     */
    public static final class IQiyiDefinition {
        //IQIYI
        public static final int DEFAULT = 0;
        /**
         * Levels 1 to 4 follow the order of the declared names, with DEFAULT at 0.
         */
        public static final int TOP_SPEED = 1;
        public static final int FLUENT = 2;
        public static final int HD = 3;
        public static final int SUPER_HD = 4;
    }

    /*
     **  class define Sohu definition
     */
    public static final class SohuDefinition {
        /** value: 0, undefined */
        public static final int UNDEFINED = 0;

        /** value: 1, 流畅 */
        public static final int FLUENT = 1;

        /** value: 2, 高清 */
        public static final int HD = 2;

        /** value: 4, 超清 */
        public static final int SUPER_HD = 4;

        /** value: 8, 原画 */
        public static final int ORIGINAL = 8;
    }

    /*
     **  class define Tencent definition
     */
    public static final class TencentDefinition {
        /** value: 1, 极速*/
        public static final int MSD = 1;
        /** value: 2, 流畅*/
        public static final int SD = 2;
        /** value: 3, 高清*/
        public static final int HD = 3;
        /** value: 4, 超清*/
        public static final int SHD = 4;
        /** value: 5, 蓝光*/
        public static final int BD = 5;
    }

    /**
     * Each string pairs by name with the int of the same name in the class above; BD maps to "fhd"
     * rather than to a string spelled like the constant.
     */
    public static final class TencentDefinitionValue {
        /** 极速*/
        public static final String MSD = "msd";
        /** 流畅*/
        public static final String SD = "sd";
        /** 高清*/
        public static final String HD = "hd";
        /** 超清*/
        public static final String SHD = "shd";
        /** 蓝光*/
        public static final String BD = "fhd";
    }
    //可比较的画质模型
    public static final class UnitedDefinition {
        /**
         * Values step by 111 in the same order as the names, so a plain < or > orders two levels.
         * The other definition classes use different scales (0 to 4, powers of two, 1 to 5), so
         * their numbers cannot be compared with these directly.
         */
        public static final int TOP_SPEED = 111;//极速
        public static final int STANDARD = 222;//流畅
        public static final int HD = 333;//高清
        public static final int SUPER_HD = 444;//超清
        public static final int BD = 555;//蓝光
    }

    /**
     * Distinct fixed ids, so a single int equality test tells the three categories apart.
     */
    public static final int TV_CATEGORY_ID = 2;
    public static final int ANIME_COMIC_CATEGORY_ID = 3;
    public static final int VARIETY_CATEGORY_ID = 4;
}
