/*
 * Pushes one message end to end under ServerTestRunner. The app registers with the push service,
 * the service pulls the message and posts a notification, and the notification's content intent
 * opens OnlinePlayerActivity, where a media player must reach STARTED. Its delete intent targets
 * MCSMsgACKService, which reports to /mcs/report. Every step finishes asynchronously, so each is
 * followed by waitFor, which pumps the main looper and real time until a condition holds.
 * PlatformHandler.RECEIVED is static and shared, so it is cleared first and the last check sees
 * only requests from this run.
 */
package com.oppo.video.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.McsPushTest;
import com.nearme.mcs.util.ConfigStore;
import com.oppo.video.R;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.start.Surfaces;
import com.oppo.video.utils.SDKUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.PlatformHandler;

/**
 * A "play online video" message pushed by the stand-in server becomes a notification; its
 * click opens the player, which plays the message's album, and dismissing it is acknowledged by
 * MCSMsgACKService.
 */
@RunWith(ServerTestRunner.class)
public class VideoMCSMessageReceiverTest {

    @Test
    public void playMessageNotifiesClickOpensPlayerDismissIsAcknowledged() throws Exception {
        PlatformHandler.RECEIVED.clear();
        Application app = RuntimeEnvironment.getApplication();
        NetworkAccess.grantOnWifi(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class)); // as the main screen does at start
        // The main screen registers with the push service at start once network access is granted.
        MCSManager.getInstance().register(app);
        // Registration counts as done once the push config store marks the app's package key
        // enabled, and the service is started only after that.
        waitFor(() -> ConfigStore.isKeyEnabled(app.getPackageName()));

        // The push service, launched, pulls the message; when its alarm is due, it hands it to the app's receiver.
        McsPushTest.runService(new Intent());
        // The first service run schedules an alarm for the message. Running the service again with
        // that alarm's intent acts as the alarm firing, which hands the message to the app.
        waitFor(() -> McsPushTest.messageAlarm(app) != null);
        McsPushTest.runService(McsPushTest.messageAlarm(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // Only the first posted notification is checked, and its title must be the message's album
        // name.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dragon Gate", shadowOf(n).getContentTitle().toString());

        n.contentIntent.send();
        // Sending the PendingIntent queues the start on the main looper, and idling runs it so the
        // started activity is recorded for getNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oppo.video.onlineplayer.component.OnlinePlayerActivity", play.getComponent().getClassName());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is set before the activity is built so every player it creates is
        // collected. Each data source then reports a duration of 3600000 ms (one hour) with a 10
        // ms preparation delay.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        View screen = Robolectric.buildActivity(OnlinePlayerActivity.class, play).setup().get().findViewById(R.id.player_video_view);
        // The player view adds its child later, so Surfaces.create is given the screen only once a
        // child exists.
        waitFor(() -> ((ViewGroup) screen).getChildCount() > 0);
        Surfaces.create(screen, new HashSet<>());
        waitFor(() -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        assertTrue(players.toString(), players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        // getSavedIntent reads the Intent wrapped by the delete PendingIntent without sending it,
        // and the service is then driven directly with that intent.
        Intent dismissed = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(MCSMsgACKService.class.getName(), dismissed.getComponent().getClassName());
        Robolectric.buildService(MCSMsgACKService.class, dismissed).create().startCommand(0, 1);
        waitFor(() -> PlatformHandler.RECEIVED.toString().contains("/mcs/report"));
        assertTrue(PlatformHandler.RECEIVED.toString(), PlatformHandler.RECEIVED.toString().contains("/mcs/report"));
    }

    /**
     * Polls at most 200 times; each pass moves the main looper's clock by 50 ms and sleeps 50 ms
     * of real time so worker threads progress, about 10 s of each in all. It does not fail on
     * timeout: the last idle drains what is queued, and callers that need the condition assert it
     * themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
