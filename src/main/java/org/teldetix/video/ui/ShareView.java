/*
 * Holds a local view, an optional Handler and a resume flag; sendPlayerResume posts message 542
 * with arg1 10 to that handler only while the flag is set and the handler is non-null.
 */
package org.teldetix.video.ui;

import android.os.Handler;
import android.view.View;

public class ShareView {

	private View mLocalView;
	private Handler mHandler;
	private boolean mPlayerResume;

	public void setPlayerResume(boolean reume){
		mPlayerResume = reume;
	}
	
	public boolean getPlayerResume(){
		return mPlayerResume;
	}
	
	
	public ShareView(){
		
	}
	
	/**
	 * Only this constructor turns the flag on; the no-argument one leaves the handler null, so its
	 * sendPlayerResume posts nothing.
	 */
	public ShareView(Handler handler){
		mHandler = handler;
		mPlayerResume = true;
	}
	
	
	protected void sendPlayerResume(){
		if(mPlayerResume && mHandler!=null)
			mHandler.obtainMessage(542, 10, 0).sendToTarget();
	}
	
	protected void setLocalView(View view){
		mLocalView = view;
	}
	
	protected View getLocalView(){
		return mLocalView;
	}
	

	
}
