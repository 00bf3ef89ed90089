package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.InitApp;
import org.velreren.android.corejar.model.SearchSuggest;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.http.RequestClient;
import org.velreren.basecore.http.RequestConfig;
import org.velreren.basecore.http.ResultCallback;

/** The Iface HTTP tasks end to end against the stand-in server (stubs/server/CoreHandler). */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class IfaceTasksTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        QYVideoLib.mInitApp = new InitApp();
    }

    /** Runs a task and waits for its callback on the main thread. */
    private Object[] run(BaseIfaceDataTask task, final boolean[] failed, Object... params) throws Exception {
        // The one-slot array carries the callback arguments out of the anonymous class; null means
        // no callback yet.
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
        // Up to 500 rounds of 10 ms, about five seconds, running posted main-looper work in each
        // round.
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
        // The asserts below read the parsed values from the global QYVideoLib.mInitApp, which
        // paras fills.
        task.paras(app, answer[0]);

        InitApp init = QYVideoLib.mInitApp;
        assertEquals(0, init.respcode);
        // The server wraps the device id in 8 characters on each side; the client strips them.
        assertEquals(Utility.getIMEI(app), init.did);
        assertEquals(Utility.getTSTypeFormatHF(), init.tsType);
        assertEquals("3", init.taguptime);
        assertEquals(init.tsType, QYVideoLib.getPlayTypeUseInitApp());
    }

    @Test
    public void exceptionLogSendsThePhoneKeyAndTheExceptionText() {
        QYVideoLib.initThirdPartnerConfiguration(app);
        // The player reports a play error as "<play address>##<what>,<extra>".
        String error = "http://media.example/10101001.mp4##1,-1004";
        // getUrl only builds the request address and nothing is sent. The address is parsed with
        // Uri, whose getQueryParameter returns each value decoded.
        Uri url = Uri.parse(new IfaceExceptionLogTask().getUrl(app, error, 10101001, 10101, "10.0.0.1"));
        assertEquals(QYVideoLib.param_mkey_phone, url.getQueryParameter("key"));
        // The error text, with its "##" and comma, comes back unchanged after query encoding and
        // decoding.
        assertEquals(error, url.getQueryParameter("exception"));
        assertEquals("10101001", url.getQueryParameter("tvId"));
    }

    @Test
    public void requestWithNoParserGetsTheAnswerText() throws Exception {
        // The default config, caching on, and no parser: the answer comes back as its text.
        final Object[] result = new Object[1];
        // The server's base address is read from the video.server.base system property.
        RequestClient.getInstance().execute(RequestConfig.create(System.getProperty("video.server.base") + "/api/heartbeat/strategy"),
                new ResultCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object s) {
                        result[0] = s;
                    }

                    @Override
                    public void onFailure(int s, Object s2) {
                        result[0] = "failed " + s;
                    }
                });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no callback", result[0]);
        // With no parser the success value is the raw body text, so it is parsed here as JSON and
        // the second entry of times is checked.
        assertEquals("21:00", new JSONObject((String) result[0]).getJSONArray("times").getString(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchSuggestParsesAnswerAndReportsErrors() throws Exception {
        IfaceSearchSuggestTask task = new IfaceSearchSuggestTask();
        boolean[] failed = new boolean[1];
        // A request holds its key until its answer is handed on.
        assertEquals(true, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        assertEquals(false, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        Object[] answer = run(task, failed, "DRAGON", "5");
        assertEquals(true, QYVideoLib.mSyncRequestManager.isCanRequest("test"));
        List<SearchSuggest> list = (List<SearchSuggest>) task.paras(app, answer[0]);
        assertEquals("answer " + answer[0], false, failed[0]);
        assertEquals(2, list.size());
        assertEquals("Dragon Gate", list.get(0).getAname());
        assertEquals(10101, list.get(0).getAid());
        assertEquals("Movies", list.get(0).getCname());
        assertEquals("Little Dragon", list.get(1).getAname());
        assertEquals("suggest-dragon", list.get(1).getEvent_id());

        // No keyword: the server refuses the request, and the failure callback gets its status.
        Object[] error = run(task, failed, "", "3");
        assertEquals(true, failed[0]);
        assertEquals(400, error[0]);
        // paras given a status code instead of a body returns null.
        assertNull(task.paras(app, error[0]));
    }
}
