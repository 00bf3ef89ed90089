/*
 * Wires the mini player's control panel inside a given view: it looks up the panel root, progress
 * bar, play, full-screen and close buttons by resource name and attaches click handlers. The play
 * handler asks the mini view to toggle pause through onClickPause and repaints the button from
 * isPause. The full-screen and close handlers post message 1020 through the view; the close
 * handler first broadcasts the album, episode, title, image and play position.
 * setControlButtonDisplayState shows or hides the button group and keeps one delayed
 * TV_BUTTON_VISIBILITY message pending on the handler while the buttons are shown.
 */
package com.velreren.sdk.miniplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.sdk.util.RecommendUitls;
import com.velreren.sdk.util.SDKConstants;

import hessian._A;
import hessian._T;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * Basic player control panel layout, including pause, full screen, close
 */
public class MiniControlLayout implements IUIMiniInfo {
	private AbstractMiniView mAbstractMiniView;
	private AbstractMiniHandler mAbstractMiniHandler;
	public  RelativeLayout mmplayControlRootLayout;
	private View mView;
	/**
	 * Public so MiniMediaButtonReceiver can call performClick on it and run the same play listener
	 * as a tap.
	 */
	public TextView mPlayButton;
	private TextView fullScreenImage;
	private TextView closeImage;
	private TextView miniPlayControlPanel;
	public ProgressBar  mProgressBar;
	public TextView currentTime,durationTime;
    

    public MiniControlLayout(AbstractMiniView mAbstractMiniView,View view,AbstractMiniHandler mAbstractMiniHandler){
    	this.mAbstractMiniView = mAbstractMiniView;
    	this.mView =  view;
    	this.mAbstractMiniHandler = mAbstractMiniHandler;
    	// The root is found by resource name through ResourcesTool; if it is not found, findView
    	// skips every lookup and listener, leaving all button fields null.
    	this.mmplayControlRootLayout = (RelativeLayout)mView.findViewById(ResourcesTool.getResourceIdForID("playControlRootLayout"));
    	findView();
    }

	private void findView() {
		if(mmplayControlRootLayout!=null){
	    	mProgressBar = (ProgressBar)mView.findViewById(ResourcesTool.getResourceIdForID("loading_process_dialog_progressBar"));
     		mPlayButton = (TextView)mView.findViewById(ResourcesTool.getResourceIdForID("playControl"));
     		mAbstractMiniView.isPause();

    		fullScreenImage = (TextView)mView.findViewById(ResourcesTool.getResourceIdForID("playControlFullScreen"));
        	closeImage = (TextView)mView.findViewById(ResourcesTool.getResourceIdForID("playControlIconClose"));
        	miniPlayControlPanel =(TextView)mView.findViewById(ResourcesTool.getResourceIdForID("miniPlayControlPanel"));
     		
        	mPlayButton.setOnClickListener(PlayButtonClickListener);
        	fullScreenImage.setOnClickListener(FullScreenButtonClickListener);
        	closeImage.setOnClickListener(CloseButtonClickListener);
		}
	}
	
	

