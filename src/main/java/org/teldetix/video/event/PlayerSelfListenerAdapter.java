/*
 * Wraps a QYVideoPlayerSelfListener and relays player events to it unchanged, on top of the
 * delayed download-view request inherited from the base class. Each relay null-checks the wrapped
 * listener first, so a null listener turns the whole adapter into a no-op. Two events stop here
 * and are never passed on: completion and album-fetch failure. The onRequestShowDownloadView relay
 * is also where onRequestShowDownloadViewDelay ends up, through the base class's handler.
 */
package org.teldetix.video.event;

import com.iqiyi.player.nativemediaplayer.BitStream;

import org.teldetix.video.playback.PlayCompleteState;
import org.velreren.basecore.utils.NetworkStatus;

public class PlayerSelfListenerAdapter extends AbsQYVideoPlayerListener {
	
	/**
	 * Set once by the constructor and never replaced, so the adapter stays tied to one listener
	 * for its lifetime; it may be null.
	 */
	private QYVideoPlayerSelfListener mSelfListener = null;
	
	public PlayerSelfListenerAdapter(QYVideoPlayerSelfListener selfListner) {
		mSelfListener = selfListner;
	}
	
	@Override
	public void onPlayProgressChange(int time) {
		if (mSelfListener != null) {
			mSelfListener.onPlayProgressChange(time);
		}
	}
	
	@Override
	public void onBufferStatusChange(boolean isStart) {
		if (mSelfListener != null) {
			mSelfListener.onBufferStatusChange(isStart);
		}
	}
	
	@Override
	public void onBufferPrecentChange(int percent) {
		if (mSelfListener != null) {
			mSelfListener.onBufferPrecentChange(percent);
		}
	}
	
	@Override
	public void onPlayPause() {
		if (mSelfListener != null) {
			mSelfListener.onPlayPause();
		}
	}
	
	@Override
	public void onPlayStart() {
		if (mSelfListener != null) {
			mSelfListener.onPlayStart();
		}
	}
	
