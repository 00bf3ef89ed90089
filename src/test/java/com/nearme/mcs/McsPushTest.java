/*
 * Drives the push client end to end under Robolectric. Registration schedules an activation alarm,
 * and the test runs MCSService with that alarm's intent. The service then contacts the server
 * behind PlatformHandler and schedules an alarm for the pulled message, and running the service
 * with that intent broadcasts the message to the app. Alarms are read from the shadow AlarmManager
 * and broadcasts from the shadow Application, while the static PlatformHandler.RECEIVED collects
 * the requests the server saw. Steps that wait on the service poll through waitFor, which also
 * drains the main looper.
 */
package com.nearme.mcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.service.MCSService;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.oppo.video.start.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import server.PlatformHandler;

/**
 * The app registers at start, the MCS service is launched by its alarm, pulls a message
 * from the stand-in push server and, when the message's alarm fires, hands it to the app's
 * receiver action; reading it sends the acknowledgement.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class McsPushTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // RECEIVED is static and outlives each test, so it is emptied here; otherwise received()
        // could match requests left over from an earlier test.
        PlatformHandler.RECEIVED.clear();
    }

    @Test
    public void registeredAppGetsThePulledMessageAndItsReadIsAcknowledged() {
        Application app = RuntimeEnvironment.getApplication();
        MCSManager.getInstance().register(app);
        // Registration finishes asynchronously, so this waits for both the enabled key and the
        // scheduled activation alarm before the assert and the alarm lookup on the next step.
        waitFor(() -> ConfigStore.isKeyEnabled(app.getPackageName()) && alarm(app, McsConstants.ACTIVATE_SERVICE_ACTION) != null);
        assertTrue(ConfigStore.isKeyEnabled(app.getPackageName()));

        runService(alarm(app, McsConstants.ACTIVATE_SERVICE_ACTION));
        waitFor(() -> messageAlarm(app) != null);
        assertTrue(PlatformHandler.RECEIVED.toString(), received("/mcs/register"));
        Intent due = messageAlarm(app);
        assertNotNull(PlatformHandler.RECEIVED.toString(), due);

        runService(due);
        waitFor(() -> delivered(app) != null);
        Intent message = delivered(app);
        assertNotNull(message);
        assertEquals("com.oppo.video", message.getPackage());
        MessageEntity entity = message.getParcelableExtra(McsConstants.MESSAGE_ENTITY_KEY);
        assertEquals("video_rule_play_online_video", entity.getRule());
        assertTrue(entity.getContent(), entity.getContent().contains("Now showing: Dragon Gate"));

        // Reading the message must produce a /mcs/report request whose recorded text contains
        // "status":5, found by a plain substring search.
        MCSManager.getInstance().readMsgACK(app, entity);
        waitFor(() -> received("/mcs/report"));
        assertTrue(PlatformHandler.RECEIVED.toString(), received("\"status\":5"));
    }

    @Test
    public void aCrashAfterThePushServiceStartedIsPassedOnToTheEarlierHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            // Creating the service installs its own default handler in front of the recording one,
            // and the exception goes to whichever handler is current. Exactly one throwable in the
            // list shows the chain forwarded it once.
            Robolectric.buildService(MCSService.class).create();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("stand-in crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(1, passedOn.size());
    }

    /**
     * Builds the service with the given intent and delivers one start command (flags 0, start id
     * 1), as if the alarm's PendingIntent had fired.
     */
    public static void runService(Intent intent) {
        Robolectric.buildService(MCSService.class, intent).create().startCommand(0, 1);
    }

    private static Intent alarm(Context context, String action) {
        // Returns the saved intent of the first scheduled alarm whose action matches and which has
        // no data URI, or null if there is none, which waitFor treats as not yet done.
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent saved = shadowOf(a.operation).getSavedIntent();
            if (action.equals(saved.getAction()) && saved.getData() == null) {
                return saved;
            }
        }
        return null;
    }

    /** The alarm of a pulled message (the app's push test hands it on with it). */
    public static Intent messageAlarm(Context context) {
        for (ScheduledAlarm a : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent saved = shadowOf(a.operation).getSavedIntent();
            if (saved.getData() != null && saved.getData().toString().startsWith("mcs://alarm/3/")) {
                return saved;
            }
        }
        return null;
    }

    private static Intent delivered(Context context) {
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        for (Intent i : new ArrayList<>(sent)) { // the service's thread may still be sending
            // The app's receiver action is its package name followed by
            // MSG_RECEIVER_ACTION_SUFFIX.
            if ((context.getPackageName() + McsConstants.MSG_RECEIVER_ACTION_SUFFIX).equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private static boolean received(String part) {
        // Holds the list's monitor while scanning so the server thread's additions cannot change
        // it in the middle of the loop.
        synchronized (PlatformHandler.RECEIVED) {
            for (String r : PlatformHandler.RECEIVED) {
                if (r.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for at most 20 s, idling the main looper each round so posted work
        // runs. On timeout it returns quietly and leaves the failure to the caller's assert; the
        // final idle flushes work posted just before the condition turned true.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
