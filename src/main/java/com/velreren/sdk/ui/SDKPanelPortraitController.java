/*
 * Portrait player panel for the SDK. It picks loading, ad or control UI from the shared
 * VideoPlayer status, hides buttons according to SDKSwitch flags, and wires the back and
 * go-landscape buttons. Favourite state is read and toggled through asynchronous DBTaskGetFavors
 * lookups queued on the request controller. Their callbacks update the favourite button text and
 * the FAVOR entries in PlayerDataCache, and send event 4196 through ExchangeController. Programs
 * in category 6 or 14 are keyed by both the _A and _T ids; all others use the _A id alone.
 */
package com.velreren.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.velreren.sdk.component.SDKPlayerActivity;
import com.velreren.sdk.delegate.SDKVideoPlayer;
import com.velreren.sdk.util.SDKSwitch;

import hessian._A;
import hessian._T;

import java.util.List;

import org.teldetix.video.controller.ExchangeController;
import org.velreren.android.corejar.PlayerDataCache;
import org.teldetix.video.player.PlayerStatusChangeListener;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.ScreenRegionalism;
import org.teldetix.video.ui.PanelPortraitController;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetFavors;

public class SDKPanelPortraitController extends PanelPortraitController{

	public SDKPanelPortraitController(Activity activity) {
		super(activity);
	}
	
	@Override
	public void initPanel(Activity activity)
	{
		this.mActivity = activity;
		// Views are looked up only while mControlView is still null, so a repeated initPanel call
		// reuses them and only refreshes their visibility.
		if(mControlView == null)
			findView();
		// The status checks run in this order: ads, any status declared after PLAYING_ADS,
		// ONPREPARE, then isPlaying. The ordinal test depends on the enum's declaration order, and
		// the null check keeps ordinal() from being called on a missing status.
		if(VideoPlayer.getInstance().getPlayerStatus() == PlayerStatusChangeListener.PlayerStatus.PLAYING_ADS)
		{
			showOrHiddenLoading(false);
			showOrHiddenADSUI(true);
		}
		else if(VideoPlayer.getInstance().getPlayerStatus() != null
				&& VideoPlayer.getInstance().getPlayerStatus().ordinal() > PlayerStatusChangeListener.PlayerStatus.PLAYING_ADS.ordinal())
		{
			showOrHiddenLoading(false);
			showControl();
		}
		else if(VideoPlayer.getInstance().getPlayerStatus() == PlayerStatusChangeListener.PlayerStatus.ONPREPARE )
		{
			// While preparing, the loading indicator is shown or hidden according to the result of
			// eObj.ifNullDObject().
			showOrHiddenLoading(VideoPlayer.getInstance().eObj.ifNullDObject());
		}
		else if(VideoPlayer.getInstance().isPlaying())
		{
			showOrHiddenLoading(false);
		}
		else
			showOrHiddenLoading(true);
		// Both calls run on every path, so the SDKSwitch button hiding is reapplied each time the
		// panel is initialised.
		checkReflection();
		setUIforOEM();
	}
	
	private void refreshPanelListner()
	{
		// Created lazily and only once, because the null check on mGestureListener stops later
		// calls from replacing the listener, the detector or ScreenRegionalism. The listener sends
		// its gesture messages to the handler returned by getHandler().
		if(mGestureListener == null)
		{
			mGestureListener = new SDKScreenGestureDetectorListener(this.getHandler());
			mGestureDetector = new GestureDetector(mGestureListener); 
			screenRegionalism = new ScreenRegionalism(mActivity);
		}
	}
	@Override
	public void setUIforOEM(){
		//设置收藏
		if(mBtnFavorChase!=null&&!SDKSwitch.PORT_FAVORCHASE_SWITCH){
			// INVISIBLE rather than GONE keeps the space of each hidden button in the layout, so
			// the remaining buttons do not shift.
			mBtnFavorChase.setVisibility(View.INVISIBLE);
		}
		//设置下载按钮
		if(mBtnDownLoad!=null&&!SDKSwitch.PORT_DOWNLOAD_SWITCH){
			mBtnDownLoad.setVisibility(View.INVISIBLE);
		}
		//设置share分享按钮
		if(mBtnShare!=null&&!SDKSwitch.SHARE_SWITCH){
			mBtnShare.setVisibility(View.INVISIBLE);
		}
		//无论何时返回按钮都隐藏
		if(mBtnBack!=null){
			mBtnBack.setVisibility(View.INVISIBLE);
		}
	}
	
