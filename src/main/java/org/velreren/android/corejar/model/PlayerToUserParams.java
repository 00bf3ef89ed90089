/*
 * Carries a user-account request from the player: one of four ACTION values fixed at construction,
 * plus an auth cookie and the Activity to act from, both null until set.
 */
package org.velreren.android.corejar.model;

import android.app.Activity;

public class PlayerToUserParams {
    public enum ACTION {
        dologinOnPlay, doUpdateUserInfo, showKaixinWarningDialog, doLoginOut
    }

    private ACTION action;
    private String authCookie;
    private Activity activity;

    /**
     * No setter for action exists, so it cannot change after this call.
     */
    public PlayerToUserParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAuthCookie() {
        return authCookie;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAuthCookie(String authCookie) {
        this.authCookie = authCookie;
    }
}
