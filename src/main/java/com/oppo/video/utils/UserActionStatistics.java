/*
 * Forwards usage statistics (user actions, activity resume and pause, errors and labelled events)
 * to NearMeStatistics, and declares the integer action codes that addUserAction accepts. Each
 * forwarding method first checks a shared static debug flag and returns at once when it is set. It
 * then forwards only while VideoUtils.mCTANetworkAccessSwitch is true, so either condition
 * silently drops the call. initStatisticsDebug loads the debug flag from the statistic_debug
 * boolean resource and should run before the others. Until it does, the flag is false and calls
 * are gated only by the network switch.
 */
package com.oppo.video.utils;

import android.content.Context;

import com.oppo.statistics.NearMeStatistics;
import com.oppo.video.R;

public class UserActionStatistics {
    /**
     * Static and process-wide; only initStatisticsDebug writes it, and while it is true every
     * forwarding method below returns before touching NearMeStatistics.
     */
    private static boolean mIsDebug = false;
    /**
     * Action codes for the int argument of addUserAction; nothing here checks them for uniqueness,
     * so a new constant must pick a value not already used in this class.
     */
    public static final int PLAY_ONLINE = 200060001;
    public static final int PLAY_LOCAL = 200060002;
    public static final int PLAY_TV = 200060022;
    public static final int UPDATE_TIMES = 200060032;
    public static final int CLICK_DOWNLOAD_MODULE_TIMES = 200060034;
    public static final int PLAY_ONLINE_VIDEO_IN_GPRS_TIMES = 200060035;
    public static final int PLAY_LOCAL_CAMERA_VIDEO_TIMES = 200060036;
    public static final int PLAY_LOCAL_NOT_CAMERA_VIDEO_TIMES = 200060037;
    public static final int SEARCHBAR_CLICK_TIMES = 200060039;
    public static final int PLAY_ONLINE_VIDEO_FORM_SEARCH_RESULT_TIMES = 200060040;
    public static final int CLICK_HISTORY_MODULE_TIMES = 200060041;
    public static final int CLICK_FAVOR_MODULE_TIMES = 200060042;
    public static final int ADD_VIDEO_TO_OFFLINE_LIST_SUCCESSFUL_TIMES = 200060135;
    public static final int PLAY_LOCAL_MP4 = 200060084;
    public static final int PLAY_LOCAL_MKV = 200060085;
    public static final int PLAY_LOCAL_AVI = 200060086;
    public static final int PLAY_LOCAL_FLV = 200060087;
    public static final int PLAY_LOCAL_MOV = 200060088;
    public static final int PLAY_LOCAL_WMV = 200060089;
    public static final int PLAY_LOCAL_RM_RMVB = 200060090;
    public static final int PLAY_LOCAL_OTHER = 200060091;

    public static final int CLICK_VIDEO_SOURCE_BUTTON = 200060092;
    public static final int CLICK_DOWNLOAD_BUTTON = 200060093;
    public static final int CLICK_FAVOR_BUTTON = 200060094;
    public static final int ENTER_DOWNLOAD_LIST_FROM_PLAY_VIEW = 200060095;
    public static final int CLICK_MINI_BUTTON = 200060096;
    public static final int CLICK_LOCK_SCREEN_BUTTON = 200060097;
    public static final int CLICK_NEXT_BUTTON = 200060098;
    public static final int CLICK_DEFINITION_BUTTON_FROM_PLAY = 200060099;
    public static final int CLICK_CHOOSE_EPISODE_BUTTON = 200060100;
    public static final int CLICK_MORE_BUTTON = 200060101;
    public static final int PLAY_OFFLINE_VIDEO = 200060102;
    public static final int CLICK_CAMERA_VIDEO_MODULE_TIMES = 200060103;
    public static final int CLICK_NOT_CAMERA_VIDEO_MODULE_TIMES = 200060104;
    public static final int CLICK_VIDEO_FROM_RECOMMEND_TIMES = 200060105;
    public static final int CLICK_NEW_CHANNEL_FILTER_BUTTON_TIMES = 200060106;
    public static final int CLICK_HOT_CHANNEL_FILTER_BUTTON_TIMES = 200060107;
    public static final int ENTER_ALL_CHANNEL_TIMES = 200060108;
    public static final int VIDEO_BELONG_TO_MOVIE_CHANNEL = 200060109;
    public static final int VIDEO_BELONG_TO_TV_CHANNEL = 200060110;
    public static final int VIDEO_BELONG_TO_VARIETYSHOW_CHANNEL = 200060111;
    public static final int VIDEO_BELONG_TO_COMIC_CHANNEL = 200060112;
    public static final int VIDEO_BELONG_TO_NEWS_CHANNEL = 200060113;
    public static final int VIDEO_BELONG_TO_ENTERTAINMENT_CHANNEL = 200060114;
    public static final int VIDEO_BELONG_TO_FUNNY_CHANNEL = 200060115;
    public static final int VIDEO_BELONG_TO_SPORTS_CHANNEL = 200060116;
    public static final int VIDEO_BELONG_TO_MICROFILM_CHANNEL = 200060117;
    public static final int VIDEO_BELONG_TO_MUSIC_CHANNEL = 200060118;
    public static final int VIDEO_BELONG_TO_FASHION_CHANNEL = 200060119;
    public static final int VIDEO_BELONG_TO_DOCUMENTARY_CHANNEL = 200060120;
    public static final int VIDEO_BELONG_TO_TRAILERS_CHANNEL = 200060121;
    public static final int VIDEO_BELONG_TO_ORIGINAL_CHANNEL = 200060122;
    public static final int VIDEO_BELONG_TO_GAME_CHANNEL = 200060123;
    public static final int VIDEO_BELONG_TO_CHILDREN_CHANNEL = 200060124;
    public static final int VIDEO_BELONG_TO_TRAVEL_CHANNEL = 200060125;
    public static final int VIDEO_BELONG_TO_FINANCEANDECONOMICS_CHANNEL = 200060126;
    public static final int CLICK_VIDEO_FROM_MOVIE_TIMES = 200060127;
    public static final int CLICK_VIDEO_FROM_TV_TIMES = 200060128;
    public static final int CLICK_VIDEO_FROM_VARIETYSHOW_TIMES = 200060129;
    public static final int CLICK_VIDEO_FROM_COMIC_TIMES = 200060130;
    public static final int CLICK_VIDEO_FROM_NEWS_TIMES = 200060131;
    public static final int VIDEO_PLAY_FROM_IQYI_TIMES = 200060132;
    public static final int VIDEO_PLAY_FROM_SOUHU_TIMES = 200060133;
    public static final int VIDEO_PLAY_FROM_TENCENT_TIMES = 200060134;

