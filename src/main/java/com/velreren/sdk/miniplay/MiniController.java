/*
 * Holds one lazily built MiniFloatWindowManager behind a synchronized singleton and forwards
 * create and destroy calls to it. onMiniFloatDestroy uses the field without a null check, so
 * onMiniFloatCreate or getMiniFloatWindowManagerInstance must have run first.
 */
package com.velreren.sdk.miniplay;

import android.content.Context;

import org.velreren.android.video.controllerlayer.utils.CommonMethod;

public class MiniController{
	public MiniFloatWindowManager mMiniFloatWindowManager;
	private static  MiniController _instance = null;
	 public static synchronized MiniController getInstance()
	    {
	        if (_instance == null)
	        {
	            _instance = new MiniController();
	        }
	        return _instance;
	    }
	 
	public MiniController(){

	}
	
	public MiniFloatWindowManager getMiniFloatWindowManagerInstance(Context mContext){
		if(mMiniFloatWindowManager==null){
			mMiniFloatWindowManager= new MiniFloatWindowManager(mContext);
		
			// Runs only when the manager is first built; the field is not cleared on destroy, so
			// later create calls reuse the same manager and skip this request.
			CommonMethod.requestInitInfo(3);
		}
		return mMiniFloatWindowManager;
	}
	
	public void onMiniFloatCreate(Context mContext) {
		if(mMiniFloatWindowManager==null){
			mMiniFloatWindowManager = getMiniFloatWindowManagerInstance(mContext);
		}
		mMiniFloatWindowManager.onCreat();
	}
    

	
	public void onMiniFloatDestroy(Context mContext) {
		mMiniFloatWindowManager.onDestroy();
	}


	

}
