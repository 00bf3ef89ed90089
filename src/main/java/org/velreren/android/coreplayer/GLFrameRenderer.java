/*
 * Renders video for a VideoView2 through GLSurfaceView. Each frame asks the owner's player to draw
 * natively while it plays. Each surface size change is stored on the owner and, when it differs
 * from the size last applied, sent to GL and to the player.
 */
package org.velreren.android.coreplayer;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLFrameRenderer implements GLSurfaceView.Renderer {

    GLFrameRenderer(VideoView2 videoview2) {
        owner = videoview2;
        frameTime = 0L;
        lastWidth = 0;
        lastHeight = 0;
        mode = 0;
        startTime = 0L;
        endTime = 0L;
        scale = 0.0F;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            // Frames arriving while the player is absent or not playing draw nothing new. An
            // exception from the native call is printed instead of leaving onDrawFrame.
            if(owner.mediaPlayer != null && owner.mediaPlayer.isPlaying())
                owner.mediaPlayer.native_gl_render();
        } catch(Exception exception) {
           exception.printStackTrace();
        }
        return;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
       Log.d("minivideoparams gl10", width + "::" + height);
        owner.surfaceHeight = height;
        owner.surfaceWidth = width;
        // lastWidth and lastHeight skip resizing to a size already applied. With no player they
        // are not updated, so a later change to that same size still resizes once a player exists.
        if(owner.mediaPlayer != null && (lastWidth != width || lastHeight != height)) {
            gl10.glViewport(0, 0, width, height);
            owner.mediaPlayer.native_gl_resize(width, height);
            lastWidth = width;
            lastHeight = height;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglconfig) {
        Log.d(owner.TAG, "myRenderer");
    }

    final VideoView2 owner;
    public long frameTime;
    public int lastHeight;
    public int lastWidth;
    public short mode;
    public long startTime;
    public long endTime;
    public float scale;

}
