/*
 * Routes delayed messages by their what code to the PlayControlLogic singleton: 256 to
 * checkAdTimeout and 257 to onTaskStartTimeout. Any other code is ignored.
 */
package org.teldetix.video.playback3;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * handler.
     */
    PlayerMessageHandler() {

    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
        case 256:
            PlayControlLogic.getInstance().checkAdTimeout();
            break;
        case 257:
            PlayControlLogic.getInstance().onTaskStartTimeout();
            break;
        default:
            break;
        }
    }
}
