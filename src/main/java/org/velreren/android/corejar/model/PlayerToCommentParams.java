/*
 * Holds a comment request's ACTION, set only by the constructor, together with a Context and an
 * online-play flag.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

public class PlayerToCommentParams {
    /**
     * ACTION declares no constants, so null is the only value the constructor can receive.
     */
    public enum ACTION{};

    private ACTION action;
    private Context context;
    private boolean isOnlinePlay;

    public PlayerToCommentParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }

    public boolean isOnlinePlay() {
        return isOnlinePlay;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnlinePlay(boolean isOnlinePlay) {
        this.isOnlinePlay = isOnlinePlay;
    }

}
