package com.iqiyi.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.social.data.Comment;
import com.iqiyi.social.data.Star;
import com.iqiyi.social.impl.SocialApiFactoryImpl;
import com.iqiyi.social.report.ReportEngine;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3: the social API (comments, feeds, likes, stars) against a loopback server, and the log
 * report engine whose strategies decide when a batch of call reports is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialApiTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<String> logBatches = new CopyOnWriteArrayList<String>();

    private static final String OK = "{\"code\":\"A00000\"}";

    private String answer(String path, String query, String body) throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        if (path.endsWith("/get_config")) {
            String get = "\"method\":\"GET\",\"para\":\"?contentid=contentid_PLACEHOLDER_&tvid=tvid_PLACEHOLDER_&aid=aid_PLACEHOLDER_&page=page_PLACEHOLDER_\"";
            String post = "\"method\":\"POST\",\"para\":\"\"";
            return "{\"code\":\"A00000\",\"data\":{\"version\":\"3\",\"g3UpdateInterval\":\"3600s\",\"wifiUpdateInterval\":\"3600s\","
                    + "\"comment\":{\"get\":{" + get + ",\"url\":\"" + base + "/comment/get\"},\"add\":{" + post + ",\"url\":\"" + base + "/comment/add\"}},"
                    + "\"feed\":{\"get\":{" + get + ",\"url\":\"" + base + "/feed/get\"},\"addTweet\":{" + post + ",\"url\":\"" + base + "/feed/add\"}},"
                    + "\"like\":{\"add\":{" + post + ",\"url\":\"" + base + "/like/add\"}},"
                    + "\"star\":{\"topStar\":{" + post + ",\"url\":\"" + base + "/star/top\"},\"getStarList\":{" + get + ",\"url\":\"" + base + "/star/list\"}},"
                    + "\"log\":{\"log\":{" + post + ",\"url\":\"" + base + "/log\"}}}}";
        }
        if (path.endsWith("/get_log_config")) {
            // star calls are never logged (0%); a batch goes out past 150 bytes or 1 s after a report.
            return "{\"code\":\"A00000\",\"data\":{\"version\":\"5\",\"g3UpdateInterval\":\"3600s\",\"wifiUpdateInterval\":\"3600s\","
                    + "\"probability_strategy\":[{\"title0\":\".*\",\"title1\":\"star\",\"title2\":\".*\",\"probability\":\"0%\"}],"
                    + "\"data_size_strategy\":{\"data_size\":\"150\"},\"time_interval_strategy\":{\"time_interval\":\"1s\"}}}";
        }
        String user = "{\"uid\":\"7\",\"uname\":\"ann\",\"gender\":\"0\",\"icon\":\"i\",\"profileUrl\":\"p\"}";
        if (path.equals("/comment/get")) {
            return "{\"code\":\"A00000\",\"data\":{\"nums\":2,\"list\":[{\"contentid\":\"c1\",\"txt\":\"first\",\"addtime\":\"1\",\"userInfo\":" + user
                    + "},{\"contentid\":\"c2\",\"txt\":\"second\",\"addtime\":\"2\",\"userInfo\":" + user + "}]}}";
        }
        if (path.equals("/feed/get")) {
            return "{\"code\":\"A00000\",\"data\":{\"totalNum\":1,\"feed\":[{\"userInfo\":" + user + ",\"txt\":\"nice\",\"contentid\":\"f1\",\"addtime\":\"3\","
                    + "\"counterList\":{\"replies\":4,\"likes\":5,\"forwards\":6},\"sourceInfo\":{\"text\":\"app\",\"link\":\"l\"}}]}}";
        }
        if (path.equals("/star/top")) {
            return "{\"code\":\"A00000\",\"data\":{\"count\":42}}";
        }
        if (path.equals("/star/list")) {
            StringBuilder star = new StringBuilder("{");
            for (String k : new String[] {"aid", "awards", "birthday", "blood_type", "bwh", "cid", "constellation", "country", "en_name",
                    "former_name", "height", "hobby", "imdb", "job", "picture_url", "review", "score", "scorenum", "summary", "works",
                    "poster_large", "poster_middle", "poster_small"}) {
                star.append('"').append(k).append("\":\"x\",");
            }
            star.append("\"name\":\"Bo\",\"sex\":\"1\",\"topCount\":\"9\",\"trampleCount\":\"1\"}");
            return "{\"code\":\"A00000\",\"data\":{\"s1\":" + star + "}}";
        }
        if (path.equals("/log")) {
            logBatches.add(URLDecoder.decode(body.substring(body.indexOf("log=") + 4), "utf-8"));
        }
        return OK;
    }

    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            try {
                InputStream in = x.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
                String path = x.getRequestURI().getPath();
                requests.add(x.getRequestMethod() + " " + path + "?" + x.getRequestURI().getQuery() + " " + buf);
                byte[] out = answer(path, x.getRequestURI().getQuery(), buf.toString("utf-8")).getBytes("utf-8");
                x.sendResponseHeaders(200, out.length);
                OutputStream os = x.getResponseBody();
                os.write(out);
                os.close();
            } catch (Exception e) {
                x.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The settings the code reads: the API definition URL and the log strategy URL.
        Field def = SocialApiFactoryImpl.class.getDeclaredField("sSocialApiDefinition");
        def.setAccessible(true);
        Object definition = def.get(null);
        definition.getClass().getMethod("setSocialApiDefUrl", String.class).invoke(definition, base + "/qx_api/comment/mobile/get_config");
        Field fac = ReportEngine.class.getDeclaredField("mReportStrategyFactory");
        fac.setAccessible(true);
        Object factory = fac.get(ReportEngine.getInstance());
        Method set = factory.getClass().getMethod("setSocialApiDefUrl", String.class);
        set.invoke(factory, base + "/qx_api/comment/mobile/get_log_config");
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void apisTalkToServerAndReportsGoOutInBatches() throws Exception {
        startServer();
        SocialApiFactory factory = SocialApiFactory.getInstance();

        CommentApi.CommentPackage comments = factory.createCommentApi().get("tv1", 1, 10);
        assertEquals(2, comments.getTotalCommentCount());
        List<Comment> list = comments.getCommentList();
        assertEquals("first", list.get(0).getContent());
        assertEquals("ann", list.get(1).getUserInfo().getName());
        assertTrue(requests.toString(), requests.toString().contains("GET /comment/get?contentid=tv1"));
        // data size: two reports pass 150 bytes, so the first batch goes out at once
        factory.createCommentApi().add("7", "ck", "u", "d", "tv1", "hello", "app", "android");
        assertEquals(1, logBatches.size());
        assertTrue(logBatches.get(0).contains("social_api_android comment get "));
        assertTrue(logBatches.get(0).contains("social_api_android comment add "));
        assertTrue(requests.toString().contains("comment=hello"));

        FeedApi.FeedPackage feeds = factory.createFeedApi().get("tv1", 1, 10, FeedApi.FeedSortBy.HOT, FeedApi.FeedType.SHORT_REVIEW);
        assertEquals("nice", feeds.getThisPageFeeds().get(0).getText());
        assertEquals(5, feeds.getThisPageFeeds().get(0).getAttachInfo().getLikeCount());
        factory.createFeedApi().add("7", "ck", "u", "d", "tv1", "a1", "great", "app", "android");
        factory.createLikeApi().add("7", "ck", "u", "d", "tv1", "app", "android");
        assertTrue(requests.toString().contains("POST /like/add"));

        StarApi stars = factory.createStarApi();
        assertEquals(42, stars.topStar("7", "ck", "u", "d", "a1", "app", "android"));
        List<Star> starList = stars.getStarList("a1");
        assertEquals("Bo", starList.get(0).getName());
        assertEquals(9, starList.get(0).getTopCount());

        // time interval: the rest goes out within a second, and probability 0% kept star calls out
        long end = System.currentTimeMillis() + 5000;
        while (!String.valueOf(logBatches).contains("like add") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        String all = String.valueOf(logBatches);
        assertTrue(all, all.contains("social_api_android feed get ") && all.contains("social_api_android like add "));
        assertFalse(all, all.contains(" star "));
    }
}
