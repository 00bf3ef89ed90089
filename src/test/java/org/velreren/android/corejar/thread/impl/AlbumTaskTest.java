package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import hessian._T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;

/** The player's album request against the stand-in server: episodes and their streams parsed, a missing album refused. */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class AlbumTaskTest {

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
        assertEquals(task, task.paras(RuntimeEnvironment.getApplication(), answer[0]));
        assertEquals("10201", task.album._id);
        assertEquals("Palace of Jade", task.album._t);
        _T play = (_T) task.album.tv.get("0");
        assertEquals(play, task.album.mT);
        assertEquals(5, play._od);
        assertEquals("10201005", play._id);
        assertEquals(6, ((_T) task.album.tv.get("1"))._od);
        assertEquals(true, play.res.size() > 0);
        assertNotNull(play.res.get(0).url);

        // An album this SDK doesn't carry: the failure callback gets the status, paras nothing.
        Object[] missing = request(task, failed, "20202");
        assertEquals(true, failed[0]);
        assertEquals(404, missing[0]);
        assertNull(task.paras(RuntimeEnvironment.getApplication(), missing[0]));
    }
}