	private View.OnClickListener PlayButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			VideoMiniController.getInstance().getBufferPercentage();
	    	// Toggling is skipped in one case only: a video view exists, the extra object is
	    	// absent or reports ifNullDObject, the video is not playing, and the network status is
	    	// MOBILE_2G. Every other path calls onClickPause(true) and then setPlayButtonBtn, so
	    	// the icon follows the new pause state.
	    	if(VideoMiniController.getInstance().getVideoView() != null  && (VideoMiniController.getInstance().getE() == null || VideoMiniController.getInstance().getE().ifNullDObject())){
	        	QYVedioLib.s_globalContext.getSharedPreferences("video_preferences_settings", Context.MODE_PRIVATE);
	        	if(VideoMiniController.getInstance().isPlaying()||NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) != NetWorkTypeUtils.NetworkStatus.MOBILE_2G){
		        			if(!VideoMiniController.getInstance().isPlaying() && NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext) == NetWorkTypeUtils.NetworkStatus.MOBILE_3G){
								mAbstractMiniView.onClickPause(true);
								setPlayButtonBtn();
							}else{
								mAbstractMiniView.onClickPause(true);
								setPlayButtonBtn();
							}
			        }
	        }else{
				mAbstractMiniView.onClickPause(true);
				setPlayButtonBtn();

	        }

		}
	};

	private View.OnClickListener FullScreenButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// In MiniFloatHandler, message 1020 passes arg1 2 and arg2 -1 to floatSwicthMethod,
			// whose non-null source with target -1 branch destroys the float view;
			// switchToBaselinePlayer is called right after.
			mAbstractMiniView.sendMessage(
					1020, 2, -1, null);
			mAbstractMiniView.switchToBaselinePlayer();
		}
	};

	private View.OnClickListener CloseButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            PlayExtraObject eObj = VideoMiniController.getInstance().getE();
            _A album = eObj != null ? eObj.getA() : null;
            if(album != null){
            	_T episode = eObj.getT();
        		Intent intent = new Intent(SDKConstants.COOLPAD_PLAY_TIME_BROADCAST);
        		Bundle bundle = new Bundle();
        		DownloadObject dObject = VideoMiniController.getInstance().getE().getD();
        		// Image and title fall back to the download object's imgUrl and text only when the
        		// album field is null and a download object exists; otherwise the album value is
        		// stored as it is.
        		if(album._img == null && dObject != null){
        			bundle.putString(SDKConstants.IMAGE_URL, dObject.imgUrl);
            	}else{
            		bundle.putString(SDKConstants.IMAGE_URL, album._img);
            	}
        		bundle.putString(SDKConstants.ALBUM_ID, album._id + "");
        		if(episode != null){
        			bundle.putString(SDKConstants.TV_ID, episode._id + "");
        		}
            	if(album._t == null && dObject != null){
        			bundle.putString(SDKConstants.TITLE, dObject.text);
            	}else{
            		bundle.putString(SDKConstants.TITLE, album._t);
            	}
            	// Both stay 0 if either getter throws, and 0 < 0 is false, so no play time is
            	// sent; likewise a position at or past the duration, such as 120000 of 120000, is
            	// left out.
            	int mCurrentPlayingTime = 0;
            	int totalDuration = 0;
            	try {
                	mCurrentPlayingTime = VideoMiniController.getInstance().getCurrentPosition();
                	totalDuration = VideoMiniController.getInstance().getDuration();
                } catch (Exception e) {
                }
            	if(mCurrentPlayingTime < totalDuration){
                	bundle.putString(SDKConstants.PLAY_TIME, mCurrentPlayingTime + "");
            	}
        		intent.putExtras(bundle);
        		QYVedioLib.s_globalContext.sendBroadcast(intent);
            	RecommendUitls.getInstanse().reset();
        	}
			// Sent whether or not an album was found; arg2 1 is not -1, so in MiniFloatHandler it
			// reaches the branch that rebuilds the float view only when
			// StringUtils.isEmptyArray(args, 4) holds.
			mAbstractMiniView.sendMessage(
					1020, 2, 1, null);
		}
	};
	
	
	public void onCreate(Object ...args){
		if(mmplayControlRootLayout!=null){
			mmplayControlRootLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void onDestroy(Object ...args){
		// After this, onCreate does nothing because of its null check.
		mmplayControlRootLayout = null;
	}
	
	public void setFullScreenImage(boolean flag){
		fullScreenImage.setEnabled(flag);
	}

	public void setControlButtonDisplayState(MiniVideoHandler mMiniVideoHandler) {
		// Works as a toggle keyed on the play button: gone means show all four controls, anything
		// else means hide them.
		if(mPlayButton!=null&&mPlayButton.getVisibility()==View.GONE){
			mPlayButton.setVisibility(View.VISIBLE);
			fullScreenImage.setVisibility(View.VISIBLE);
			closeImage.setVisibility(View.VISIBLE);
				miniPlayControlPanel.setVisibility(View.VISIBLE);
		if(mMiniVideoHandler!=null){
			// Removing before resending leaves a single pending message, so each show restarts the
			// 5 second (5*1000 ms) timer instead of stacking timers.
			mMiniVideoHandler.removeMessages(TV_BUTTON_VISIBILITY);
			mMiniVideoHandler.sendEmptyMessageDelayed(TV_BUTTON_VISIBILITY, 5*1000);
		}
	}else{
		mPlayButton.setVisibility(View.GONE);
		fullScreenImage.setVisibility(View.GONE);
		closeImage.setVisibility(View.GONE);
		miniPlayControlPanel.setVisibility(View.GONE);
		if(mMiniVideoHandler!=null){
		// Hiding cancels the pending message so it cannot fire after the controls are already
		// gone.
		mMiniVideoHandler.removeMessages(TV_BUTTON_VISIBILITY);
		}
	}
		
	}
	
	public void setPlayButtonBtn(){
		// The drawable shows the action a tap will take: the play image while paused, the pause
		// image while playing.
		if(mAbstractMiniView.isPause()){
			mPlayButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_play_miniplayer_bg"));
		}else{
			mPlayButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_pause_miniplayer_bg"));
		}
	}
	
	public void palyControlDisplay(Boolean b) {
		mmplayControlRootLayout.setVisibility(b ? View.VISIBLE : View.GONE);
	}
}
