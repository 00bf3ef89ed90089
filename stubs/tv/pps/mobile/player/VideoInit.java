// Stand-in for the PPS native player's initialiser (tv.pps.mobile.player.VideoInit), which only sets up
// the native player core that can't be had here. QYAppFacede calls it only when a native core was
// loaded, which never happens on this host; init does nothing.
package tv.pps.mobile.player;

import android.content.Context;

public class VideoInit {

    private static final VideoInit INSTANCE = new VideoInit();

    public static VideoInit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
