// Stand-in for the vendor feedback SDK's com.nearme.feedback.FeedbackHelper (its feedback screen and
// server can't be had here): enabling notification is remembered; opening the feedback screen sends
// the feedback log (FbLog's file) to the feedback server under video.server.base (else the host
// feedback.host.example) and tells the user that the feedback screen is not available.
package com.nearme.feedback;

import android.content.Context;
import android.widget.Toast;

import com.nearme.feedback.log.FbLogUpdater;

public class FeedbackHelper {

    private static final String PREFS = "feedback_helper";

    public static void enableNotify(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("notify", true).commit();
    }

    public static void openFeedback(Context context) {
        FbLogUpdater.getInstance().upload(System.getProperty("video.server.base", "http://feedback.host.example")
                + "/feedback/log");
        Toast.makeText(context, "Feedback is not available", Toast.LENGTH_SHORT).show();
    }
}
