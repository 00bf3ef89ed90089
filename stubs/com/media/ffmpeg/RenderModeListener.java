package com.media.ffmpeg;

/**
 * Stand-in for the native player's render-mode callback (libffmpeg can't be loaded here): tells
 * a GL view whether to draw continuously or only when a frame is ready.
 */
public interface RenderModeListener {

	void onRenderContinuously();

	void onRenderWhenDirty();
}
