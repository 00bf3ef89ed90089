/*
 * Runs the GetAlbum task against the server's Hessian service and checks the Response handed to
 * its callback. A known id gives a decoded album with its episodes and streams, and an unknown id
 * gives a network-error code. getAlbum blocks the test thread by polling the main looper until the
 * callback fills its one-slot array, then unwraps the first callback argument as the Response.
 * HessianHandler.RECEIVED is read to confirm which remote method and id were called.
 */
package org.velreren.android.corejar.thread.hessiantask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import hessian._A;
import hessian._T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;

import server.HessianHandler;

/** GetAlbum through DelegateController's Hessian call, against the stand-in server's Hessian service. */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class GetAlbumTest {

    private Response getAlbum(String albumId) throws Exception {
        QYVideoLib.s_globalContext = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous callback hand its arguments out, and the slot
        // still being null means no callback yet.
        final Object[][] result = new Object[1][];
        GetAlbum task = new GetAlbum(RuntimeEnvironment.getApplication(), "getAlbum",
                new IDataTask.AbsOnAnyTimeCallBack() {
                    @Override
                    public void onPostExecuteCallBack(Object... objs) {
                        result[0] = objs;
                    }
                }, Constants.SCREEN_STATUS.SCREEN_DEFAULT);
        // Only the first argument carries the album id; the other four are passed as empty strings
        // or zeros.
        task.execute(albumId, "", "", "0", "0");
        // Up to 1000 rounds of 10 ms, about ten seconds, since a Hessian round trip may take
        // longer than the plain HTTP waits elsewhere.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result[0]);
        return (Response) result[0][0];
    }

    @Test
    public void getAlbumReturnsTheRemoteAlbumOrTheError() throws Exception {
        Response response = getAlbum("10203");
        assertEquals(Response.RESPONSE_OK, response.getResponseCode());
        _A album = (_A) response.getResponseData();
        assertEquals("10203", album._id);
        assertEquals("Spring Letters", album._t);
        assertEquals(24, album._tvs);
        _T first = (_T) album.tv.get(0);
        assertEquals("10203001", first._id);
        assertEquals(3, first.res.size());
        String call = HessianHandler.RECEIVED.get(HessianHandler.RECEIVED.size() - 1);
        // The last recorded call is checked only at its ends, the "ga getAlbum_" prefix and the id
        // suffix, so whatever sits between them may vary.
        assertTrue(call, call.startsWith("ga getAlbum_") && call.endsWith(" 10203"));

        // an album that this SDK doesn't carry is a fault of the service
        response = getAlbum("10202");
        assertEquals(Response.RESPONSE_NETWORK_ERROR, response.getResponseCode());
    }
}
