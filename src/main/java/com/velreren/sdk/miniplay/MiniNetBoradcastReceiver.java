/*
 * Reacts to the screen, network and phone-call broadcasts registered by MiniListenEvent by calling
 * the matching method on the current mini view. The view is swapped through setAbstractMiniView,
 * and every event is dropped while it is null. Two static fields are shared across instances:
 * isHasScreenLock, refreshed from the keyguard on every event, and currentStatus, the last network
 * status that was neither OFF nor OTHER. Network changes act only while the mini controller has a
 * video view and its extra object is absent or reports ifNullDObject.
 */
package com.velreren.sdk.miniplay;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;

public class MiniNetBoradcastReceiver extends BroadcastReceiver {
	public static NetWorkTypeUtils.NetworkStatus currentStatus;

	AbstractMiniView mAbstractMiniView;
	TelephonyManager mTelephonyManager;

	public MiniNetBoradcastReceiver(AbstractMiniView mAbstractMiniView){
		this.mAbstractMiniView = mAbstractMiniView;
	}

	/**
	 * True means the keyguard is not restricting input; it starts true and is rewritten at the top
	 * of each onReceive.
	 */
	public static boolean isHasScreenLock = true;

	KeyguardManager mKeyguardManager;

	private NetworkInfo info;
	
	ConnectivityManager connectivityManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(mAbstractMiniView==null)return;
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
			isHasScreenLock = false;
		} else {
			isHasScreenLock = true;
		}
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			mAbstractMiniView.screenOff();
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			mAbstractMiniView.usePresent();
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Screen on is forwarded only when no keyguard is up; with a lock shown, the view
			// hears USER_PRESENT after the user unlocks instead.
			if (isHasScreenLock) {
				mAbstractMiniView.screenOn();
			}
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
	    	NetworkInfo networkInfo = NetWorkTypeUtils.getAvailableNetWorkInfo(context);
			if(VideoMiniController.getInstance().getVideoView()!=null&&(VideoMiniController.getInstance().getE() == null || VideoMiniController.getInstance().getE().ifNullDObject())){
                NetWorkTypeUtils.getNetworkStatus(context);
		    	if(networkInfo==null||!networkInfo.isAvailable()){
		    		mAbstractMiniView.netChangeToNO();
		    	}else{
        			// Read before the type checks so the status saved into currentStatus below
        			// reflects this broadcast.
        			NetWorkTypeUtils.NetworkStatus targetNetworkStatus = NetWorkTypeUtils.getNetworkStatus(context);
        			int connType = networkInfo.getType();
        			// Type 1 is ConnectivityManager.TYPE_WIFI; on Wi-Fi no view method is called
        			// and only the status update below runs.
        			if ( 1 == connType){
        				boolean isWifi = mAbstractMiniView instanceof VideoViewMiniView;
        			}else{//is Mobile
        		    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        		        switch(telephonyManager.getNetworkType()){
        		        // These unknown or slow mobile types are handled as if there were no
        		        // network.
        		        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        		        case TelephonyManager.NETWORK_TYPE_GPRS:
        		        case TelephonyManager.NETWORK_TYPE_EDGE:
        		        case TelephonyManager.NETWORK_TYPE_CDMA:
        		        	mAbstractMiniView.netChangeToNO();
        		            break;
        		        default:
        		            // On any other mobile type, a video mini view shows the no-Wi-Fi
        		            // toast, pauses playback, marks itself paused and repaints the play
        		            // button so its icon shows play.
        		            if(mAbstractMiniView instanceof VideoViewMiniView){
        		            	MiniTools.showToast(context, ResourcesTool.getResourceIdForString("mini_toast_network_no_wifi"));
    						    VideoMiniController.getInstance().pause();
                                ((VideoViewMiniView) mAbstractMiniView).setPause(true);
                                if(((VideoViewMiniView) mAbstractMiniView).mmplayControlRootLayout!=null)
                                 ((VideoViewMiniView) mAbstractMiniView).mmplayControlRootLayout.setPlayButtonBtn();
		                    }
        		            break;
        		        }
        			}
        			// Remember the last usable network status
					if (targetNetworkStatus != null
							&& targetNetworkStatus != NetWorkTypeUtils.NetworkStatus.OFF
							&& targetNetworkStatus != NetWorkTypeUtils.NetworkStatus.OTHER) {
						currentStatus = targetNetworkStatus;

					}
        		}
		    	
			}
		
		} else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			mAbstractMiniView.onCallOutEvent();
		}else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
			// getSystemService can return null, and then call-state events are ignored.
			if(mTelephonyManager==null) return;
			// Each call state maps to one view callback; an incoming call, for example, goes
			// through RINGING, then OFFHOOK if answered, then IDLE.
			switch (mTelephonyManager.getCallState()) {
		        case TelephonyManager.CALL_STATE_IDLE:
		        	mAbstractMiniView.onCallInEventForIDLE();
		            break;
		        case TelephonyManager.CALL_STATE_OFFHOOK:
		        	mAbstractMiniView.onCallInEventForOFFHOOK();
		            break;
		        case TelephonyManager.CALL_STATE_RINGING:
		        	mAbstractMiniView.onCallInEventForRINGING();
		            break;
		        default:
		            break;
		    }
		}
	}

	/**
	 * MiniFloatWindowManager passes null here through MiniListenEvent when the float view is
	 * destroyed, which makes onReceive return at once.
	 */
	public void setAbstractMiniView(AbstractMiniView mAbstractMiniView){
		this.mAbstractMiniView = mAbstractMiniView;
	}
}
