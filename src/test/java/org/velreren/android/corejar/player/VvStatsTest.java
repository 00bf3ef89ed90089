/*
 * Checks two parts of the play statistics. VvFailureCache appends an entry to a file and reads it
 * back with a trailing newline. PlayStatistics renders itself as tab-separated columns whose flags
 * follow markFinished.
 */
package org.velreren.android.corejar.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;

/** The play stats record and the file that keeps the records not yet sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VvStatsTest {

    @Test
    public void shortStoredEntryIsReadBack() {
        VvFailureCache cache = VvFailureCache.getInstance(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        // The cache comes from getInstance over the app's files directory, so it is deleted first
        // to drop entries left in that file.
        cache.delete();
        cache.append("0\t20140101\tshort");
        assertEquals("0\t20140101\tshort\n", cache.read());
    }

    @Test
    public void finishedPlayWithoutSeekIsReportedFinished() {
        QYVideoLib.s_globalContext = RuntimeEnvironment.getApplication();
        PlayStatistics stats = new PlayStatistics(QYVideoLib.s_globalContext, "key", "", new Object[0]);
        stats.markFinished();
        // Columns are counted from zero, so index 18 is the nineteenth tab-separated field.
        String[] columns = stats.toString().split("\t");
        assertEquals("0", columns[18]); // hasSeeked
        assertEquals("1", columns[19]); // isFinished
    }
}
