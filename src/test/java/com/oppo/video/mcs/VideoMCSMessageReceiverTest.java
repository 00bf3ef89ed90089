package com.oppo.video.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ConfigStore;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.PlatformHandler;

/**
 * Job 10: a pushed "play online video" message becomes a notification; its click opens the player
 * for the message's album, and dismissing it is acknowledged by MCSMsgACKService.
 */
@RunWith(ServerTestRunner.class)
public class VideoMCSMessageReceiverTest {

    @Test
    public void playMessageNotifiesClickOpensPlayerDismissIsAcknowledged() throws Exception {
        PlatformHandler.RECEIVED.clear();
        Application app = RuntimeEnvironment.getApplication();
        NetworkAccess.grantOnWifi(app);
        // The main screen registers with the push service at start once network access is granted.
        MCSManager.getInstance().register(app);
        waitFor(() -> ConfigStore.isKeyEnabled(app.getPackageName()));

        MessageEntity entity = new MessageEntity(7, "g-7", MCSConstants.RULE_PLAY_ONLINE_VIDEO, app.getPackageName(),
                "New episode", "{\"content\":\"Dragon Gate is online\",\"aid\":\"101\"}", 0, 0, Long.MAX_VALUE);
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.MCS_MSG_RECEIVER")
                .setPackage(app.getPackageName()).putExtra("messageEntity", entity));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("New episode", shadowOf(n).getContentTitle().toString());

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("com.oppo.video.onlineplayer.component.OnlinePlayerActivity", play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("aid"));

        Intent dismissed = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(MCSMsgACKService.class.getName(), dismissed.getComponent().getClassName());
        Robolectric.buildService(MCSMsgACKService.class, dismissed).create().startCommand(0, 1);
        waitFor(() -> PlatformHandler.RECEIVED.toString().contains("/mcs/report"));
        assertTrue(PlatformHandler.RECEIVED.toString(), PlatformHandler.RECEIVED.toString().contains("/mcs/report"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
