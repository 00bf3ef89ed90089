/*
 * Calls afterWork on its play mode for each message, but skips it when the mode has been garbage
 * collected or cancelled.
 */
package org.teldetix.video.playmode;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PlayModeHandler extends Handler
{
    WeakReference<AbsPlayMode2> modeRef;

    public PlayModeHandler(AbsPlayMode2 mode)
    {
        // A weak reference, so a pending message does not keep the mode reachable.
        modeRef = new WeakReference<>(mode);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        AbsPlayMode2 mode = modeRef.get();

        if ((mode != null) && (!mode.isCancelled()))
            mode.afterWork();
    }
}
