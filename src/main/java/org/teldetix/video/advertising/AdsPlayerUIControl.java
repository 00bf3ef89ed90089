/*
 * Drives the on-screen controls shown over a video ad: a countdown button, a mute toggle,
 * landscape and portrait buttons, and a details entry, all looked up inside the RelativeLayout
 * passed to the constructor. The caller feeds playback progress in milliseconds to
 * updateCurrentTime, which refreshes the countdown, reports the second to AdsPlayerController and
 * creates an AdsWebView once the current ad has a URL. A press on the layout or the details button
 * goes through doClickDetails, which either fires a download event through ExchangeController or
 * pauses the player and opens the web view. removeAllAdsUIs ends the use of an instance.
 */
package org.teldetix.video.advertising;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

import org.teldetix.video.ad.ui.AdsWebView;
import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;

/**
 * 功能：  控制广告的UI 等等。 
 */
public class AdsPlayerUIControl
{

	/**
	 * Total ad length in milliseconds, set once by initAdsPreTime; the countdown and
	 * adsPlayCompletion compare it with mCurrentAdsPlayTime.
	 */
	private int mAdsPreTime;

	private Button mAdsAccountTime;

	private TextView mAdsBtnDetail;
	private TextView mAdsVolume;
	private Button mAdsToLandScape;
	private Button mAdsToPortrait;
	private Typeface mTypeface;
	/**
	 * Last playback position in milliseconds given to updateCurrentTime; it stays 0 until the
	 * first call.
	 */
	private int mCurrentAdsPlayTime;
	/**
	 * Created lazily by updateAdsAccountime only when the current ad has a non-empty URL;
	 * doClickDetails opens pages only while it is non-null.
	 */
	private AdsWebView mAdsWebView;
	private RelativeLayout mAdsUIsLayout;
	private boolean isFullScreen = false;
	private Activity mActivity;
	private Handler mHandler;

	/**
	 * init() runs first so that initAdsPreTime reads the ad length from an initialized
	 * AdsPlayerController; view must be the ads RelativeLayout, since it is cast without a check.
	 */
	public AdsPlayerUIControl(View view, Activity activity, Handler handler, boolean isFullScreen) {
		mAdsUIsLayout = (RelativeLayout) view;
		mActivity = activity;
		this.mHandler = handler;
		this.isFullScreen = isFullScreen;
		AdsPlayerController.getInstance().init();
		initAdsUIs();
		initAdsPreTime();
	}

