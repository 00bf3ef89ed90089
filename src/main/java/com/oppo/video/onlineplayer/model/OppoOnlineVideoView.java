package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The holder of the online player's screen: the video view of the chosen source's SDK is added
 * to it (and removed again when the player changes).
 */
public class OppoOnlineVideoView extends RelativeLayout {

    public OppoOnlineVideoView(Context context) {
        super(context);
    }

    public OppoOnlineVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoOnlineVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
