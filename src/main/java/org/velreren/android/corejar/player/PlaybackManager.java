/*
 * Process-wide singleton, created lazily under the class lock, that forwards dispatch, query and
 * check to whichever PlaybackDelegate was set last. With no delegate, calls return null, an empty
 * string or false instead of failing.
 */
package org.velreren.android.corejar.player;

import android.content.Context;
import android.os.Handler;

import org.velreren.android.corejar.model.PlayExtraObject;

public class PlaybackManager
{

    private PlaybackManager()
    {
    }

    public static synchronized PlaybackManager getInstance()
    {
        if (instance == null)
            instance = new PlaybackManager();
        return instance;
    }

    /** The host's handler of the player's requests: without one, dispatch, query and check give nothing. */
    public void setDelegate(PlaybackDelegate delegate)
    {
        mDelegate = delegate;
    }

    public Object dispatch(int type, PlayExtraObject extra, Handler handler, Object... objs)
    {
        return mDelegate != null ? mDelegate.dispatch(type, extra, handler, objs) : null;
    }

    public String query(int type, Object... objs)
    {
        return mDelegate != null ? mDelegate.query(type, objs) : "";
    }

    public PlayStatistics createStatRequest(Context context, PlayExtraObject playExtra)
    {
        // Both ids come from the delegate through fixed query codes; with no delegate they are
        // empty strings.
        String tvId = mDelegate != null ? mDelegate.query(4212) : "";
        String qpId = mDelegate != null ? mDelegate.query(4219) : "";
        // playExtra must not be null, since it is dereferenced here.
        return new PlayStatistics(context, tvId, qpId, playExtra.getForStatistics());
    }

    public boolean check(int type, Object... objs)
    {
        return mDelegate != null ? mDelegate.check(type, objs) : false;
    }

    private static PlaybackManager instance;
    private PlaybackDelegate mDelegate;
}