	private void initAdsUIs() {
		mAdsAccountTime = (Button) mAdsUIsLayout.findViewById(ResourcesTool.getResourceIdForID("accountAdsTime"));
		mAdsBtnDetail = (TextView) mAdsUIsLayout.findViewById(ResourcesTool.getResourceIdForID("btn_adsDetail"));
		mAdsVolume = (TextView) mAdsUIsLayout.findViewById(ResourcesTool.getResourceIdForID("btn_adsSlience"));
		mAdsToLandScape = (Button) mAdsUIsLayout.findViewById(ResourcesTool.getResourceIdForID("btn_ads_tolandscape"));
		mAdsToPortrait = (Button) mAdsUIsLayout.findViewById(ResourcesTool.getResourceIdForID("btn_ads_toportrait"));
		initTypeFace();
		mAdsAccountTime.setTypeface(mTypeface);

		// Starts the volume icon in step with the mute flag held by PlayTools.
		if (PlayTools.getAdsSlience())
			mAdsVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_btn_volmn_off"));
		else
			mAdsVolume.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_btn_volmn"));

		mAdsVolume.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Flips the flag, then reads it back, so the icon always shows the new state.
				PlayTools.setAdsSlience(!PlayTools.getAdsSlience());
				v.setBackgroundResource(ResourcesTool.getResourceIdForDrawable(PlayTools.getAdsSlience() ? "play_btn_volmn_off"
						: "play_btn_volmn"));
			};
		});

		if (mAdsToLandScape != null)
			mAdsToLandScape.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					VideoPlayer.getInstance().changeToLandScape();
				};
			});
		if (mAdsToPortrait != null)
			mAdsToPortrait.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					VideoPlayer.getInstance().changeToPortrait();
				}
			});

		// In full screen the landscape button is hidden and the portrait one shown, except that an
		// OEM identifier of 1 hides both; otherwise only the landscape button shows.
		if(isFullScreen){
			if(QYVedioLib.getOEMIdentifer()==1){
				mAdsToPortrait.setVisibility(View.GONE);
			}else{
				mAdsToPortrait.setVisibility(View.VISIBLE);
			}
			mAdsToLandScape.setVisibility(View.GONE);
		}
		else{
			mAdsToPortrait.setVisibility(View.GONE);
			mAdsToLandScape.setVisibility(View.VISIBLE);
			
		}

	}

	private void initAdsPreTime()
	{
		// The controller reports seconds; for example 15 becomes 15000, matching the millisecond
		// positions passed to updateCurrentTime.
		mAdsPreTime = AdsPlayerController.getInstance().getAdsPreTime() * 1000;

	}

	public int getAdsPreTime()
	{
		return mAdsPreTime;
	}

	public void updateCurrentTime(int time)
	{
		mCurrentAdsPlayTime = time;
		// The controller gets a 1-based second: 0 ms gives 1, 4500 ms gives 5.
		AdsPlayerController.getInstance().updateCurrentTime(time / 1000 + 1);
		updateAdsAccountime();
	}

	private void updateAdsAccountime()
	{
		// Remaining whole seconds plus one, floored at 1: with a length of 15000 and a position of
		// 4500 it shows 10500/1000+1 = 11; once the position reaches the length it shows 1.
		mAdsAccountTime.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("ads_accountime"),
				mAdsPreTime > mCurrentAdsPlayTime ? ((mAdsPreTime - mCurrentAdsPlayTime) / 1000) + 1 : 1));
		// Hides details when there is no current ad or its URL is empty; otherwise shows the entry
		// and builds the web view once, reusing it on later ticks.
		if (AdsPlayerController.getInstance().getCurrentCupidAd() == null
				|| StringUtils.isEmpty(AdsPlayerController.getInstance().getCurrentCupidAd().getUrl()))
		{
			mAdsBtnDetail.setVisibility(View.GONE);
		}
		else
		{
			mAdsBtnDetail.setVisibility(View.VISIBLE);
			if (mAdsWebView == null)
				mAdsWebView = new AdsWebView(mActivity,mHandler);
		}
	}

	public void removeAdsUIs()
	{
		// Clears the player flag that doClickDetails sets when it opens the page, then hides the
		// page and the layout.
		VideoPlayer.getInstance().isShowWebView = false;
		if (mAdsWebView != null)
			mAdsWebView.hidden();
		mAdsUIsLayout.setVisibility(View.GONE);
	}

	public void showAdsUIs()
	{
		mAdsUIsLayout.setVisibility(View.VISIBLE);
		// Returning true consumes every touch on the layout; only ACTION_DOWN acts, so a press
		// anywhere opens the ad details.
		mAdsUIsLayout.setOnTouchListener(new View.OnTouchListener()
		{
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    	doClickDetails();
                        break;
                    default:
                        break;
                }
                return true;
            }
		});
        // Shows the countdown at once, before the next updateCurrentTime; for example a length of
        // 15000 and a position of 0 gives 16.
        mAdsAccountTime.setText(QYVedioLib.s_globalContext.getString(ResourcesTool.getResourceIdForString("ads_accountime"),
				((mAdsPreTime - mCurrentAdsPlayTime) / 1000) + 1));
      	mAdsBtnDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				doClickDetails();
			}
		});
	}

	public boolean adsPlayCompletion()
	{
		// True once the position reaches the length; a length of 0 makes it true before any
		// update.
		if (mCurrentAdsPlayTime >= mAdsPreTime)
			return true;
		return false;
	}

	private void initTypeFace(){
		mTypeface = Typeface.createFromAsset(QYVedioLib.s_globalContext.getAssets(), "fonts/ads_digital.ttf");
	}

	private void doClickDetails(){
		if (AdsPlayerController.getInstance().getCurrentCupidAd() != null)
        {
            String url = AdsPlayerController.getInstance().getCurrentCupidAd().getUrl();
            // An APK link records the click and asks ExchangeController to start a download
            // instead of opening a page.
            if (url.startsWith("iqiyi_apk"))
            {
                AdsClientController.getInstance().onAdClicked(AdsPlayerController.getInstance().getCurrentCupidAd().getSlotIndex());
    	      	Random rand=new Random();
    	      	// Arguments after the handler: the text after the last '/' as a name, or the
    	      	// current time in ms when the URL ends with '/'; the URL with its first 9
    	      	// characters replaced by http; and a random int from 30000 to 30999. For example,
    	      	// a link ending in /app.apk gives the name app.apk.
    	      	ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_DOWNLOAD_APP, VideoPlayer.getInstance().eObj, mHandler,(url.length()>url.lastIndexOf("/")+1)?url.substring(url.lastIndexOf("/")+1):new Date().getTime(), "http"+url.substring(9),rand.nextInt(1000)+30000);
            }
            else
            {
            	// Reachable only after updateAdsAccountime has built the web view: pauses
            	// playback, anchors the page to the countdown button, records the click and sets
            	// the player flags, of which removeAdsUIs clears only isShowWebView.
            	if(mAdsWebView != null ){
            		VideoPlayer.getInstance().onPause();
            		mAdsWebView.setURL(url);
            		mAdsWebView.show(mAdsAccountTime);
                    AdsClientController.getInstance().onAdClicked(AdsPlayerController.getInstance().getCurrentCupidAd().getSlotIndex());
            		VideoPlayer.getInstance().isShowWebView = true;
            		VideoPlayer.getInstance().isStop = true ;
            	}
            }
        }
	}

	/**
	 * Hides the UI, then drops the layout, font and web view references, so no other method should
	 * be called on the instance afterward.
	 */
	public void removeAllAdsUIs()
	{
		 removeAdsUIs();
		 mTypeface = null;
		 mAdsWebView = null;
		 mAdsUIsLayout = null;
	}
}
