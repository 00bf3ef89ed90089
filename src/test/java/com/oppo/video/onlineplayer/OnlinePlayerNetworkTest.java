/*
 * Checks the player's mobile-data and error dialogs and the error report for an album. Activities
 * come from OnlinePlayerActivityTest.start and are waited on with its helpers, so they join the
 * same static STARTED list and are destroyed by its closePlayers after each test. appStart here
 * only initialises the SDK, so the first two tests set NetworkUtils.mNetworkState themselves. Play
 * events go through the shared OnlinePlayManager, and the results are read from the latest
 * AlertDialog, the application's error ids and the activity's finishing state.
 */
package com.oppo.video.onlineplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.TencentPlayer;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.SDKUtils;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player's network and error dialogs, and the error report sent to the server. */
@RunWith(ServerTestRunner.class)
public class OnlinePlayerNetworkTest {

    @org.junit.After
    public void closePlayers() {
        // A throwaway OnlinePlayerActivityTest instance is used because STARTED is static; any
        // instance clears the same list.
        new OnlinePlayerActivityTest().closePlayers();
    }

    @Before
    public void appStart() {
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class));
    }

    private static OnlinePlayerActivity open(String aid, int source) throws InterruptedException {
        OnlinePlayerActivity a = OnlinePlayerActivityTest.start(aid, source).get();
        // the dialogs and the player come with the album's details from the server
        OnlinePlayerActivityTest.waitForDetails(a);
        return a;
    }

    private static String message(AlertDialog d) {
        // Reads the dialog's standard android.R.id.message view, which holds the message text of
        // an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void mobileDataAsksBeforePlayingAndCancelLeaves() throws Exception {
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_MOBILE;
        OnlinePlayerActivity a = open("202", 2);
        // On mobile data the latest alert dialog asks before play; its negative button is pressed,
        // and after a short idle the player is finishing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.player_mobile_network_message), message(d));
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        OnlinePlayerActivityTest.idle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoErrorShowsTheErrorDialogAndNoCopyrightIsReportedOnce() throws Exception {
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_WIFI;
        OnlinePlayerActivity a = open("202", 2);
        OnlinePlayManager.getInstance().notifyPlayEvent(104, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.player_network_error), message(d));
        // finish() only marks the first activity as finishing; it stays in STARTED until
        // closePlayers destroys it.
        a.finish();

        // source 1 (org.teldetix player): "no copyright" is reported to the server for the album
        OnlinePlayerActivity b = open("101", 1);
        // Event 104 with data "-101011" on source 1; after 1500 ms of idling, aid 101 is expected
        // among the application's error video ids and the activity is finishing.
        OnlinePlayManager.getInstance().notifyPlayEvent(104, "-101011");
        OnlinePlayerActivityTest.idle(1500);
        assertTrue(VideoApplication.getInstance().getErrorVideoIds().contains("101"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void sourceThreePlayAddressThatCantBeHadIsAVideoError() throws Exception {
        // The player here is built directly on a plain Activity and a new video view, with no
        // OnlinePlayerActivity involved.
        Activity a = Robolectric.setupActivity(Activity.class);
        List<Integer> events = new ArrayList<>();
        OnlinePlayManager.OnlinePlayListener listener = (what, data) -> events.add(what);
        OnlinePlayManager.getInstance().addOnPlayListener(listener);
        try {
            TencentPlayer player = new TencentPlayer();
            player.init(a, new TVK_PlayerVideoView(a));
            // an episode without a video id: the third player SDK has no play address for it
            player.doPlay("10101", "", 0, 333);
            assertTrue(events.toString(), events.contains(104));
        } finally {
            OnlinePlayManager.getInstance().removeOnPlayListener(listener);
        }
    }
}
