/*
 * Feeds CodeRateInfo.getResourceInfoByType hand-built JSON answers and checks the return value and
 * the fields it fills. The answer helper nests one episode object under album "7", episode "71",
 * with the download type in settings.
 */
package com.iqiyi.video.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download-info answer decides how an episode is fetched (MixTaskCallBack): which addresses
 * count for each dl_type, and when the server forbids the download.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeRateInfoTest {

    private static String answer(int dlType, String tv) {
        return "{\"settings\":{\"dl_type\":" + dlType + "},\"albums\":{\"7\":{\"_t\":\"Album\",\"_pc\":0,"
                + "\"tv\":{\"71\":" + tv + "}}}}";
    }

    /**
     * Offers both download addresses, an order number of 3 and a vid, so each download type can
     * show which ones it keeps.
     */
    private static final String TV = "{\"_img\":\"i\",\"_durl\":\"http://d/71\",\"f4v_url\":\"http://f/71\","
            + "\"_od\":3,\"_dn\":60,\"_v\":\"v71\"}";

    @Test
    public void addressesFollowTheDownloadType() {
        CodeRateInfo mp4Only = new CodeRateInfo("7", "71");
        assertTrue(mp4Only.getResourceInfoByType(answer(1, TV), 0));
        assertEquals("http://d/71", mp4Only.mp4_url);
        assertNull(mp4Only.f4v_url); // type 1 is a plain HTTP download whatever else is offered
        assertEquals(3, mp4Only.episode);
        assertEquals("v71", mp4Only.vid);

        // Type 2 keeps the f4v address and also the plain one.
        CodeRateInfo f4v = new CodeRateInfo("7", "71");
        assertTrue(f4v.getResourceInfoByType(answer(2, TV), 0));
        assertEquals("http://f/71", f4v.f4v_url);
        assertEquals("http://d/71", f4v.mp4_url);

        // Type 0 makes the call return false and sets forbidDownload.
        CodeRateInfo forbidden = new CodeRateInfo("7", "71");
        assertFalse(forbidden.getResourceInfoByType(answer(0, TV), 0));
        assertTrue(forbidden.forbidDownload);

        // An episode id absent from the answer, or an empty answer, makes the call return false.
        CodeRateInfo otherEpisode = new CodeRateInfo("7", "72");
        assertFalse(otherEpisode.getResourceInfoByType(answer(1, TV), 0));
        assertFalse(new CodeRateInfo("7", "71").getResourceInfoByType("", 0));
    }
}
