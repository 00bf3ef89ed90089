/*
 * Translates player callbacks into numeric play events broadcast through the OnlinePlayManager
 * singleton, passing a shared PlayProgress on progress ticks and the message text when an error
 * tip is shown. It also keeps an advert flag: each new video starts as an advert, onAdStart and
 * onAdFinish set and clear it, and a check posted 500 ms after prepare clears it if no advert has
 * started by then. Several callbacks only log.
 */
package com.oppo.video.onlineplayer.model;

import android.os.Handler;

import com.oppo.video.utils.MyLog;

import org.teldetix.video.event.QYVideoPlayerSimpleListener;
import org.teldetix.video.facede.QYPlayerFacade;

public class IQiyiPlayerObserver implements QYVideoPlayerSimpleListener {

	private static final String TAG = "IQiyiPlayerObserver";

	/**
	 * One PlayProgress is reused for every progress event, so a listener that keeps the reference
	 * sees it overwritten by the next tick.
	 */
	private PlayProgress mPlayProgress = new PlayProgress();
	/**
	 * Starts true, so isPlayingAdvert reports an advert until onAdFinish or the delayed prepare
	 * check clears it.
	 */
	private boolean mPlayingAdvert = true;
	private boolean mIsAdStarted = false;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so this object must
	 * be built on a thread with a Looper, and the delayed advert check runs on that thread.
	 */
	private Handler mHandler = new Handler();
	
	public boolean isPlayingAdvert(){
		return mPlayingAdvert;
	}
	
	public void setPlayingAdvert(boolean playingAdvert) {
		mPlayingAdvert = playingAdvert;
	}	

	@Override
	public void onBufferStatusChange(boolean isTheBuffer) {
		MyLog.d(TAG, "onBufferStatusChange ," + "isTheBuffer=" + isTheBuffer);

		if (isTheBuffer) {
			// buffering started
			OnlinePlayManager.getInstance().notifyPlayEvent(106, null);
		} else {
			// buffering finished
			OnlinePlayManager.getInstance().notifyPlayEvent(107, null);
		}
	}

	@Override
	public void onBufferPrecentChange(int percent) {
	}

	@Override
	public void onCompletion() {
		MyLog.d(TAG, "onCompletion");
		
		OnlinePlayManager.getInstance().notifyPlayEvent(103, null);
	}

	@Override
	public void onPlayStart() {
		MyLog.d(TAG, "onPlayStart");
		
		OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
	}

	@Override
	public void onPlayPause() {
		MyLog.d(TAG, "onPlayPause");
		
		OnlinePlayManager.getInstance().notifyPlayEvent(110, null);
	}
	
	@Override
	public void onPerVideoInitPlay(String album_id, String tv_id, int order,
			String outerH5Url, int fromSource, Object ...objs) {
		
		MyLog.d(TAG, "onPerVideoInitPlay, " + " album_id="+album_id + "/ tv_id ="+ tv_id );
		
		mPlayingAdvert = true;
	}
	
	@Override
	public void onPerVideoPreparePlay() {
		MyLog.d(TAG, "onPerVideoPreparePlay");
	}
	
	@Override
	public void onPerVideoPlayOnPrepare() {
		MyLog.d(TAG, "onPerVideoPlayOnPrepare");
		
		// if no advert has started within 500 ms, the video is not an advert
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Example: prepare at 0 ms and onAdStart at 200 ms leave the flag true when this
				// runs at 500 ms; with no advert start by then, the flag is cleared.
				if (!mIsAdStarted) {
					mPlayingAdvert = false;
				}				
			}
		};			
		mHandler.postDelayed(runnable, 500);
		
		// ready to play
		OnlinePlayManager.getInstance().notifyPlayEvent(100, null);
	}

	@Override
	public void onPerVideoPlayStop() {
		MyLog.d(TAG, "onPerVideoPlayStop");
	}

	@Override
	public void onPlayProgressChange(int progress) {
		// Duration is read from the facade on every tick rather than cached, so it follows
		// whichever video is loaded.
		mPlayProgress.setDuration(QYPlayerFacade.getInstance().getVideoDuration());
		mPlayProgress.setProgress(progress);
		// Buffered is always reported as 0 by this observer.
		mPlayProgress.setBuffered(0);
		OnlinePlayManager.getInstance().notifyPlayEvent(102, mPlayProgress);
	}

	@Override
	public void onGetAlbumFailure() {
		MyLog.d(TAG, "onGetAlbumFailure");
	}

	@Override
	public void onGetAlbumSuccess() {
		MyLog.d(TAG, "onGetAlbumSuccess");

		OnlinePlayManager.getInstance().notifyPlayEvent(118, null);
	}

	@Override
	public void onCodeRateChangeSuccess() {  
		MyLog.d(TAG, "onCodeRateChangeSuccess");
		
		OnlinePlayManager.getInstance().notifyPlayEvent(112, null);
	}

	@Override
	public void onVideoSizeChange() {
	}

	@Override
	public void onAdStart() {
		MyLog.d(TAG, "onAdStart");
		
		mPlayingAdvert = true;
		mIsAdStarted = true;
	}

	@Override
	public void onAdFinish() {
		MyLog.d(TAG, "onAdFinish, mPlayingAdvert = " + mPlayingAdvert);
		mPlayingAdvert = false;
		mIsAdStarted = false;
	}

	@Override
	public void onErrorShowOrHideTip(boolean show, String errorMsg) {
		MyLog.d(TAG, "onErrorShowOrHideTip, isShow=" + show + ", errorCode=" +  errorMsg);
		
		// Hiding the tip only logs; no event is sent.
		if (show) {
			OnlinePlayManager.getInstance().notifyPlayEvent(104, errorMsg);
		}
	}
}