    /**
     * The fifteen ID_n codes run consecutively, from ID_1 at 200060136 up to ID_15 at 200060150,
     * so each equals 200060135 + n.
     */
    public static final int CLICK_VIDEO_FROM_ID_1_TIMES = 200060136;
    public static final int CLICK_VIDEO_FROM_ID_2_TIMES = 200060137;
    public static final int CLICK_VIDEO_FROM_ID_3_TIMES = 200060138;
    public static final int CLICK_VIDEO_FROM_ID_4_TIMES = 200060139;
    public static final int CLICK_VIDEO_FROM_ID_5_TIMES = 200060140;
    public static final int CLICK_VIDEO_FROM_ID_6_TIMES = 200060141;
    public static final int CLICK_VIDEO_FROM_ID_7_TIMES = 200060142;
    public static final int CLICK_VIDEO_FROM_ID_8_TIMES = 200060143;
    public static final int CLICK_VIDEO_FROM_ID_9_TIMES = 200060144;
    public static final int CLICK_VIDEO_FROM_ID_10_TIMES = 200060145;
    public static final int CLICK_VIDEO_FROM_ID_11_TIMES = 200060146;
    public static final int CLICK_VIDEO_FROM_ID_12_TIMES = 200060147;
    public static final int CLICK_VIDEO_FROM_ID_13_TIMES = 200060148;
    public static final int CLICK_VIDEO_FROM_ID_14_TIMES = 200060149;
    public static final int CLICK_VIDEO_FROM_ID_15_TIMES = 200060150;

    /**
     * 点击播放话题的视频
     */
    public static final int CLICK_VIDEO_FROM_TOPIC_TIMES = 200060044;

    /**
     * Repeats the ID_1 to ID_15 values as literals in the same order, so index i holds ID_(i+1):
     * index 0 is 200060136 and index 14 is 200060150; editing a named constant does not change
     * this array, so both must be kept in step.
     */
    public static final int CLICK_VIDEO_FROM_ID_TIMES_ARRAY[] = new int[] { 200060136, 200060137, 200060138,
            200060139, 200060140, 200060141, 200060142, 200060143, 200060144, 200060145, 200060146, 200060147,
            200060148, 200060149, 200060150 };

    /**
     * For example addUserAction(ctx, PLAY_LOCAL) reaches NearMeStatistics.onUserAction(ctx,
     * 200060002) only when mIsDebug is false and the network switch is on; otherwise nothing
     * happens and nothing is reported back.
     */
    public static void addUserAction(Context context, int action) {
        if (mIsDebug) {
            return;
        }
        // The switch is read on every call rather than cached, so toggling it in VideoUtils
        // affects the very next statistic.
        if (VideoUtils.mCTANetworkAccessSwitch) {
            NearMeStatistics.onUserAction(context, action);
        }
    }

    /**
     * Pairs with onPause for session tracking; both pass the same two gates, so if the switch
     * flips between them the library can see a resume without its pause or the reverse.
     */
    public static void onResume(Context context) {
        if (mIsDebug) {
            return;
        }
        if (VideoUtils.mCTANetworkAccessSwitch) {
            NearMeStatistics.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (mIsDebug) {
            return;
        }
        if (VideoUtils.mCTANetworkAccessSwitch) {
            NearMeStatistics.onPause(context);
        }
    }

    /**
     * Reports an error occurrence under the same debug and network gates; only the context is
     * passed, with no detail about the error.
     */
    public static void onError(Context context) {
        if (mIsDebug) {
            return;
        }
        if (VideoUtils.mCTANetworkAccessSwitch) {
            NearMeStatistics.onError(context);
        }
    }

    /**
     * Passes id, label, flag and duration through unchanged, with no validation here.
     */
    public static void onEvent(Context context, String id, String label, int flag, long duration) {
        if (mIsDebug) {
            return;
        }
        if (VideoUtils.mCTANetworkAccessSwitch) {
            NearMeStatistics.onEvent(context, id, label, flag, duration);
        }
    }

    /**
     * Unlike the forwarding methods, this calls NearMeStatistics.onDebug without checking the
     * network switch, handing the library the same flag it stores here.
     */
    public static void initStatisticsDebug(Context context) {
        // Resources.getBoolean throws Resources.NotFoundException if the statistic_debug resource
        // is absent.
        mIsDebug = context.getResources().getBoolean(R.bool.statistic_debug);
        NearMeStatistics.onDebug(mIsDebug);
        // Logs under the VideoListActivity tag whichever class calls it.
        MyLog.d("VideoListActivity", "initStatisticsDebug, mIsDebug=" + mIsDebug);
    }
}
