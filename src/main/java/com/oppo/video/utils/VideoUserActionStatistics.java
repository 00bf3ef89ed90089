/*
 * Wraps the statistics library so screens can report user actions and their own resume and pause.
 * Callers pass one of the integer constants below as the action id to addUserAction, which logs
 * the id and forwards it. onResume and onPause forward the lifecycle calls unchanged.
 */
package com.oppo.video.utils;

import android.content.Context;

import com.oppo.statistics.NearMeStatistics;

public class VideoUserActionStatistics {

    private static final String TAG = "VideoUserActionStatistics";

    /**
     * Action ids for the three kinds of playback. Each is handed unchanged to addUserAction.
     */
    public static final int PLAY_ONLINE = 200060001;
    public static final int PLAY_LOCAL = 200060002;
    public static final int PLAY_TV = 200060022;

    /**
     * Action ids for channel selections, one per channel, passed to addUserAction the same way as
     * the play ids.
     */
    public static final int CHANNEL_MOVIE = 200060003;
    public static final int CHANNEL_TV = 200060004;
    public static final int CHANNEL_DOCUMENTARY = 200060005;
    public static final int CHANNEL_COMIC = 200060006;
    public static final int CHANNEL_MUSIC = 200060007;
    public static final int CHANNEL_VARIETYSHOW = 200060008;
    public static final int CHANNEL_ENTERTAINMENT = 200060009;
    public static final int CHANNEL_TRAVEL = 200060010;
    public static final int CHANNEL_TRAILERS = 200060011;
    public static final int CHANNEL_OPENCOURSES = 200060012;
    public static final int CHANNEL_EDUCATION = 200060013;
    public static final int CHANNEL_FASHION = 200060014;
    public static final int CHANNEL_MICROFILM = 200060015;
    public static final int CHANNEL_SPORTS = 200060016;
    public static final int CHANNEL_ADS = 200060017;
    public static final int CHANNEL_LIFE = 200060018;
    public static final int CHANNEL_FUNNY = 200060019;
    public static final int CHANNEL_FINANCEANDECONOMICS = 200060020;
    public static final int CHANNEL_IQIYIPRODUCT = 200060021;


    /**
     * Logs the context and id before forwarding, so each reported action also shows in the debug
     * log.
     */
    public static void addUserAction(Context context, int userActionId) {
        MyLog.d(TAG, "addUserAction, context=" + context + " userActionId=" + userActionId);
        NearMeStatistics.onUserAction(context, userActionId);
    }

    /**
     * Forwards straight to the library with no logging, unlike addUserAction.
     */
    public static void onResume(Context context) {
        NearMeStatistics.onResume(context);
    }

    public static void onPause(Context context) {
        NearMeStatistics.onPause(context);
    }
}
