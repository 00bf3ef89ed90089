// Stand-in for the vendor feedback SDK's com.nearme.feedback.FeedbackHelper (its feedback screen and
// server can't be had here): enabling notification is remembered; opening the feedback screen tells
// the user that feedback is not available.
package com.nearme.feedback;

import android.content.Context;
import android.widget.Toast;

public class FeedbackHelper {

    private static final String PREFS = "feedback_helper";

    public static void enableNotify(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("notify", true).commit();
    }

    public static void openFeedback(Context context) {
        Toast.makeText(context, "Feedback is not available", Toast.LENGTH_SHORT).show();
    }
}