	/**
	 * Reached both by direct calls and, 500 ms after onRequestShowDownloadViewDelay, from the base
	 * class's handler on that handler's thread.
	 */
	@Override
	public void onRequestShowDownloadView() {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowDownloadView();
		}
	};

	@Override
	public void onRequestShowOrHideNetStatusTip(boolean showOrHide,
			NetworkStatus netStatus) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideNetStatusTip(showOrHide, netStatus);
		}
	}

	@Override
	public void onRequestCheckUpdateNetTip(NetworkStatus netStatus) {
		if (mSelfListener != null) {
			mSelfListener.onRequestCheckUpdateNetTip(netStatus);
		}
	}
	
	/**
	 * Loading before play and loading during play are separate events, each relayed with its own
	 * show flag.
	 */
	@Override
	public void onRequestShowOrHideLoadingBeforePlay(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideLoadingBeforePlay(show);
		}
	}
	
	@Override
	public void onRequestShowOrHideLoadingOnPlay(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideLoadingOnPlay(show);
		}
	}
	
	/**
	 * Unlike the simple adapter, which turns this into a fixed error tip, the show flag and
	 * completion state reach the wrapped listener exactly as given.
	 */
	@Override
	public void onRequestShowOrHideVipTip(boolean show, PlayCompleteState state) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideVipTip(show, state);
		}
	}
	
	@Override
	public void onRequestShowOrHideBottomTip(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideBottomTip(show);
		}
	}
	
	@Override
	public void onRequestCheckNetStatusTip(NetworkStatus netStatus) {
		if (mSelfListener != null) {
			mSelfListener.onRequestCheckNetStatusTip(netStatus);
		}
	}
	
	@Override
	public void onRequestShowOrHideSwitchStreamTip(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideSwitchStreamTip(show);
		}
	}

	@Override
	public void onRequestShowOrHideTrySeeTips(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideTrySeeTips(show);
		}
	}

	@Override
	public void onConcurrentTip(boolean show, String msg) {
		if (mSelfListener != null) {
			mSelfListener.onConcurrentTip(show, msg);
		}
	}
	
	@Override
	public void onRequestShowOrHideCodeChangTip(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideCodeChangTip(show);
		}
	}

	@Override
	public void onCodeRateChanging(BitStream bitStream) {
		if (mSelfListener != null) {
			mSelfListener.onCodeRateChanging(bitStream);
		}
	}

	@Override
	public void onCodeRateChangeSuccess() {
		if (mSelfListener != null) {
			mSelfListener.onCodeRateChangeSuccess();
		}
	}
	
	@Override
	public void onRequestShowErrorTips(String errCode, String epgUrl, Object... obj) {
		if (mSelfListener != null) {
			// Passing obj as an array hands the same Object[] to the wrapped varargs method
			// instead of nesting it, so the receiver sees the original elements; the other varargs
			// relays here work the same way.
			mSelfListener.onRequestShowErrorTips(errCode, epgUrl, obj);
		}
	}

	@Override
	public void onErrorShowOrHideTip(boolean show, String errorCode) {
		if (mSelfListener != null) {
			mSelfListener.onErrorShowOrHideTip(show, errorCode);
		}
	}
	
	@Override
	public void onRequestShowOrHideLivingTip(boolean show, Object... obj) {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowOrHideLivingTip(show, obj);
		}
	}
	
	@Override
	public void onPerVideoInitPlay(String ablumId, String curVideoId, int videoPlayPosition, String videoTitle, int posterRes, Object...obj) {
		if (mSelfListener != null) {
			// All six arguments go through in the same order, with no checks on the ids or the
			// position.
			mSelfListener.onPerVideoInitPlay(ablumId, curVideoId, videoPlayPosition, videoTitle, posterRes, obj);
		}
	}
	
	@Override
	public void onUpdateVideoDurition(long videoduration) {
		if (mSelfListener != null) {
			mSelfListener.onUpdateVideoDurition(videoduration);
		}
	}
	
	@Override
	public void onRequestShowRecommendVideo() {
		if (mSelfListener != null) {
			mSelfListener.onRequestShowRecommendVideo();
		}
	}
	
	@Override
	public void onCornerAdShowOrHide(boolean show) {
		if (mSelfListener != null) {
			mSelfListener.onCornerAdShowOrHide(show);
		}
	}
	
	@Override
	public void onAdStart() {
		if (mSelfListener != null) {
			mSelfListener.onAdStart();
		}
	}
	
	@Override
	public void onAdFinish() {
		if (mSelfListener != null) {
			mSelfListener.onAdFinish();
		}
	}
	
	public void onPerVideoPreparePlay() {
		if (mSelfListener != null) {
			mSelfListener.onPerVideoPreparePlay();
		}
	} 
	
	 public void onPerVideoPlayOnPrepare() {
		 if (mSelfListener != null) {
				mSelfListener.onPerVideoPlayOnPrepare();
		}
	 }
	 
	 public void onPerVideoPlayStop() {
		 if (mSelfListener != null) {
				mSelfListener.onPerVideoPlayStop();
		}
	 }
	 
	 public void onPrestrainPlaySuccess() {
		 if (mSelfListener != null) {
				mSelfListener.onPrestrainPlaySuccess();
			}
	 }
	 
	 public void onRenderAdFetched(Object... obj) {
		 if (mSelfListener != null) {
				mSelfListener.onRenderAdFetched(obj);
			}
	 }

	/**
	 * Completion is swallowed here: the wrapped self listener never hears of it, unlike in the
	 * simple adapter.
	 */
	@Override
	public void onCompletion() {
		
	}

	@Override
	public void onVideoSizeChange() {
		if (mSelfListener != null) {
			mSelfListener.onVideoSizeChange();
		}
	}

	@Override
	public void onPrestrainSuccess() {
		if (mSelfListener != null) {
			mSelfListener.onPrestrainSuccess();
		}
	}

	@Override
	public void onGetAlbumSuccess() {
		if (mSelfListener != null) {
			mSelfListener.onGetAlbumSuccess();
		}
	}

	/**
	 * Album-fetch failure is likewise dropped, while onGetAlbumSuccess just above is forwarded.
	 */
	@Override
	public void onGetAlbumFailure() {
	}

	@Override
	public void onFavoritesSuccess(boolean refresh) {
		if (mSelfListener != null) {
			mSelfListener.onFavoritesSuccess(refresh);
		}
	}

	/**
	 * All score values and the flag are passed on without range checks.
	 */
	@Override
	public void showScoreTip(int score, int flowScore, int droppedScore, boolean isFinase) {
		if (mSelfListener != null) {
			mSelfListener.showScoreTip(score, flowScore, droppedScore, isFinase);
		}
	}

}