	private Button mBtnBackTop;
	@Override
	public void initTop()
	{
		 super.initTop();
		 // backImg must be a Button inside mPlayTopView, looked up after super.initTop() has run;
		 // otherwise the cast or the listener call fails.
		 mBtnBackTop = (Button)mPlayTopView.findViewById(ResourcesTool.getResourceIdForID("backImg"));
		 mBtnBackTop.setOnClickListener(playControlBackerClickListener);
	}
	@Override
	public void initButtom()
	{
		super.initButtom();
		mChangeToLand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Assumes mActivity is an SDKPlayerActivity. The sensor listener is unregistered
				// first so it gets no further events once orientation is forced to landscape; then
				// the window goes fullscreen and the player is told about the switch.
				if(((SDKPlayerActivity)mActivity).mSensorManager!=null&&((SDKPlayerActivity)mActivity).mListener!=null){
					((SDKPlayerActivity)mActivity).mSensorManager.unregisterListener(((SDKPlayerActivity)mActivity).mListener);
				}
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				VideoPlayer.getInstance().changeToLandScape();
			}
		});
	}
	/**
	 *是否为收藏
	 */
	@Override
	public void updateFavorStatus()
	{
		// For category 6 or 14 the lookup also needs the _T id. When getT() is null, no query is
		// queued and the button text stays as it was; other categories query by the _A id only.
		if(mBtnFavorChase!=null && VideoPlayer.getInstance().eObj != null && VideoPlayer.getInstance().eObj.getA() != null)
		{
	    	switch(VideoPlayer.getInstance().eObj.getA()._cid){
	        case 6:
	        case 14:
	        	if(VideoPlayer.getInstance().eObj != null 
	        		&&VideoPlayer.getInstance().eObj.getA() != null
	        		&&VideoPlayer.getInstance().eObj.getT() != null)
	        	{	
		    		ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(  VideoPlayer.getInstance().eObj.getA()._id,VideoPlayer.getInstance().eObj.getT()._id , new AbstractTask.CallBack(){
		    			@Override
		    			public void callBack(int position ,Object value)
		    			{
		    				// The result is treated as a List: an empty list shows btn_fav, and
		    				// any entries show btn_hasfav.
		    				if(StringUtils.isEmptyList((List<?>)value))
		    				{
		    					mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_fav"));
		    				}
		    				else
		    				{
		    					mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_hasfav"));
		    				}
		    			}
		    		}));
	        	}
	        	break;
	        default:
	    		ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(  VideoPlayer.getInstance().eObj.getA()._id, new AbstractTask.CallBack(){
	    			@Override
	    			public void callBack(int position ,Object value)
	    			{
	    				if(StringUtils.isEmptyList((List<?>)value))
	    				{
	    					mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_fav"));
	    				}
	    				else
	    				{
	    					mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_hasfav"));
	    				}
	    			}
	    		}));
	    		break;
	    	}
	    	
		}
	}
	@Override
	public void showDownload(String string) {
		// string is a resource name, not display text; it is resolved to an ID and then to text
		// through the global context.
		if(mBtnDownLoad!=null)
			mBtnDownLoad.setText(QYVedioLib.s_globalContext.getResources().getString(ResourcesTool.getResourceIdForString(string)));
	}
	
	@Override
	public void onFavorChase(final _A aObj,final _T tObj,  View v) {
		// Toggles the favourite. It first queries the stored favourites, and the callback adds
		// when the result is empty and removes otherwise. The action therefore follows the stored
		// state when the callback runs, not the button text.
		switch(aObj._cid){
        case 6:
        case 14:
        	// With a null tObj in category 6 or 14 nothing happens: there is no query, no toast
        	// and no button change.
        	if(tObj != null)
        	{
        	ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(  aObj._id,tObj._id, new AbstractTask.CallBack(){
    			@Override
    			public void callBack(int position ,Object value)
    			{
    				if(StringUtils.isEmptyList((List<?>)value))
    				{
    					//列表无值则加入收藏
    					UIUtils.toastShort(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("play_favor_sucess_bg"));
    					if(mBtnFavorChase!=null)
    					{
	    					mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_hasfav"));
    					}
    					// The cache key joins both ids with an underscore, so _A id 123 and _T id
    					// 45 give 123_45, stored with value 1. Event 4196 carries true on add and
    					// false on the matching removal below.
    					PlayerDataCache.getInstance().putItem("FAVOR", StringUtils.toStr(new StringBuilder().append(aObj._id).append("_").append(tObj._id).toString(),"0"), "1");   				
    					ExchangeController.getInstance().doEvent(4196, VideoPlayer.getInstance().eObj, getHandler(),true);
					}
    				else
    				{
    					//列表有值则需取消收藏
    					UIUtils.toastShort(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("play_favor_cancel_bg"));    					
    					PlayerDataCache.getInstance().remove("FAVOR", StringUtils.toStr(new StringBuilder().append(aObj._id).append("_").append(tObj._id).toString(),"0"));
						if(mBtnFavorChase!=null)
						{
							mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_fav"));
						}
						ExchangeController.getInstance().doEvent(4196, VideoPlayer.getInstance().eObj, getHandler(),false);
    				}
    			}
    		}));
        	}
    		break;
        default:
	    	ControllerManager.getRequestController().addDBTask(new DBTaskGetFavors(  aObj._id, new AbstractTask.CallBack(){
    			@Override
    			public void callBack(int position ,Object value)
    			{
    				if(StringUtils.isEmptyList((List<?>)value))
    				{
    					//用户无磁盘数据则开始收藏
    					UIUtils.toastShort(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("play_favor_sucess_bg"));
    					if(mBtnFavorChase!=null)
    					{
    						mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_hasfav"));
    					}
    					// Here the key is just the _A id of the player's current eObj, not of
    					// aObj, with no _T part.
    					PlayerDataCache.getInstance().putItem("FAVOR", StringUtils.toStr(VideoPlayer.getInstance().eObj.getA()._id,"0"), "1");
    					ExchangeController.getInstance().doEvent(4196, VideoPlayer.getInstance().eObj, getHandler(),true);
					}
    				else
    				{
    					//用户依然有收藏，则取消收藏
    					UIUtils.toastShort(QYVedioLib.s_globalContext,ResourcesTool.getResourceIdForString("play_favor_cancel_bg"));    					
						PlayerDataCache.getInstance().remove("FAVOR", StringUtils.toStr(VideoPlayer.getInstance().eObj.getA()._id,"0"));
						if(mBtnFavorChase!=null)
						{
							mBtnFavorChase.setText(ResourcesTool.getResourceIdForString("btn_fav"));
						}
						ExchangeController.getInstance().doEvent(4196, VideoPlayer.getInstance().eObj, getHandler(),false);
    				}
    			}
    		}));
	    	break;
		}
	}
	
	@Override
	public void changePlayOrPauseIcon(){
		// The controls are shown before the icon is swapped, and the playing state is read from
		// SDKVideoPlayer: playing shows play_ctrl_pause, otherwise play_ctrl_player.
		if(mBtnPause!=null){
			showControl();
			if(SDKVideoPlayer.getInstance().isPlaying()){
				mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_pause"));
			}else{
				mBtnPause.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_player"));
			}
		}
	}
}
