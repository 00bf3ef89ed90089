/*
 * Builds an episode grid adapter from tilde-separated episode strings, then inflates one row
 * through getView and reads that row's views by resource name. ResourcesTool is initialised with
 * the activity first, and VideoPlayer's shared eObj is set before the adapter exists. The first
 * test leaves eObj without an episode, so nothing is playing; the second marks one episode as
 * playing and uses EpisodeForPageAdapter.
 */
package org.teldetix.video.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import hessian._T;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.ResourcesTool;

/** The old SDK's episode grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpisodeForPortraitPageAdapterTest {

    @Test
    public void rowsShowWhileNoEpisodeIsPlayingYet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Name-based id lookups through getResourceIdForID depend on this init with the activity.
        ResourcesTool.init(activity);
        // A fresh PlayExtraObject with no episode set: the case where nothing is playing yet.
        VideoPlayer.getInstance().eObj = new PlayExtraObject();
        EpisodeForPortraitPageAdapter adapter = new EpisodeForPortraitPageAdapter(
                Arrays.asList("101~1001~Episode 1~1", "101~1002~Episode 2~2"), 2, activity, 0, null);

        // A null convertView makes the adapter inflate a new row; position 1 is the second string.
        View row = adapter.getView(1, null, new GridView(activity));

        TextView title = (TextView) row.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterTxt"));
        // Only the text is checked: the second row's title reads "2".
        assertEquals("2", title.getText().toString());
    }

    @Test
    public void aPageRowToDownloadWhoseFirstFieldIsItsPositionShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourcesTool.init(activity);
        VideoPlayer.getInstance().eObj = new PlayExtraObject();
        _T playing = new _T();
        // Matches the second field of the second row, so the row under test (position 0) is not
        // the playing one.
        playing._id = "1002";
        VideoPlayer.getInstance().eObj.setT(playing);
        EpisodeForPageAdapter adapter = new EpisodeForPageAdapter(
                Arrays.asList("1~1001~Episode 1~1", "1~1002~Episode 2~2"), true, 4, activity, 0, null);

        View row = adapter.getView(0, null, new GridView(activity));

        TextView title = (TextView) row.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterTxt"));
        assertEquals("1", title.getText().toString());
        ImageView stored = (ImageView) row.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterImg"));
        // The row's image is hidden for this not-yet-played episode.
        assertEquals(View.GONE, stored.getVisibility());
    }
}
