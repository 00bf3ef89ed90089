// Stand-in for the qqlive player SDK's view.TVK_PlayerVideoView (player SDK, not available): the
// surface the stand-in player draws into.
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class TVK_PlayerVideoView extends SurfaceView {

    public TVK_PlayerVideoView(Context context) {
        super(context);
    }

    public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
