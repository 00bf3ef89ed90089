package org.velreren.android.coreplayer;

import com.media.ffmpeg.RenderModeListener;

/**
 * Relays render-mode requests from the native listener to the owning view.
 */
class RenderModeSwitcher implements RenderModeListener {

    RenderModeSwitcher(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onRenderContinuously() {
        player.setRenderMode(1);
    }

    @Override
    public void onRenderWhenDirty() {
        player.setRenderMode(0);
    }

    final VideoView2 player;
}
