/*
 * Listens for the system's close-dialogs broadcast and acts only when its reason extra is the home
 * key. In that case it hands the player singleton a real-play-time entry tagged "4".
 */
package org.teldetix.video.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.teldetix.video.player.VideoPlayer;

/*
 * 按Home键离开播放页时，结束本段真实播放时长的统计
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
    private static final String SYSTEM_REASON = "reason";
    private static final String SYSTEM_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks are needed because the same action is also sent for other reasons. A missing
        // reason extra gives null, which equals() treats as no match.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_HOME_KEY.equals(intent.getStringExtra(SYSTEM_REASON))) {
            VideoPlayer.getInstance().addRealPlayerTime("4");
        }
    }
}
