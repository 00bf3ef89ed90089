/*
 * Keeps the mini player's process in the foreground while the service exists, and offers a static
 * helper that closes the online and/or local mini player. onCreate promotes the service to
 * foreground under notification id 1, and onDestroy removes that state and its notification.
 * onBind returns null, so clients can only start the service, not bind to it.
 */
package com.oppo.video.miniplayer;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oppo.video.miniplayer.local.LocalMiniVideoPlayer;
import com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer;
import com.oppo.video.utils.MyLog;

public class MiniVideoPlayerService extends Service {
    private static final String TAG = "MiniVideoPlayerService";
    @Override
    public IBinder onBind(Intent arg0) {
        MyLog.v(TAG ,"onBind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.v(TAG, "onStartCommand flags=" + flags + " startId=" + startId);
        // Returns whatever start mode the base Service class picks; no command data is read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        MyLog.v(TAG, "MiniVideoPlayerService,onCreate" );
        Notification sounderNotification = new Notification();
        startForeground(1, sounderNotification);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        MyLog.v(TAG, "MiniVideoPlayerService,onDestroy" );
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Each flag gates its own player, which is closed only when its flag is true and
     * getExitInstance returns non-null, so (true, false) closes just the local player.
     */
    public static void checkAndStopMiniPlayer(boolean local, boolean online) {
        if (OnlineMiniVideoPlayer.getExitInstance() != null && online) {
            OnlineMiniVideoPlayer.getExitInstance().close();
        }
        if (LocalMiniVideoPlayer.getExitInstance() != null && local) {
            LocalMiniVideoPlayer.getExitInstance().close();
        }
    }
}
