/*
 * Plain JUnit with no Robolectric: fills PlayerDataCache's download map with finished downloads of
 * two albums, then asks for one album's finished downloads, which come back as _A entries.
 */
package org.velreren.android.corejar;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.velreren.android.corejar.database.DownloadObjectFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;

import hessian._A;

/** The downloads the player lists as an album's episodes. */
public class PlayerDataCacheTest {

    /**
     * Only the album id, episode id and FINISHED status differ from the factory default.
     */
    private static DownloadObject finished(String albumId, String tvId) {
        DownloadObject d = DownloadObjectFactory.createDefault();
        d.albumId = albumId;
        d.tvId = tvId;
        d.status = DownloadStatus.FINISHED;
        return d;
    }

    @Test
    public void finishedDownloadsBelongToTheAlbumOnly() {
        PlayerDataCache cache = new PlayerDataCache();
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("33~331", finished("33", "331"));
        // "133" ends in "33", so matching by suffix or substring would wrongly add this entry.
        map.put("133~1331", finished("133", "1331"));
        cache.setDownloadMap(map);

        List<_A> list = cache.getFinishedDownloads("33");
        assertEquals(1, list.size());
        // The episode id comes back in the _A's tv_id.
        assertEquals("331", list.get(0).tv_id);
    }
}
