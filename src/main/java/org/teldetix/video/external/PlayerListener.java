package org.teldetix.video.external;

import android.media.MediaPlayer;

import com.iqiyi.player.nativemediaplayer.IPlayerHandler;
import com.velreren.media.QYMediaPlayer;

/**
 *播放器监听接口
 */
public interface PlayerListener extends IPlayerHandler, 
MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, 
MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, 
QYMediaPlayer.OnDoingPrepareAsyncListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, LocalServerListener {
}
