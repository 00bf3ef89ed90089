/*
 * Turns the listener's render-mode callbacks into GLSurfaceView modes on the VideoView2: either
 * continuous redraw, or redraw only when a render is requested.
 */
package org.velreren.android.coreplayer;

import android.opengl.GLSurfaceView;

import com.media.ffmpeg.RenderModeListener;

class RenderModeSwitcher implements RenderModeListener {

    RenderModeSwitcher(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onRenderContinuously() {
        player.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public void onRenderWhenDirty() {
        player.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    final VideoView2 player;
}
