/*
 * Routes messages posted to the main thread to the matching VideoPlayer callback. The callback is
 * chosen only by the message's what code, and arg1, arg2 or obj are read where a case needs them.
 * Codes with no case are dropped silently.
 */
package org.teldetix.video.handler;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.teldetix.video.player.VideoPlayer;

public class ControllerHandler extends Handler {

	private VideoPlayer mVideoPlayer;

	public ControllerHandler(VideoPlayer mVideoPlayer) {
		// Bound to the main looper, so every callback below runs on the UI thread whichever thread
		// posted the message.
		super(Looper.getMainLooper());
		this.mVideoPlayer = mVideoPlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			// Codes 0 through 6 share one path, and the code itself is handed on so VideoPlayer
			// can tell them apart.
			mVideoPlayer.onDelegateDirectionFlow(msg.what);
			break;
		case 4117:
			mVideoPlayer.playVideo();
			break;

		case 4103:
			mVideoPlayer.seekTo(msg.arg1);
			break;

		case 4098:
			mVideoPlayer.onPrepared();
			break;

		// -------视频播放是啊的流程控制---------------//
		case 4102:
			mVideoPlayer.onCompletion(msg);
			break;
		case 4101:
			// obj must hold a MediaPlayer or the cast throws ClassCastException; arg1 and arg2 are
			// passed on unchanged.
			mVideoPlayer.onError((MediaPlayer) msg.obj, msg.arg1, msg.arg2);
			break;
		case 4100:
			mVideoPlayer.bufferedPercents(msg);
			break;
		// 更新运营商信息
		case 4215:
			mVideoPlayer.doUpdateStatGps(msg);
			break;

		// 获取专辑列表成功
		case 24577:
			mVideoPlayer.doGetAlbumSuccess(msg);
			break;
		// 获取专辑列表失败
		case 24578:
			mVideoPlayer.doGetAlbumFailure(msg);
			break;

		case 24580:
			mVideoPlayer.doTouchRealMp4Failure(msg);
			break;

		case 24581:
		case 24582:
		case 24583:
		case 24584:
		case 24586:
		case 24587:

			// Reads eObj from the singleton rather than from mVideoPlayer, and the two are the
			// same object only if this handler was built with that instance; when eObj is null or
			// ifNullDObject is false, the panel is refreshed instead of playing.
			if (VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.ifNullDObject()) {
				mVideoPlayer.doPlayVideo(msg.what);
			} else {

				mVideoPlayer.updateFunctionPanel();
			}
			break;

		case 24585:
			mVideoPlayer.doNoCopyright(msg);
			break;
		case 4106:
			mVideoPlayer.onRateChanage();
			break;

		case 516:
			mVideoPlayer.doRefreshBattery(msg);
			break;
		default:
			break;

		}

	}

}
