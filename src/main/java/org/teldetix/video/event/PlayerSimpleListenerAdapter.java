/*
 * Wraps a QYVideoPlayerSimpleListener and relays only a subset of player events to it, leaving
 * most tip, network, stream, live, recommendation and score events as empty bodies. A null wrapped
 * listener makes every relay a no-op. One event is translated rather than relayed: a VIP tip
 * request becomes an error tip. Because onRequestShowDownloadView is empty here, a delayed
 * download-view request from the base class ends without any callback.
 */
package org.teldetix.video.event;

import com.iqiyi.player.nativemediaplayer.BitStream;

import org.teldetix.video.playback.PlayCompleteState;
import org.velreren.basecore.utils.NetworkStatus;

public class PlayerSimpleListenerAdapter extends AbsQYVideoPlayerListener {
	
	/**
	 * Fixed at construction; every forwarding method null-checks it before use.
	 */
	private QYVideoPlayerSimpleListener mSimpleListener = null;
	
	public PlayerSimpleListenerAdapter(QYVideoPlayerSimpleListener simpleListner) {
		mSimpleListener = simpleListner;
	}
	
	@Override
	public void onPlayProgressChange(int time) {
		if (mSimpleListener != null) {
			mSimpleListener.onPlayProgressChange(time);
		}
	}
	
	@Override
	public void onBufferStatusChange(boolean isStart) {
		if (mSimpleListener != null) {
			mSimpleListener.onBufferStatusChange(isStart);
		}
	}
	
	@Override
	public void onBufferPrecentChange(int percent) {
		if (mSimpleListener != null) {
			mSimpleListener.onBufferPrecentChange(percent);
		}
	}
	
	@Override
	public void onPlayPause() {
		if (mSimpleListener != null) {
			mSimpleListener.onPlayPause();
		}
	}
	
	@Override
	public void onPlayStart() {
		if (mSimpleListener != null) {
			mSimpleListener.onPlayStart();
		}
	}
	
	/**
	 * Empty body, so the base class's delayed download-view message is consumed with nothing
	 * reaching the simple listener.
	 */
	@Override
	public void onRequestShowDownloadView() {
	};

	@Override
	public void onRequestShowOrHideNetStatusTip(boolean showOrHide,
			NetworkStatus netStatus) {
	}

	@Override
	public void onRequestCheckUpdateNetTip(NetworkStatus netStatus) {
	}

	@Override
	public void onRequestShowOrHideLoadingBeforePlay(boolean show) {
	}
	
	@Override
	public void onRequestShowOrHideLoadingOnPlay(boolean show) {
	}
	
	@Override
	public void onRequestShowOrHideVipTip(boolean show, PlayCompleteState state) {
		// Both arguments are ignored: whatever show and state are, the simple listener is told to
		// show an error tip with this fixed code, so a hide request also shows the tip.
		if(mSimpleListener != null) {
			mSimpleListener.onErrorShowOrHideTip(true,"-101011");
		}
	}
	
	@Override
	public void onRequestShowOrHideBottomTip(boolean show) {
	}
	
	@Override
	public void onRequestCheckNetStatusTip(NetworkStatus netStatus) {
	}
	
	@Override
	public void onRequestShowOrHideSwitchStreamTip(boolean show) {
	}

	@Override
	public void onRequestShowOrHideTrySeeTips(boolean show) {
	}

	@Override
	public void onConcurrentTip(boolean show, String msg) {
	}
	
	@Override
	public void onRequestShowOrHideCodeChangTip(boolean show) {
	}

	@Override
	public void onCodeRateChanging(BitStream bitStream) {
	}

	/**
	 * Code-rate change success is forwarded, while the changing notice just above is dropped.
	 */
	@Override
	public void onCodeRateChangeSuccess() {
		if (mSimpleListener != null) {
			mSimpleListener.onCodeRateChangeSuccess();
		}
	}
	
	@Override
	public void onRequestShowErrorTips(String errCode, String epgUrl, Object... obj) {
	}

	@Override
	public void onErrorShowOrHideTip(boolean show, String errorCode) {
		if (mSimpleListener != null) {
			mSimpleListener.onErrorShowOrHideTip(show, errorCode);
		}
	}
	
	@Override
	public void onRequestShowOrHideLivingTip(boolean show, Object...obj) {
	}
	
	/**
	 * Completion reaches this wrapped listener, unlike in the self adapter where it is swallowed.
	 */
	@Override
	public void onCompletion() {
		if (mSimpleListener != null) {
			mSimpleListener.onCompletion();
		}
	}
	
	@Override
	public void onPerVideoInitPlay(String ablumId, String curVideoId, int videoPlayPosition, String videoTitle, int posterRes, Object... obj) {
		// Passes the varargs array through as is, so the receiver sees the same elements.
		if (mSimpleListener != null) {
			mSimpleListener.onPerVideoInitPlay(ablumId, curVideoId, videoPlayPosition, videoTitle, posterRes, obj);
		}
	}
	
	/**
	 * Duration updates are dropped here.
	 */
	@Override
	public void onUpdateVideoDurition(long videoduration) {
	}
	
	@Override
	public void onRequestShowRecommendVideo() {
	}
	
	@Override
	public void onCornerAdShowOrHide(boolean show) {
		
	}

	@Override
	public void onAdStart() {
		if (mSimpleListener != null) {
			mSimpleListener.onAdStart();
		}
	}

	@Override
	public void onAdFinish() {
		if (mSimpleListener != null) {
			mSimpleListener.onAdFinish();
		}
	}

	@Override
	public void onVideoSizeChange() {
		if(mSimpleListener != null) {
			mSimpleListener.onVideoSizeChange();
		}
	} 
	
	public void onRenderAdFetched(Object... adObjs) {
	}

	@Override
	public void onPerVideoPreparePlay() {
		if(mSimpleListener != null) {
			mSimpleListener.onPerVideoPreparePlay();
		}
	}

	@Override
	public void onPerVideoPlayOnPrepare() {
		if(mSimpleListener != null) {
			mSimpleListener.onPerVideoPlayOnPrepare();
		}
	}

	@Override
	public void onPerVideoPlayStop() {
		if(mSimpleListener != null) {
			mSimpleListener.onPerVideoPlayStop();
		}
	}

	/**
	 * Both prestrain notices end here without a callback.
	 */
	@Override
	public void onPrestrainPlaySuccess() {
	}

	@Override
	public void onPrestrainSuccess() {
		
	}

	@Override
	public void onGetAlbumSuccess() {
		if (mSimpleListener != null) {
			mSimpleListener.onGetAlbumSuccess();
		}
	}

	/**
	 * Failure is forwarded here, so a simple listener hears of both album-fetch outcomes.
	 */
	@Override
	public void onGetAlbumFailure() {
		if (mSimpleListener != null) {
			mSimpleListener.onGetAlbumFailure();
		}
		
	}

	@Override
	public void onFavoritesSuccess(boolean refresh) {
	}

	@Override
	public void showScoreTip(int score, int flowScore, int droppedScore, boolean isFinase) {
	}

}
