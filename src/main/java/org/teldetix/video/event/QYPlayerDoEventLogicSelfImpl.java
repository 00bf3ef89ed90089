/*
 * Serves the full-featured player UI event interface by handing every call, unchanged, to one
 * QYPlayerDoEventLogicDefaultImpl built from the Activity given to the constructor. The class
 * keeps no state of its own beyond that delegate, so any call order the delegate needs is needed
 * here too. Each void method does nothing and each boolean method returns false when the delegate
 * reference is null. Otherwise the delegate's own return value is passed straight back.
 */
package org.teldetix.video.event;

import android.app.Activity;
import android.os.Handler;

import hessian._B;
import hessian._R;

import org.teldetix.video.playback.VideoListType;
import org.velreren.android.corejar.utils.ADConstants.DeliverObj;

public class QYPlayerDoEventLogicSelfImpl implements QYPlayerUIEventSelfListener
{

	/**
	 * Held as the abstract listener type and assigned only in the constructor; no method in this
	 * class reassigns it.
	 */
	private AbsQYPlayerUIEventListener mListenerAdapter = null;
	
	/**
	 * Each wrapper builds its own default handler, so two wrappers made from the same Activity do
	 * not share a delegate instance.
	 */
	public QYPlayerDoEventLogicSelfImpl(Activity context) 
	{
		mListenerAdapter = new QYPlayerDoEventLogicDefaultImpl(context);
	}
	
	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doAdsDeliver(org.velreren.android.corejar.utils.ADConstants.DeliverObj)
	 */
	@Override
	public void doAdsDeliver(DeliverObj obj) 
	{
		// Every method here uses this guard, so a null adapter makes the call a no-op instead of a
		// NullPointerException.
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doAdsDeliver(obj);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doBackEvent(int)
	 */
	@Override
	public void doBackEvent(int which) 
	{
		if (null != mListenerAdapter)
		{
			// The which value goes through untouched; this class gives it no meaning.
			mListenerAdapter.doBackEvent(which);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doBuyVideo(java.lang.Object[])
	 */
	@Override
	public void doBuyVideo(Object... args) 
	{
		if (null != mListenerAdapter)
		{
			// The varargs array is forwarded as one array argument, so the delegate sees the same
			// elements in the same order. A call with no arguments arrives as an empty array, not
			// null.
			mListenerAdapter.doBuyVideo(args);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doBuyVip(java.lang.Object[])
	 */
	@Override
	public void doBuyVip(Object... args) 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doBuyVip(args);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doChangeCodeRate(int)
	 */
	@Override
	public boolean doChangeCodeRate(int rate)
	{
		// The int overload reports a result, and with no delegate it reports false. Callers
		// therefore cannot tell a missing delegate from a delegate that answered false.
		return (null != mListenerAdapter)? mListenerAdapter.doChangeCodeRate(rate)
				:false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doChangeCodeRate(hessian._R)
	 */
	@Override
	public void doChangeCodeRate(_R selectStream) 
	{
		if (null != mListenerAdapter)
		{
			// This overload returns nothing; the _R stream object is handed over as received.
			mListenerAdapter.doChangeCodeRate(selectStream);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doChangeToMiniPlay()
	 */
	@Override
	public void doChangeToMiniPlay() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doChangeToMiniPlay();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doChangeVideoSize(int)
	 */
	@Override
	public void doChangeVideoSize(int size) 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doChangeVideoSize(size);
		}
	}

	@Override
	public boolean doDislikeCurrentVideo() 
	{
		// Ternary form of the same guard: false without a delegate, otherwise whatever the
		// delegate returns.
		return (null != mListenerAdapter)? mListenerAdapter.doDislikeCurrentVideo()
				:false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doDownloadCurrentPlayVideo(int, android.os.Handler)
	 */
	@Override
	public boolean doDownloadCurrentPlayVideo(int currentRate,
			Handler downloadHandler)
	{
		if (null != mListenerAdapter)
		{
			// This class never uses the Handler itself; it only passes it on together with the
			// rate.
			return mListenerAdapter.doDownloadCurrentPlayVideo(currentRate, downloadHandler);
		}
		// Reached only when there is no delegate.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doFavoritesCurrentVideo()
	 */
	@Override
	public boolean doFavoritesCurrentVideo() 
	{
		if (null != mListenerAdapter)
		{
			return mListenerAdapter.doFavoritesCurrentVideo();
		}
		// False here may mean there is no delegate, not only that the delegate refused.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doHidePauseAd()
	 */
	@Override
	public void doHidePauseAd() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doHidePauseAd();
		}
	}

	@Override
	public boolean doLikeCurrentVideo() 
	{
		return (null != mListenerAdapter)? mListenerAdapter.doLikeCurrentVideo()
				:false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doLogin()
	 */
	@Override
	public void doLogin() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doLogin();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doNetStatusTipContinuePlay()
	 */
	@Override
	public void doNetStatusTipContinuePlay() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doNetStatusTipContinuePlay();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doPauseOrPlay(boolean, int, boolean)
	 */
	@Override
	public void doPauseOrPlay(boolean isPlaying, int playSessionState,
			boolean showTip) 
	{
		if (null != mListenerAdapter)
		{
			// All three arguments keep their order; nothing here checks isPlaying against
			// playSessionState.
			mListenerAdapter.doPauseOrPlay(isPlaying, playSessionState, showTip);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doPlay(java.lang.String, java.lang.String, java.lang.String, int, java.lang.Object[])
	 */
	@Override
	public void doPlay(String albumId, String tvId, String cookie,
			int selected, Object... obj) 
	{
		if (null != mListenerAdapter)
		{
			// The delegate receives albumId, tvId, cookie and selected in declared order, then the
			// extra obj array as is.
			mListenerAdapter.doPlay(albumId, tvId, cookie, selected, obj);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doPlayNextVideo()
	 */
	@Override
	public void doPlayNextVideo() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doPlayNextVideo();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doSeekFinishEvent(int, int)
	 */
	@Override
	public void doSeekFinishEvent(int currentPosition, int duration) 
	{
		if (null != mListenerAdapter)
		{
			// Position and duration are forwarded raw with no clamping to the range 0 to duration,
			// so any range check belongs to the delegate.
			mListenerAdapter.doSeekFinishEvent(currentPosition, duration);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doSeekStartEvent()
	 */
	@Override
	public void doSeekStartEvent() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doSeekStartEvent();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doSharkEvent()
	 */
	@Override
	public void doSharkEvent() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doSharkEvent();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doStopPlayer()
	 */
	@Override
	public void doStopPlayer() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doStopPlayer();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doTogglePauseOrPlay(int)
	 */
	@Override
	public void doTogglePauseOrPlay(int state) 
	{
		if (null != mListenerAdapter)
		{
			// The int state is passed through; the simple-mode wrapper instead calls the
			// delegate's no-argument toggle.
			mListenerAdapter.doTogglePauseOrPlay(state);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#doVideoDownload(hessian._B, int, org.teldetix.video.playback.VideoListType, android.os.Handler)
	 */
	@Override
	public boolean doVideoDownload(_B block, int selected,
			VideoListType type, Handler downloadHandler) 
	{
		// Block, selected index, list type and Handler go to the delegate together; the result is
		// false when there is no delegate.
		return (null != mListenerAdapter)? mListenerAdapter.doVideoDownload(block,
				selected, type, downloadHandler)
				:false;
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#onNetStatusChange()
	 */
	@Override
	public void onNetStatusChange() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.onNetStatusChange();
		}
	}

	
	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSelfListener#onPlayControllerViewShowOrHide(boolean)
	 */
	@Override
	public void onPlayControllerViewShowOrHide(boolean isShowing)
	{
		if (null != mListenerAdapter)
		{
			// Only forwards the visibility flag; isShowing is not cached here.
			mListenerAdapter.onPlayControllerViewShowOrHide(isShowing);
		}
	}
	
}
