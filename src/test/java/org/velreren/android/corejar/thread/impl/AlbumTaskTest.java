package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import hessian._T;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teldetix.video.album.AlbumRequester;
import org.teldetix.video.event.QYPlayerDoEventLogicSimpleImpl;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.facede.QYPlayerFacade;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.EnableableTask;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;

/** The player's album request against the stand-in server: episodes and their streams parsed, a missing album refused, an outdated answer dropped. */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class AlbumTaskTest {

    /**
     * failed belongs to the caller and is only ever set to true here, so a caller reusing one
     * array keeps seeing true after the first failure.
     */
    private Object[] request(AlbumTask task, final boolean[] failed, Object... params) throws Exception {
        final Object[][] result = new Object[1][];
        task.todo(RuntimeEnvironment.getApplication(), "album", new IDataTask.AbsOnAnyTimeCallBack() {
            @Override
            public void onPostExecuteCallBack(Object... objs) {
                result[0] = objs;
            }

            @Override
            public void onNetWorkException(Object... objs) {
                failed[0] = true;
                result[0] = objs;
            }
        }, params);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    @Test
    public void albumWithTheEpisodeToPlayAndItsStreams() throws Exception {
        QYVideoLib.s_globalContext = RuntimeEnvironment.getApplication();
        AlbumTask task = new AlbumTask();
        boolean[] failed = new boolean[1];
        // As the player sends it: album id, no tv id, the episode's order, then the statistics values.
        Object[] answer = request(task, failed, "10201", null, "5", "1", "0", null, "", null, null, 0, 0, 0, 0L, 0);
        assertEquals(false, failed[0]);
        // On success paras returns the task itself, with the parsed album left in task.album for
        // the checks that follow.
        assertEquals(task, task.paras(RuntimeEnvironment.getApplication(), answer[0]));
        assertEquals("10201", task.album._id);
        assertEquals("Palace of Jade", task.album._t);
        // Episodes are keyed by position as strings. Key "0" holds the episode of order 5 asked
        // for above, and mT points at that same object.
        _T play = (_T) task.album.tv.get("0");
        assertEquals(play, task.album.mT);
        assertEquals(5, play._od);
        assertEquals("10201005", play._id);
        // The next key holds order 6, so the list runs on from the requested episode.
        assertEquals(6, ((_T) task.album.tv.get("1"))._od);
        assertEquals(true, play.res.size() > 0);
        assertNotNull(play.res.get(0).url);

        // An album this SDK doesn't carry: the failure callback gets the status, paras nothing.
        Object[] missing = request(task, failed, "20202");
        assertEquals(true, failed[0]);
        // The failure callback's first argument is the HTTP status, here 404, and paras turns that
        // into null.
        assertEquals(404, missing[0]);
        assertNull(task.paras(RuntimeEnvironment.getApplication(), missing[0]));
    }

    @Test
    public void ofTwoQuickAlbumRequestsOnlyTheLatestAnswerIsTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QIYIVideoView videoView = new QIYIVideoView(activity);
        activity.setContentView(videoView);
        QYPlayerFacade.getInstance().onLifeCycleCreate(activity);
        QYPlayerFacade.getInstance().setQYVideoview(videoView, null);
        // a first album, its answer in
        new QYPlayerDoEventLogicSimpleImpl(activity).doPlay("10101", "10101001");
        // Waits until the first album is fully in, with its title set and an album controller in
        // place, so the later requests start from a loaded player.
        for (int i = 0; i < 500 && (VideoPlayer.getInstance().playExtra.getA() == null || VideoPlayer.getInstance().playExtra.getA()._t == null
                || VideoPlayer.getInstance().getAlbumController() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(VideoPlayer.getInstance().getAlbumController());
        assertEquals("10101", VideoPlayer.getInstance().playExtra.getA()._id);
        final List<String> loaded = new ArrayList<String>();
        EnableableTask listener = new EnableableTask() {
            @Override
            public void execute() {
                loaded.add(VideoPlayer.getInstance().playExtra.getA()._id);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());
        List<Thread> fetches = new ArrayList<Thread>();
        // two requests in quick succession, the first one's thread not yet run when the second is made
        synchronized (VideoPlayer.class) {
            AlbumRequester.getInstance(app).requestAlbum(app, handler, listener, "10201", false);
            AlbumRequester.getInstance(app).requestAlbum(app, handler, listener, "10203", false);
            // both fetch threads wait for the player to hand out its album state
            for (int i = 0; i < 1000 && fetches.size() < 2; i++) {
                fetches.clear();
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    StackTraceElement[] stack = t.getStackTrace();
                    // A fetch thread is recognised by being BLOCKED with an AlbumFetchTask frame
                    // just below the top of its stack. The list is rebuilt every round, so it
                    // holds only threads blocked at that moment.
                    if (t.getState() == Thread.State.BLOCKED && stack.length > 1 && stack[1].getClassName().endsWith("AlbumFetchTask")) {
                        fetches.add(t);
                    }
                }
                Thread.sleep(10);
            }
        }
        assertEquals(2, fetches.size());
        for (Thread t : fetches) {
            // Waits at most 20 seconds on each thread before moving on.
            t.join(20000); // each ends once its answer has been handled
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Both albums were fetched, yet only the later one, 10203, reaches the listener.
        assertEquals("[10203]", loaded.toString());
    }
}
