/*
 * Each test points QYVideoLib.s_globalContext at the Robolectric application and initialises
 * DataBaseFactory. It then writes through the static operators (mRCOp for play records,
 * mDownloadOp for DownloadObjects, mDownloadBeanOp for DownloadBeans) and reads the rows back. The
 * later tests call clear before init, and the @After method clears again, so no test sees
 * another's rows. The tests cover replacement by key, the record cap, a bundled database that
 * fails to unpack, and deletion from a list ending in null.
 */
package org.velreren.android.corejar.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.video.controllerlayer.database.adapter.PrestrainDatabase;

/** Play records and downloads written to and read back from qyvideo.db through the operators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordsDatabaseTest {

    /**
     * addtime sets the order of loadAll: the asserts below read the largest addtime first.
     */
    private static RC record(String albumId, String tvId, long addtime) {
        RC rc = new RC();
        rc.albumId = albumId;
        rc.tvId = tvId;
        rc.userId = "";
        rc.videoName = "video " + tvId;
        rc.addtime = addtime;
        return rc;
    }

    @Test
    public void playRecordsAndDownloadsPersist() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before init, since init takes the application directly and the static context is set
        // alongside it.
        QYVideoLib.s_globalContext = app;
        DataBaseFactory.getInstance().init(app);

        // Play records are keyed by album: a second record of the same album replaces the first.
        DataBaseFactory.mRCOp.saveAll(new ArrayList<RC>(Arrays.asList(record("11", "111", 100), record("22", "221", 200))));
        // Album 11 again with episode 112 and addtime 300 replaces 111, leaving two rows.
        DataBaseFactory.mRCOp.saveAll(new ArrayList<RC>(Arrays.asList(record("11", "112", 300))));
        List<RC> records = DataBaseFactory.mRCOp.loadAll();
        assertEquals(2, records.size());
        // 112 comes first because its addtime of 300 beats 221's 200.
        assertEquals("112", records.get(0).tvId);
        assertEquals("video 112", records.get(0).videoName);
        assertEquals("221", records.get(1).tvId);

        DownloadObject download = DownloadObjectFactory.createDefault();
        download.albumId = "33";
        download.tvId = "331";
        download.text = "episode 1";
        download.fileSize = 1024;
        download.status = DownloadStatus.FINISHED;
        // A new record, so it is added; the read-back checks text and status.
        DataBaseFactory.mDownloadOp.updateOrAddDownloadRecords(new ArrayList<DownloadObject>(Arrays.asList(download)));
        List<DownloadObject> downloads = DataBaseFactory.mDownloadOp.getDownloadObjects();
        assertEquals(1, downloads.size());
        assertEquals("episode 1", downloads.get(0).text);
        assertEquals(DownloadStatus.FINISHED, downloads.get(0).status);

        DownloadBean bean = new DownloadBean();
        bean.setId("33_331");
        bean.setName("33_331.f4v");
        bean.setCompleteSize(512);
        bean.setParams("album_id", "33");
        DataBaseFactory.mDownloadBeanOp.updateOrSaveDownloadBeans(Arrays.asList(bean));
        bean.setCompleteSize(1024);
        // Same id "33_331", so the second save updates the row from 512 to 1024 instead of adding
        // one.
        DataBaseFactory.mDownloadBeanOp.updateOrSaveDownloadBeans(Arrays.asList(bean));
        List<DownloadBean> beans = DataBaseFactory.mDownloadBeanOp.getDownloadBeans();
        assertEquals(1, beans.size());
        assertEquals(1024, beans.get(0).getCompleteSize());
        // The extra params survive the round trip.
        assertEquals("33", beans.get(0).getParams("album_id"));
    }
    /** Each test opens the database of its own application. */
    @After
    public void dropDatabase() {
        DataBaseFactory.getInstance().clear();
    }

    @Test
    public void playRecordsPastTheCapStillLoad() {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        // Clears any database left open before initialising against this application.
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);

        // 121 albums: loading trims the oldest one and lists the 120 newest.
        List<RC> list = new ArrayList<RC>();
        // i runs from 0 to 120: albums 1000 to 1120, episodes 5000 to 5120, addtimes 100 to 220,
        // so i = 120 is newest and i = 0 is oldest.
        for (int i = 0; i < 121; i++) {
            list.add(record(String.valueOf(1000 + i), String.valueOf(5000 + i), 100 + i));
        }
        DataBaseFactory.mRCOp.saveAll(list);
        List<RC> records = DataBaseFactory.mRCOp.loadAll();
        assertEquals(120, records.size());
        // 5120 has the largest addtime (220).
        assertEquals("5120", records.get(0).tvId);
    }

    @Test
    public void playRecordsStayWhenTheBundledDatabaseDoesNotUnpack() {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);
        DataBaseFactory.mRCOp.saveAll(new ArrayList<RC>(Arrays.asList(record("11", "111", 100))));
        // Closes the database holding the one saved record before the unpack attempt.
        DataBaseFactory.getInstance().clear();

        // The first start after an upgrade: the bundled database given is no zip, so it does not unpack.
        PrestrainDatabase.checkAndUpdata(app, com.oppo.video.R.drawable.brightness);
        // Re-opened after the failed unpack, the database must still hold the record saved
        // earlier.
        DataBaseFactory.getInstance().init(app);
        assertEquals(1, DataBaseFactory.mRCOp.loadAll().size());
    }

    @Test
    public void downloadsDeleteWhenTheListEndsWithNull() {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        DataBaseFactory.getInstance().clear();
        DataBaseFactory.getInstance().init(app);

        DownloadObject download = DownloadObjectFactory.createDefault();
        download.albumId = "44";
        download.tvId = "441";
        download.status = DownloadStatus.FINISHED;
        DataBaseFactory.mDownloadOp.updateOrAddDownloadRecords(new ArrayList<DownloadObject>(Arrays.asList(download)));
        assertEquals(1, DataBaseFactory.mDownloadOp.getDownloadObjects().size());

        // The trailing null in the list does not stop the delete of the real entry.
        DataBaseFactory.mDownloadOp.deleteDownloadRecordByAlbumIdAndTvId(new ArrayList<DownloadObject>(Arrays.asList(download, null)));
        assertEquals(0, DataBaseFactory.mDownloadOp.getDownloadObjects().size());
    }
}
