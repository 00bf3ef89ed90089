/*
 * Handler that, on message 256, passes the judger's stored mode and URL back through
 * onPlayModeJudged. It holds the judger only weakly and drops the message once that judger has
 * been collected.
 */
package org.teldetix.video.playback3;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PlayModeHandler extends Handler {
    WeakReference<PlayModeJudger> judgerRef = null;

    public PlayModeHandler(PlayModeJudger judger) {

        judgerRef = new WeakReference<PlayModeJudger>(judger);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PlayModeJudger judger = judgerRef.get();
        if (judger == null) {
            return;
        }

        switch (msg.what) {
            case 256:
                judger.onPlayModeJudged(judger.playMode, judger.playUrl);
                break;
        }
    }
}
