package com.iqiyi.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.social.data.Feed;
import com.iqiyi.social.data.Star;
import com.iqiyi.social.impl.SocialApiDefinition;
import com.iqiyi.social.report.ReportStrategyFactoryImpl;
import com.oppo.video.start.ServerTestRunner;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import server.SocialHandler;

/**
 * The social API (comments, feeds, likes, stars) against the stand-in server, and the log
 * report engine whose strategies (the server's: star calls 0%, 150 bytes, 1 s) decide when a batch
 * of call reports is sent.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class SocialApiTest {

    @Test
    public void apisTalkToServerAndReportsGoOutInBatches() throws Exception {
        SocialApiFactory factory = SocialApiFactory.getInstance();
        List<String> logBatches = SocialHandler.RECEIVED;

        long asked = System.currentTimeMillis();
        factory.createCommentApi().add("7", "ck", "u", "d", "10101001", "hello", "42", "2");
        CommentApi.CommentPackage comments = factory.createCommentApi().get("10101001", 1, 10);
        boolean intervalPassed = System.currentTimeMillis() - asked >= 1000;
        assertEquals(1, comments.getTotalCommentCount());
        assertEquals("hello", comments.getCommentList().get(0).getContent());
        assertEquals("user 7", comments.getCommentList().get(0).getUserInfo().getName());
        // data size: two reports pass 150 bytes, so the first batch goes out at once; only if the two
        // calls took the 1 s interval can its timer (real time) have sent the first report alone before
        assertTrue(String.valueOf(logBatches), logBatches.size() == 1 || (intervalPassed && logBatches.size() == 2));
        assertTrue(logBatches.get(0).contains("social_api_android comment add "));
        assertTrue(logBatches.get(logBatches.size() - 1).contains("social_api_android comment get "));

        // as the player posts a short review (video id, episode id) and reads them by episode
        factory.createFeedApi().add("7", "ck", "u", "d", "10201", "10201001", "great", "42", "2");
        Feed feed = factory.createFeedApi().get("10201001", 1, 20, FeedApi.FeedSortBy.ADD_TIME, FeedApi.FeedType.SHORT_REVIEW)
                .getThisPageFeeds().get(0);
        assertEquals("great", feed.getText());
        factory.createLikeApi().add("7", "ck", "u", "d", feed.getContentId(), "42", "2");
        feed = factory.createFeedApi().get("10201001", 1, 5, FeedApi.FeedSortBy.HOT, FeedApi.FeedType.SHORT_REVIEW)
                .getThisPageFeeds().get(0);
        assertEquals(1, feed.getAttachInfo().getLikeCount());

        StarApi stars = factory.createStarApi();
        List<Star> starList = stars.getStarList("10101");
        assertEquals("Chen Jun", starList.get(0).getName());
        assertEquals("Mei Lan", starList.get(1).getName());
        assertEquals(1, stars.topStar("7", "ck", "u", "d", starList.get(1).getAid(), "42", "2"));
        assertEquals(1, stars.getStarList("10101").get(1).getTopCount());

        // time interval: the rest goes out within a second, and probability 0% kept star calls out
        long end = System.currentTimeMillis() + 20000;
        while (!String.valueOf(logBatches).contains("like add") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        String all = String.valueOf(logBatches);
        assertTrue(all, all.contains("social_api_android feed get ") && all.contains("social_api_android like add "));
        assertFalse(all, all.contains(" star "));
    }

    @Test
    public void configsTheServerConfirmsAsCurrentAreNotFetchedAgainOnEachCall() throws Exception {
        int[] fetches = {0};
        SocialApiDefinition definition = new SocialApiDefinition() {
            @Override
            protected JSONObject fetchNetConfigObject(String currentVersion) throws IOException, JSONException {
                fetches[0]++;
                return super.fetchNetConfigObject(currentVersion);
            }
        };
        assertNotNull(definition.getApiDefinition("comment", "get"));
        // fetched longer ago than its update interval: the server answers that the version is current
        java.lang.reflect.Field fetched = SocialApiDefinition.class.getDeclaredField("mPrefetchTime");
        fetched.setAccessible(true);
        fetched.set(definition, 0L);
        assertNotNull(definition.getApiDefinition("comment", "get"));
        assertNotNull(definition.getApiDefinition("comment", "add"));
        assertEquals(2, fetches[0]);
        // the call-report strategy, the same way
        int[] strategyFetches = {0};
        ReportStrategyFactoryImpl strategies = new ReportStrategyFactoryImpl() {
            @Override
            protected JSONObject fetchNetConfigObject(String currentVersion) throws IOException, JSONException {
                strategyFetches[0]++;
                return super.fetchNetConfigObject(currentVersion);
            }
        };
        assertNotNull(strategies.createReportStrategy());
        fetched = ReportStrategyFactoryImpl.class.getDeclaredField("mPrefetchTime");
        fetched.setAccessible(true);
        fetched.set(strategies, 0L);
        assertFalse(strategies.isReprotStrategyChanged());
        assertFalse(strategies.isReprotStrategyChanged());
        assertEquals(2, strategyFetches[0]);
    }
}
