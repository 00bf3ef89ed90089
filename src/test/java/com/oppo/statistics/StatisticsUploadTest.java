/*
 * Checks the statistics SDK against the test server: user actions and a crash caught through the
 * onError hook are uploaded in one batch and then cleared from the database. The feedback log is
 * written to a file and sent when feedback is opened. The SDK keeps its threads, database and
 * handler flag in static fields, so setUp nulls them by reflection before each test. Uploads run
 * on SDK threads, so the test polls PlatformHandler.RECEIVED, whose entries are a request path, a
 * space and the body.
 */
package com.oppo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nearme.feedback.FeedbackHelper;
import com.nearme.feedback.log.FbLog;
import com.oppo.statistics.storage.DBHandler;
import com.oppo.statistics.storage.DatabaseHelper;
import com.oppo.statistics.upload.thread.RecordThread;
import com.oppo.statistics.upload.thread.UploadThread;
import com.oppo.video.start.ServerTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PlatformHandler;

/**
 * User actions are recorded and sent in one batch to the statistics server (ingest.example,
 * led to this machine by the hosts file). A crash caught by NearMeStatistics.onError is
 * written to the exception table and sent with that batch; the feedback log is written.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class StatisticsUploadTest {

    @Before
    public void setUp() throws Exception {
        // The SDK keeps its threads, database and crash handler for the process; each test here
        // starts it afresh, as a new process would.
        reset(RecordThread.class, "mRecordThread");
        reset(UploadThread.class, "mUploadThread");
        reset(DatabaseHelper.class, "mSQLiteDatabase");
        reset(DatabaseHelper.class, "mDatabaseHelper");
        // Clearing the flag makes onError install its handler again in this test instead of
        // treating it as already set.
        Field handlerSet = NearMeStatistics.class.getDeclaredField("sErrorHandlerSet");
        handlerSet.setAccessible(true);
        handlerSet.set(null, false);
        PlatformHandler.RECEIVED.clear();
    }

    @Test
    public void userActionsAndACrashAreRecordedAndUploadedInOneBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The recording handler installed first is the one onError's handler must chain to; the
        // previous handler is restored in finally so the JVM-wide default never stays pointed at
        // this test's list.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            NearMeStatistics.onError(app);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("stand-in crash"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(1, passedOn.size());

        // Two calls with the same code and one with another, so the assertions below expect the
        // batch to carry counts: 200060001x2 and 200060039x1.
        NearMeStatistics.onUserAction(app, 200060001);
        NearMeStatistics.onUserAction(app, 200060001);
        NearMeStatistics.onUserAction(app, 200060039);

        JSONArray body = new JSONObject(waitForUpload("/statistics/UserActionUpload")).getJSONArray("body");
        List<String> actions = new ArrayList<>();
        for (int i = 0; i < body.length(); i++) {
            JSONObject action = body.getJSONObject(i);
            actions.add(action.getInt("actionCode") + "x" + action.getInt("actionAmount"));
        }
        assertTrue(actions.toString(), actions.contains("200060001x2"));
        assertTrue(actions.toString(), actions.contains("200060039x1"));
        // The crash is sent in its own request to /statistics/Exception, and that body must
        // contain the exception's message.
        assertTrue(waitForUpload("/statistics/Exception").contains("stand-in crash"));
        // After both uploads the stored rows are expected to be gone, so both reads must return
        // null.
        waitFor(() -> DBHandler.readUserAction(app) == null && DBHandler.readException(app) == null);
        assertNull(DBHandler.readUserAction(app));
        assertNull(DBHandler.readException(app));
    }

    @Test
    public void feedbackLogIsWrittenAndSentWithTheFeedback() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feedback.log");
        // The path comes first and the write happens off this thread, so the file is polled until
        // it has content. The expected line reads level letter, slash, the caller's simple class
        // name, colon, message.
        FbLog.i(log.getPath(), "playback started");
        waitFor(() -> log.exists() && log.length() > 0);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .contains("I/StatisticsUploadTest: playback started"));
        FbLog.e("playback failed");
        FeedbackHelper.openFeedback(RuntimeEnvironment.getApplication());
        String sent = waitForUpload("/feedback/log");
        assertTrue(sent, sent.contains("I/StatisticsUploadTest: playback started")
                && sent.contains("E/StatisticsUploadTest: playback failed"));
        // A missing file also reports length 0, so this check passes whether the log was emptied
        // or removed.
        waitFor(() -> log.length() == 0);
        assertEquals(0, log.length());
    }

    /**
     * Sets a static field to null by reflection; setAccessible lets it reach private fields.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns the body of the last matching request with its "path " prefix stripped, so
     * "/feedback/log abc" gives "abc". The one-element array lets the lambda pass the match out.
     * If nothing arrives in time, it fails with the whole request list.
     */
    private static String waitForUpload(String path) {
        String[] found = new String[1];
        waitFor(() -> {
            synchronized (PlatformHandler.RECEIVED) {
                for (String r : PlatformHandler.RECEIVED) {
                    if (r.startsWith(path + " ")) {
                        found[0] = r.substring(path.length() + 1);
                    }
                }
            }
            return found[0] != null;
        });
        assertNotNull("nothing sent to " + path + ": " + PlatformHandler.RECEIVED, found[0]);
        return found[0];
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 50 ms for up to 30 s and, unlike the other tests' helpers, never idles the
        // main looper. A timeout returns quietly and leaves the failure to the caller's assert.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
