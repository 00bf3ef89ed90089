package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.thread.IDataTask;

/** The Iface HTTP tasks end to end against a loopback server that answers from the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IfaceTasksTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        QYVideoLib.mInitApp = new InitApp();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", ex -> {
            try {
                answer(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                throw t;
            }
        });
        server.start();
        // The tasks read their host from URLConstants, the setting initApp itself changes.
        URLConstants.setIfaceHost("127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        java.util.Map<String, String> query = new java.util.HashMap<String, String>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = ex.getRequestURI().getPath();
        String body;
        int status = 200;
        if (path.endsWith("/initApp")) {
            // did comes wrapped in 8 characters on each side; ts_type echoes the client's ts.
            String respcode = "YOUR_MKEY".equals(query.get("key")) ? "0" : "1";
            body = "{\"response\":{\"header\":{\"respcode\":" + respcode + "},\"result\":{\"did\":\"XXXXXXXXdid-"
                    + query.get("init_type") + "YYYYYYYY\",\"ts_type\":\"ts-" + query.get("ts")
                    + "\",\"taguptime\":\"77\",\"start\":{\"s_p_d\":\"2026-01-01\"},\"version\":{\"newversion\":\"9.9\",\"type\":2}}}}";
        } else if (path.endsWith("/suggestIface") && !"broken".equals(query.get("keyword"))) {
            String keyword = query.get("keyword");
            int size = Integer.parseInt(query.get("page_size"));
            StringBuilder list = new StringBuilder();
            for (int i = 1; i <= size; i++) {
                list.append(i > 1 ? "," : "").append("{\"aid\":").append(100 + i).append(",\"aname\":\"")
                        .append(keyword).append(' ').append(i).append("\",\"cname\":\"tv\"}");
            }
            body = "{\"response\":{\"header\":{\"respcode\":0},\"result\":{\"event_id\":\"ev\",\"suggests\":{\"suggest\":["
                    + list + "]}}}}";
        } else {
            status = 500;
            body = "error";
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Runs a task and waits for its callback on the main thread. */
    private Object[] run(BaseIfaceDataTask task, final boolean[] failed, Object... params) throws Exception {
        final Object[][] result = new Object[1][];
        task.todo(app, "test", new IDataTask.AbsOnAnyTimeCallBack() {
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
    public void initAppFillsTheSdkModel() throws Exception {
        // The start reads the partner settings from the manifest; initApp sends the key.
        QYVideoLib.initThirdPartnerConfiguration(app);
        assertEquals("GPhone_sdk_oppo", QYVideoLib.getThirdPartnerPlatform());
        IfaceInitAppTask task = new IfaceInitAppTask();
        boolean[] failed = new boolean[1];
        Object[] answer = run(task, failed, "1", "0", "0", "", "");
        task.paras(app, answer[0]);

        InitApp init = QYVideoLib.mInitApp;
        assertEquals(0, init.respcode);
        assertEquals("did-1", init.did);
        assertEquals("ts-" + org.velreren.android.corejar.utils.Utility.getTSTypeFormatHF(), init.tsType);
        assertEquals("77", init.taguptime);
        assertEquals("2026-01-01", init.start.s_p_d);
        assertEquals("9.9", init.version.newversion);
        assertEquals(init.tsType, QYVideoLib.getPlayTypeUseInitApp());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchSuggestParsesAnswerAndReportsErrors() throws Exception {
        IfaceSearchSuggestTask task = new IfaceSearchSuggestTask();
        boolean[] failed = new boolean[1];
        // A request holds its key until its answer is handed on.
        assertEquals(true, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        assertEquals(false, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        Object[] answer = run(task, failed, "kw", "3");
        assertEquals(true, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        List<SearchSuggest> list = (List<SearchSuggest>) task.paras(app, answer[0]);
        assertEquals("answer " + answer[0], false, failed[0]);
        assertEquals(3, list.size());
        assertEquals("kw 3", list.get(2).getAname());
        assertEquals(103, list.get(2).getAid());
        assertEquals("ev", list.get(0).getEvent_id());

        Object[] error = run(task, failed, "broken", "3");
        assertEquals(true, failed[0]);
        assertEquals(500, error[0]);
        assertNull(task.paras(app, error[0]));
    }
}
