/*
 * Drives the heartbeat receiver with its start broadcast and checks two things: what reaches the
 * server, and which alarms get scheduled. The strategy is either fetched fresh or preset to
 * blacklist the running version. setUp resets the shared state every test reads: the global
 * context, the list CoreHandler.RECEIVED of requests the server saw, and the process-wide
 * HeartConfig strategy. Each test broadcasts, polls with waitFor until the expected effect shows
 * or time runs out, then asserts.
 */
package org.velreren.android.corejar.deliver.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;

import server.CoreHandler;

/** The heartbeat from its receiver (as the manifest registers it) to the stand-in server. */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class HeartBeatReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        CoreHandler.RECEIVED.clear();
        // The config is process-wide: each test starts with no strategy fetched.
        HeartConfig.getInstance(app).setStrategy(new Strategy());
    }

    /**
     * Polls up to 500 times, 10 ms apart, so about five seconds. Each round runs queued
     * main-looper work so receiver and callback code posted there gets to run. It returns without
     * failing when time runs out and leaves the asserts to report.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void appStartDeliversAndSchedulesTheStrategy() throws Exception {
        app.sendBroadcast(new Intent(HeartBeatReceiver.START_ACTION));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first delivery also fetches the strategy: two daily alarms and the next fetch.
        waitFor(() -> !CoreHandler.RECEIVED.isEmpty() && shadowOf(alarms).getScheduledAlarms().size() == 3);
        assertTrue(CoreHandler.RECEIVED.toString(), CoreHandler.RECEIVED.get(0).startsWith("heartbeat "));
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getScheduledAlarms().get(0).interval);
        assertEquals("1", HeartConfig.getInstance(app).getStrategy().heart_switch);
    }

    @Test
    public void blacklistedVersionDeliversNothing() throws Exception {
        String version = QYVideoLib.getClientVersion(app).trim();
        // The bl value holds two versions split by "; ", the second being the running client
        // version trimmed, so this client is on the list.
        HeartConfig.getInstance(app).setStrategy(Strategy.parse("{\"switch\":\"1\",\"bl\":\"0.1; " + version + "\"}"));
        app.sendBroadcast(new Intent(HeartBeatReceiver.START_ACTION));
        // When nothing arrives, the whole poll is waited out. Anything that does arrive ends the
        // wait early and fails the assert below.
        waitFor(() -> !CoreHandler.RECEIVED.isEmpty());
        assertEquals(0, CoreHandler.RECEIVED.size());
    }
}
