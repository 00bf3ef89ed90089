package com.velreren.sdk.miniplay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * Listening event-by-event class, which performs related operations in the corresponding state
 */
public class MiniListenEvent {
	
	private MiniNetBoradcastReceiver mMiniNetBoradcastReceiver;
	private boolean mReceiverRegistered;

	/**
	 * Registers the receiver for screen, network and phone events.
	 * @param mContext        The context object of upper layer
	 * @param mAbstractMiniView            The view that receives the events
	 * @param args              Optional parameters
	 */
	public void onRegisterReceiver(Context mContext, AbstractMiniView mAbstractMiniView,final Object... args){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		
		if(mMiniNetBoradcastReceiver==null){
			mMiniNetBoradcastReceiver =	new MiniNetBoradcastReceiver(mAbstractMiniView);
		}
		if(!mReceiverRegistered){
			try {
				mContext.registerReceiver(mMiniNetBoradcastReceiver, filter);
				mReceiverRegistered = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onUnReceiver(Context mContext,final Object... args) {
		try {
			mContext.unregisterReceiver(mMiniNetBoradcastReceiver);
			mMiniNetBoradcastReceiver = null;
			mReceiverRegistered = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAbstractMiniView(AbstractMiniView mAbstractMiniView){
		mMiniNetBoradcastReceiver.setAbstractMiniView(mAbstractMiniView);
	}
}
