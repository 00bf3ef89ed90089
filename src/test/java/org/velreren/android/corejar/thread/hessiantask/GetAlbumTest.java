package org.velreren.android.corejar.thread.hessiantask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;

import hessian.IfaceImpl;
import hessian._A;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.Constants;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.thread.IDataTask;

/** GetAlbum through DelegateController's Hessian call, against a loopback Hessian service. */
@RunWith(HessianTestRunner.class)
@Config(application = Application.class)
public class GetAlbumTest {
    private HttpServer server;
    private final StringBuilder calledHeader = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        QYVideoLib.s_globalContext = RuntimeEnvironment.getApplication();
        // The service's getAlbum: an album named after the id it is asked for.
        IfaceImpl service = (IfaceImpl) Proxy.newProxyInstance(IfaceImpl.class.getClassLoader(),
                new Class<?>[] { IfaceImpl.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getAlbum") && args.length == 7) {
                        _A album = new _A();
                        album._id = (String) args[0];
                        album._t = "Album " + args[0];
                        album._tvs = 12;
                        return album;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        // Hessian finds its serializers through the thread's class loader: the test's own here.
        Thread.currentThread().setContextClassLoader(GetAlbumTest.class.getClassLoader());
        final HessianSkeleton skeleton = new HessianSkeleton(service, IfaceImpl.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/php/xyz/iface/", ex -> {
            Thread.currentThread().setContextClassLoader(GetAlbumTest.class.getClassLoader());
            calledHeader.append(ex.getRequestHeaders().getFirst("m"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                skeleton.invoke(ex.getRequestBody(), out);
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            ex.sendResponseHeaders(200, out.size());
            ex.getResponseBody().write(out.toByteArray());
            ex.close();
        });
        server.start();
        URLConstants.setIface2Host("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private Response getAlbum(String albumId) throws Exception {
        final Object[][] result = new Object[1][];
        GetAlbum task = new GetAlbum(RuntimeEnvironment.getApplication(), "getAlbum",
                new IDataTask.AbsOnAnyTimeCallBack() {
                    @Override
                    public void onPostExecuteCallBack(Object... objs) {
                        result[0] = objs;
                    }
                }, Constants.SCREEN_STATUS.SCREEN_DEFAULT);
        task.execute(albumId, "", "", "0", "0");
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result[0]);
        return (Response) result[0][0];
    }

    @Test
    public void getAlbumReturnsTheRemoteAlbumOrTheNetworkError() throws Exception {
        Response response = getAlbum("202");
        assertEquals(Response.RESPONSE_OK, response.getResponseCode());
        _A album = (_A) response.getResponseData();
        assertEquals("202", album._id);
        assertEquals("Album 202", album._t);
        assertEquals(12, album._tvs);
        assertEquals("ga", calledHeader.toString());

        server.stop(0);
        server = null;
        response = getAlbum("203");
        assertEquals(Response.RESPONSE_NETWORK_ERROR, response.getResponseCode());
    }
}
