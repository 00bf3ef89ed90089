package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.delegate.SDKVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.utils.ResourcesTool;

/** Issue 4 job 6: the old SDK player page opens where SDKController starts it, with its panels. */
@RunWith(RobolectricTestRunner.class)
public class SDKPlayerActivityTest {

    @Test
    public void callPlayerPageOpensThePlayerPageWithItsPortraitPanel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKController.getInstance().callPlayerPage(host, "202", "2021", 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKPlayerActivity.class.getName(), started.getComponent().getClassName());

        SDKPlayerActivity page = Robolectric.buildActivity(SDKPlayerActivity.class, started).setup().get();

        VideoPlayer player = VideoPlayer.getInstance();
        assertTrue(player instanceof SDKVideoPlayer);
        assertSame(page, player.getActivity());
        assertEquals("202", player.eObj.getA()._id);
        assertEquals("2021", player.eObj.getT()._id);
        // no play address yet: the page asks for it and shows the loading layer over the video
        assertEquals(PlayerStatus.GETADDR, player.getPlayerStatus());
        assertEquals(View.VISIBLE, page.findViewById(ResourcesTool.getResourceIdForID("playerloading")).getVisibility());
        View top = page.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeTitleLayout"));
        Button back = top.findViewById(ResourcesTool.getResourceIdForID("backImg"));
        assertEquals("Back", back.getText().toString());
        assertTrue(page.findViewById(ResourcesTool.getResourceIdForID("btn_pause")).isShown());

        // the back key right after the start leaves the page
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
