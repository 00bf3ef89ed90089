/*
 * Serves the simple-mode player UI event interface by forwarding each call to a
 * QYPlayerDoEventLogicDefaultImpl created from the given Activity, the same delegate class the
 * full-featured wrapper uses. Arguments pass through unchanged. Void methods are skipped when the
 * delegate is null, and the two boolean queries return false in that case.
 */
package org.teldetix.video.event;

import android.app.Activity;

/**
 * 简单模式下事件处理的接口实现，事件交给 QYPlayerDoEventLogicDefaultImpl 处理
 */
public class QYPlayerDoEventLogicSimpleImpl implements QYPlayerUIEventSimpleListener
{
	
	/**
	 * Held as the abstract listener type; only the constructor assigns it.
	 */
	private AbsQYPlayerUIEventListener mListenerAdapter = null;
	
	public QYPlayerDoEventLogicSimpleImpl(Activity activity)
	{
		// Each wrapper gets its own default handler instance.
		mListenerAdapter = new QYPlayerDoEventLogicDefaultImpl(activity);
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#checkIsWebviewShowing()
	 */
	@Override
	public boolean checkIsWebviewShowing() 
	{
		// False covers both a delegate answer of false and a missing delegate.
		return (null != mListenerAdapter)? mListenerAdapter.checkIsWebviewShowing()
				:false ; 
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doChangeCodeRate(int)
	 */
	@Override
	public boolean doChangeCodeRate(int rate)
	{
		// Same rule as above: false without a delegate, otherwise the delegate's answer.
		return (null != mListenerAdapter)? mListenerAdapter.doChangeCodeRate(rate)
				:false ;  
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doChangeVideoSize(int)
	 */
	@Override
	public void doChangeVideoSize(int size) 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doChangeVideoSize(size);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doCloseWebviewAd()
	 */
	@Override
	public void doCloseWebviewAd() 
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doCloseWebviewAd();
		}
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

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doPauseOrPlay(boolean, int, boolean)
	 */
	@Override
	public void doPauseOrPlay(boolean isPlay, int playSessionState,
			boolean showTip)
	{
		if (null != mListenerAdapter)
		{
			mListenerAdapter.doPauseOrPlay(isPlay, playSessionState, showTip);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doPlay(java.lang.String)
	 */
	@Override
	public void doPlay(String tvId)
	{
		if (null != mListenerAdapter)
		{
			// Calls the delegate's one-argument doPlay, a different overload from the two-argument
			// form below.
			mListenerAdapter.doPlay(tvId);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doPlay(java.lang.String, java.lang.String)
	 */
	@Override
	public void doPlay(String albumId, String tvId) 
	{
		if (null != mListenerAdapter)
		{
			// Passes albumId before tvId, matching the delegate's two-argument overload.
			mListenerAdapter.doPlay(albumId, tvId);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doPlayFromH5(java.lang.String)
	 */
	@Override
	public void doPlayFromH5(String fromH5) 
	{
		if (null != mListenerAdapter)
		{
			// The fromH5 string is forwarded without any parsing.
			mListenerAdapter.doPlayFromH5(fromH5);
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doReleaseVideo()
	 */
	@Override
	public void doReleaseVideo() 
	{
		if (null != mListenerAdapter)
		{
			// The wrapper keeps its delegate reference after release, so later calls still reach
			// the same delegate.
			mListenerAdapter.doReleaseVideo();
		}
	}

	/* (non-Javadoc)
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doSeekFinishEvent(int)
	 */
	@Override
	public void doSeekFinishEvent(int currentPosition) 
	{
		if (null != mListenerAdapter)
		{
			// Unlike the full-featured wrapper, only the position is sent; no duration reaches the
			// delegate.
			mListenerAdapter.doSeekFinishEvent(currentPosition);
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
	 * @see org.teldetix.video.event.QYPlayerUIEventCommonListener#doSharkEvent()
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
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#doTogglePauseOrPlay()
	 */
	@Override
	public void doTogglePauseOrPlay() 
	{
		if (null != mListenerAdapter)
		{
			// No-argument toggle; the full-featured wrapper passes a state value instead.
			mListenerAdapter.doTogglePauseOrPlay();
		}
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
	 * @see org.teldetix.video.event.QYPlayerUIEventSimpleListener#seekTo(int)
	 */
	@Override
	public void seekTo(int position) 
	{
		if (null != mListenerAdapter)
		{
			// The position is forwarded with no range check here.
			mListenerAdapter.seekTo(position);
		}
	}

	
}
