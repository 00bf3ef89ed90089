/*
 * Saves and reads play records, favourites and downloads by queueing DBTask objects on a
 * RequestController and waiting for each callback. It also checks the upgrade of an old version-28
 * database file and the trimming of favourites at FavorRecordOperator.MAX_FAVOR. Each test calls
 * clear and then init on the controllerlayer DataBaseFactory, followed by requests.init, before
 * queueing anything. The first test also initialises the corejar DataBaseFactory so its download
 * operator can read the same file. run turns the asynchronous queue into a blocking call that
 * returns the task's data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.database.DownloadObjectFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.RequestController;
import org.velreren.android.video.controllerlayer.database.FavorRecordOperator;

/**
 * Play records, favourites and downloads saved and read back by the DBTasks on the
 * RequestController's queue, in the qyvideo.db that the corejar operators use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTasksTest {

    private final RequestController requests = new RequestController();

    /** Queues the task and waits for its callback on the main looper; returns its data. */
    private Object run(java.util.function.Function<AbstractTask.CallBack, AbstractTask> task) throws Exception {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        // The callback is built first and handed to the factory function, so every task gets one
        // that asserts a 200 code and records its data.
        requests.addDBTask(task.apply(new AbstractTask.CallBack() {
            @Override
            public void callBack(int responseCode, Object responseData) {
                assertEquals(200, responseCode);
                result[0] = responseData;
                done[0] = true;
            }
        }));
        // Sleeps before idling so the queue's worker has time to post the callback, for up to 500
        // rounds, about five seconds.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the task did not call back", done[0]);
        return result[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordsFavoursAndDownloadsGoThroughTheTaskQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        // clear runs before init on the singleton, so each test starts from its own init rather
        // than one left by another test.
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);
        org.velreren.android.corejar.database.DataBaseFactory.getInstance().init(app);
        requests.init();

        final RC rc = new RC();
        rc.albumId = "11";
        rc.tvId = "111";
        rc.userId = "";
        rc.videoName = "episode 1";
        rc.videoPlayTime = 42;
        rc.addtime = 100;
        run(cb -> new DBTaskSaveRC(rc, cb));
        RC stored = (RC) run(cb -> new DBTaskGetRCByAlbumId("11", null, cb));
        assertEquals("111", stored.tvId);
        assertEquals(42, stored.videoPlayTime);
        // Deleting by tv id 111 with an empty first argument removes the record, so reading album
        // 11 afterwards gives null.
        run(cb -> new DBTaskDeleteRC("", "111", cb));
        assertNull(run(cb -> new DBTaskGetRCByAlbumId("11", "", cb)));

        final FavorObject favor = new FavorObject();
        favor._id = "22";
        favor.a_t = "album 22";
        favor.add_time = 1000;
        run(cb -> new DBTaskSaveFavor(favor, cb));
        favor.a_t = "album 22 renamed";
        // Saving the same _id again updates the stored favourite instead of adding one, as the
        // single entry with the new title below shows.
        run(cb -> new DBTaskSaveFavor(favor, cb));
        List<FavorObject> favors = (List<FavorObject>) run(cb -> new DBTaskGetFavors("22", cb));
        assertEquals(1, favors.size());
        assertEquals("album 22 renamed", favors.get(0).a_t);

        final DownloadObject download = DownloadObjectFactory.createDefault();
        download.albumId = "33";
        download.tvId = "331";
        download.text = "episode 1";
        download.status = DownloadStatus.FINISHED;
        // The save returns 1 for a new download and 0 when the same one is saved again.
        assertEquals(1, run(cb -> new DBTaskSaveDownloadObject(download, cb)));
        assertEquals(0, run(cb -> new DBTaskSaveDownloadObject(download, cb)));
        DownloadObject finished = (DownloadObject) run(cb -> new DBTaskGetFinishDObj("33", "331", DBTaskGetFinishDObj.KEY_TYPE.tvId, cb));
        assertEquals("episode 1", finished.text);
        // the download SDK's operator reads the same row
        assertEquals(1, org.velreren.android.corejar.database.DataBaseFactory.mDownloadOp.getDownloadObjects().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVersion28DatabaseOfTheOldStackIsRebuiltOnTheSharedSchema() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written with a bare schema at user version 28 before the factory opens it. A
        // save and read of add_time afterwards shows the favourites table now carries that column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("qyvideo.db"), null);
        old.execSQL("create table favor_tbl(id integer primary key, _id text)");
        old.execSQL("create table like_tbl(id integer primary key, _id text)");
        old.setVersion(28);
        old.close();
        QYVideoLib.s_globalContext = app;
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);
        requests.init();

        final FavorObject favor = new FavorObject();
        favor._id = "44";
        favor.add_time = 2000;
        run(cb -> new DBTaskSaveFavor(favor, cb));
        List<FavorObject> favors = (List<FavorObject>) run(cb -> new DBTaskGetFavors("44", cb));
        assertEquals(2000, favors.get(0).add_time);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFavouritePastTheTwentiethLeavesTheNewerEpisodeOfItsAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);
        requests.init();

        // 21 favourites saved as the app saves them (no tv_id); series album 55 is the oldest and the newest
        for (int i = 0; i <= FavorRecordOperator.MAX_FAVOR; i++) {
            final FavorObject favor = new FavorObject();
            favor._id = i == 0 || i == FavorRecordOperator.MAX_FAVOR ? "55" : String.valueOf(60 + i);
            favor.a_cid = 6;
            run(cb -> new DBTaskSaveFavor(favor, cb));
        }
        // This first read's result is thrown away; only the second read below is checked.
        run(cb -> new DBTaskGetFavors("-1", cb));
        List<FavorObject> favors = (List<FavorObject>) run(cb -> new DBTaskGetFavors("-1", cb));
        // With one favourite over the limit saved, the list is back to MAX_FAVOR entries, and
        // album 55, saved last, comes first.
        assertEquals(FavorRecordOperator.MAX_FAVOR, favors.size());
        assertEquals("55", favors.get(0)._id);
    }
}
