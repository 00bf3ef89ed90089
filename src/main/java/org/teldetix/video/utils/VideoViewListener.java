/*
 * Bundles the six MediaPlayer callback interfaces so one object can receive every event
 * VideoBuilder registers.
 */
package org.teldetix.video.utils;

import android.media.MediaPlayer;

public interface VideoViewListener extends MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener
{
}
