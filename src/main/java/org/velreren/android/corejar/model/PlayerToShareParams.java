/*
 * Holds a share request from the player: an ACTION fixed in the constructor, plus a Context, a
 * Uri, a TextView and the online-play flag. SHOW_SHARE_FOR_COMMONWEBVIEW is the only action, and
 * every other field stays null or false until set.
 */
package org.velreren.android.corejar.model;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

public class PlayerToShareParams {
    public enum ACTION {
        SHOW_SHARE_FOR_COMMONWEBVIEW
    }

    /**
     * 当前是否在线播放
     */
    private boolean isOnlinePlay;
    private ACTION action;
    private Context context;
    private Uri mUri;
    /**
     * A live view reference: while this object is reachable, the view and the Context stay
     * reachable too.
     */
    private TextView closeTV;

    public PlayerToShareParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public TextView getCloseTV() {
        return closeTV;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return mUri;
    }

    public boolean isOnlinePlay() {
        return isOnlinePlay;
    }

    public void setCloseTV(TextView closeTV) {
        this.closeTV = closeTV;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnlinePlay(boolean isOnlinePlay) {
        this.isOnlinePlay = isOnlinePlay;
    }

    public void setUri(Uri mUri) {
        this.mUri = mUri;
    }

}
