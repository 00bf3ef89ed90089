/*
 * Builds an album _A with no blocks, whose episodes sit in its tv map under "other", and installs
 * it in a PlayExtraObject as VideoPlayer's shared eObj. It then shows a DownLoadView into a bare
 * RelativeLayout. The test finds the PageGridView in that root by resource name and checks that
 * its adapter holds one item per episode.
 */
package org.teldetix.video.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import hessian._A;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.ResourcesTool;

/** The old SDK's download panel for an album whose episodes come in one list, without blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadViewTest {

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void albumWithoutBlocksListsItsEpisodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourcesTool.init(activity);
        // A raw List, hence the suppressed warnings; the same list object goes both into the
        // album's map and into eObj's other list.
        List episodes = Arrays.asList("101~1001~Episode 1~1", "101~1002~Episode 2~2");
        _A album = new _A();
        album._id = "101";
        album._cid = 2;
        album.tv = new HashMap<String, Object>();
        album.tv.put("other", episodes);
        PlayExtraObject eObj = new PlayExtraObject();
        eObj.setA(album);
        eObj.setOtherList(episodes);
        VideoPlayer.getInstance().eObj = eObj;

        RelativeLayout root = new RelativeLayout(activity);
        // The view fills the given root, which is why the grid is then looked up from root.
        DownLoadView view = new DownLoadView(activity, root, null);
        view.show();

        PageGridView grid = (PageGridView) root.findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        // Two episode strings, two grid items.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
