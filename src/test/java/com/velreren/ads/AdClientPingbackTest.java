/*
 * Drives one ad through AdClient, from a JSON mixer whose tracking URLs point at the local server
 * that ServerTestRunner runs. It checks that each impression and quartile URL is hit and that
 * sendPingback posts one JSON record of the load and ad events. The server's received list belongs
 * to classes outside Robolectric's sandbox, so it is fetched by reflection into the static
 * received field that waitFor scans. That field must be set before waitFor runs, and parseMixer
 * must run before the ad events that use its slot.
 */
package com.velreren.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AdsHandler;
import server.StandInServer;

/**
 * An ad's impression, quartile and stop events fire their tracking URLs, and the batch
 * goes to the ad pingback server as one JSON pingback.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class AdClientPingbackTest {

    /** What the stand-in ad servers received; the server runs outside Robolectric's sandbox. */
    private static List<String> received;

    /**
     * Returns the first received line starting with the prefix, idling the main looper and
     * sleeping 50 ms between scans for at most 15 s. It returns null on timeout, so callers do the
     * asserting.
     */
    private static String waitFor(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Locks on the list itself while iterating, so lines appended by the server's threads
            // under the same lock don't break the loop.
            synchronized (received) {
                for (String r : received) {
                    if (r.startsWith(prefix)) {
                        return r;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adEventsAreTrackedAndSentAsOnePingback() throws Exception {
        // ServerTestRunner started the server with the classes outside the sandbox
        ClassLoader outside = ClassLoader.getSystemClassLoader();
        Class<?> handler = outside.loadClass(AdsHandler.class.getName());
        // A direct AdsHandler.RECEIVED would name the sandbox's own copy of the class, which the
        // server never fills; the copy loaded by the system class loader holds the server's list.
        received = (List<String>) handler.getField("RECEIVED").get(null);
        received.clear();
        // start is static and returns the port it listens on; all tracking URLs below are built
        // from it.
        int port = (Integer) outside.loadClass(StandInServer.class.getName()).getMethod("start").invoke(null);
        String track = "http://127.0.0.1:" + port + "/ad/track/";
        // One slot of type 1, 30 s long, holding one 15 s ad with adOrder 1. It has two impression
        // URLs, one per quartile event and one on completion. The cupid impression carries b=5.
        String mixer = "{\"videoEventId\":\"ve1\",\"slots\":[{\"type\":1,\"startTime\":0,\"duration\":30,\"ads\":[{"
                + "\"adOrder\":1,\"orderItemId\":\"o1\",\"impressionId\":\"i1\",\"duration\":15,\"priority\":1,"
                + "\"impressionTracking\":{\"thirdPartyTracking\":[\"" + track + "imp3?x=1\"],\"cupidTracking\":[\"" + track
                + "impc?a=1&b=5&c=ch\"]},\"eventTracking\":{\"firstQuartile\":[\"" + track + "q1\"],\"midpoint\":[\"" + track
                + "mid\"],\"thirdQuartile\":[\"" + track + "q3\"],\"complete\":[\"" + track + "done\"]}}]}]}";

        AdClient.init2(RuntimeEnvironment.getApplication());
        AdClient client = new AdClient("u1", "p1", "a1", "4.9.1", "udid1");
        client.onLoad();
        client.parseMixer(mixer, "tv1", "v1", "ch");
        int ad = 0; // slot 0, item 0
        assertEquals(1, client.getAdInfos(0).size());
        // Each event takes the ad index 0 from above; start fires both impression URLs, and the
        // quartile calls fire their own.
        client.onAdStart(ad);
        client.onFirstQuartile(ad);
        client.onMidpoint(ad);
        client.onThirdQuartile(ad);
        client.onAdStop(ad);

        for (String path : new String[] {"imp3", "impc", "q1", "mid", "q3", "done"}) {
            assertTrue(path + " " + received, waitFor("track /ad/track/" + path) != null);
        }
        // the Cupid impression's b is moved by the seconds since the mixer came (5 + 0..2 here)
        java.util.regex.Matcher b = java.util.regex.Pattern.compile("b=(\\d+)").matcher(waitFor("track /ad/track/impc"));
        // The cupid impression's b arrives as 5 plus the seconds since the mixer came, so 5 to 7
        // allows for up to 2 s of test time.
        assertTrue(b.find() && Integer.parseInt(b.group(1)) >= 5 && Integer.parseInt(b.group(1)) <= 7);

        client.sendPingback();
        String pingback = waitFor("pingback ");
        assertTrue(String.valueOf(received), pingback != null);
        // Drops the 9-character "pingback " prefix that the server adds and parses the rest as
        // JSON.
        JSONObject json = new JSONObject(pingback.substring("pingback ".length()));
        assertEquals("p1", json.getString("playerId"));
        assertEquals("ve1", json.getString("videoEventId"));
        JSONArray mixerEvents = json.getJSONArray("mixer");
        // onLoad and parseMixer give the first two mixer entries, load then success.
        assertEquals("load", mixerEvents.getJSONObject(0).getString("act"));
        assertEquals("success", mixerEvents.getJSONObject(1).getString("act"));
        List<String> acts = new ArrayList<String>();
        JSONArray events = json.getJSONArray("ad");
        for (int i = 0; i < events.length(); i++) {
            acts.add(events.getJSONObject(i).getString("act"));
            // Every ad event carries the identical data value "1/1;15/30".
            assertEquals("1/1;15/30", events.getJSONObject(i).getString("data"));
        }
        for (String act : new String[] {"adstart", "ad1q", "admid", "ad3q", "adstop"}) {
            assertTrue(acts.toString(), acts.contains(act));
        }
        // The inventory sent back echoes the mixer's slot, with its one ad's adOrder still 1.
        assertEquals(1, json.getJSONArray("adInventory").getJSONObject(0).getJSONArray("ads").getJSONObject(0).getInt("adOrder"));
    }
}
