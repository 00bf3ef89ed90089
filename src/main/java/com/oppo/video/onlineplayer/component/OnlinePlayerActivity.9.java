package com.oppo.video.onlineplayer.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.OnShowPopupWindow;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.OppoOnlineVideoView;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.widget.VideoAlertDialog;
import com.valsaro.api.SohuScreenView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import java.util.List;

import org.teldetix.video.facede.QYCodeRatePojoFacede;
import org.json.JSONObject;

public class OnlinePlayerActivity extends BaseActivity {

	private static final String TAG = OnlinePlayerActivity.class.getSimpleName();

	private OnlinePlayer mOnlinePlayer;

	Handler mHandler;

	private String mAid;

	private String mAlbumDesc;

	private EpisodeInfo mPlayingEpisodeInfo;

	private boolean mIsVideoPrepared;

	private ImageView mUnLockScreen;

	private ImageView mLockScreen;

	private AudioManager mAudiomanager;

	private List<EpisodeInfo> mPlayEpisodeData;

	private List<EpisodeInfo> mDownloadEpisodeData;

	private PopupWindow mDefinitionWindowLand;

	private TextView mDefinitionButton;

	private TextView mScrollDuration;

	private View mVolBrightLayout;

	private PopupWindow mEpisodePlayPopup;

	private ImageView mVolumeBrightView;

	private int maxVolume;

	private float allDifference;

	private float oldDifference;

	private int mPercent;

	private float mInitialBrightness;

	private OppoOnlineVideoView mPlayerVideoView;

	private RelativeLayout mIQiyiVideoView;

	private SohuScreenView mValsaRoView;

	private TVK_PlayerVideoView mTencentVideoView;

	private TextView mBriefDetailItem;

	private TextView mMoreDetailButton;

	private int mCurrentVideoSource;

	private String mDetailBrief;

	private String mDetailBriefCollapsed;

	private int mCollapsedBriefLength;

	private int mCurrentDownloadPage;

	private OnShowPopupWindow mMoreOptionPopup;

	private Dialog mNoNetworkDialog;

	private Dialog mMobileNetworkDialog;

	private ImageView mNextEpisode;

	private AbsListView mRefreshPageView;

	private int[] mUnlockBtnLocation;

	private RelativeLayout mFullBottomMenuBar;

	private boolean mIsAllowDownload;

	private boolean mIsLoadingPage;

	private boolean mIsCurrentDownload;

	private String mCurrentPlayTab;

	private List<Tab> mEpisodeTabs;

	private Dialog mVideoErrorDialog;

	private DefinitionPopupList.DefinitionInfo mCurrentDefinition;

	private DefinitionPopupList.DefinitionInfo mDownloadDefinition;

	private SparseIntArray mUnitedDefs;

	private int mUnitedDefinition;

	private boolean mHasAudioFocus;

	/**
	 * Sets the brightness, from 0 to 1, that gestures start from when the window has no brightness
	 * of its own. In manual mode the system value of 0..255 is scaled, so 128 gives about 0.50,
	 * and a missing setting (default 255) gives 1.0. In automatic mode it starts at 0.2.
	 */
	private void initBrightness() {
		int mode = getBrightnessMode(1);

		// in automatic brightness mode start from a fixed level
		if (mode == 1) {
			mInitialBrightness = 1.0F / 5;
		} else {
			mInitialBrightness = (float) Settings.System.getFloat(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255.0f) / 255;
		}
		MyLog.d(TAG, "mode=" + mode + " mInitialBrightness=" + mInitialBrightness);
	}

	/**
	 * Returns defaultValue when the setting is absent. The caller passes 1, so a missing setting
	 * counts as automatic mode.
	 */
	private int getBrightnessMode(int defaultValue) {
		int brightnessMode = defaultValue;
		try {
			brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {

		}
		return brightnessMode;
	}

	/**
	 * Adds difference to the window brightness and returns the result as a percent. A window value
	 * of zero or below means no override is set yet, so mInitialBrightness is used instead. For
	 * example, 0.5 plus 0.15 gives 0.65 and returns 65.
	 */
	private int getBrightness(float difference) {
		Window win = getWindow();

		WindowManager.LayoutParams para = win.getAttributes();

		float brightness = para.screenBrightness;
		if (brightness <= 0) {
			MyLog.w(TAG, "para.screenBrightness = " + brightness);
			brightness = mInitialBrightness;
		}
		brightness += difference;
		if (brightness < 0.0f)
			brightness = 0.0f;
		else if (brightness > 1.0f)
			brightness = 1.0f;

		// The window value never drops below 0.01, so the screen never goes fully dark, but the
		// returned percent can still reach 0.
		if (brightness < 0.01f)
			para.screenBrightness = 0.01f;
		else {
			para.screenBrightness = brightness;
		}
		win.setAttributes(para);

		return (int) (brightness * 100);
	}

	private void showScrollDuration() {
		showControlBarLand(true);
		mScrollDuration.setVisibility(View.VISIBLE);
		mVolBrightLayout.setVisibility(View.GONE);
	}

	private void showVolumeBrightView(boolean isVolume) {
		showControlBarLand(true);

		mVolBrightLayout.setVisibility(View.VISIBLE);
		mScrollDuration.setVisibility(View.GONE);
		mVolumeBrightView.setBackgroundResource(isVolume ? mPercent <= 0 ? R.drawable.volume_off : R.drawable.volume
				: R.drawable.brightness);
	}

	/**
	 * difference is a fraction of the full volume range, and maxVolume must not be zero because of
	 * the division at the end. With maxVolume 15 and volume 7, a move of 0.05 gives 7.75, which
	 * truncates to 7, so it is stored. A second move of 0.05 adds up to 0.1, gives 8.5 and sets 8.
	 */
	private int setVolumeLocal(float difference) {
		int oldVolume = mAudiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// For downward moves the extra 1 makes truncation behave as it does going up. With a move
		// of -0.1, 7 - 1.5 + 1 = 6.5 sets 6 instead of 5.
		float currentVol = oldVolume + maxVolume * difference + (difference < 0 ? 1 : 0);

		// small moves are accumulated until they change the volume by one step
		if ((int) currentVol == oldVolume) {
			// Only a move in the same direction as the previous one keeps adding up. The first
			// call (oldDifference 0) and any change of direction start again from this move alone.
			if (oldDifference * difference > 0) {
				allDifference += difference;

				currentVol = oldVolume + allDifference * maxVolume + (allDifference < 0 ? 1 : 0);

				if ((int) currentVol != oldVolume) {
					allDifference = 0.0F;
				}

			} else {
				allDifference = difference;
			}

		} else {
			allDifference = 0.0F;
		}
		oldDifference = difference;

		if (currentVol < 0)
			currentVol = 0;
		else if (currentVol > maxVolume)
			currentVol = maxVolume;

		mAudiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVol, 0);

		// A downward move that ends below one step reports 0%, even though the stream is set from
		// the truncated value.
		if ((difference < 0) && (currentVol < 1))
			currentVol = 0;

		return (int) (100 * (currentVol) / maxVolume);
	}

	/**
	 * Returns null when nothing is playing or the episode has no entry for that source. The
	 * current source is replaced only when a match is found.
	 */
	private SourceToId changePlayingEpisodeSource(int videoSourceType) {
		SourceToId targetSourceToId;

		if (mPlayingEpisodeInfo == null)
			targetSourceToId = null;
		else {
			targetSourceToId = OnlinePlayUtils.findSourceToId(mPlayingEpisodeInfo.getSourceToIdList(),
					videoSourceType);
			if (targetSourceToId != null) {
				mPlayingEpisodeInfo.setCurrentSourceToId(targetSourceToId);
			}
		}
		return targetSourceToId;
	}

	public boolean isAllowDownload() {
		return mIsAllowDownload;
	}

	public String getAID() {
		return mAid;
	}

	/**
	 * Returns -1 until a download definition is chosen. With no player, or a player of type 1, the
	 * code comes from getIQiyiRate. Otherwise it is mapped from the definition.
	 */
	public int getDownloadCode() {
		int result = -1;
		if (mDownloadDefinition != null) {
			if ((mOnlinePlayer == null) || (mOnlinePlayer.getType() == 1)) {
				QYCodeRatePojoFacede newRate = OnlinePlayUtils.getIQiyiRate(mDownloadDefinition.code);
				if (newRate != null) {
					result = newRate.getCodeRateValue();
				}

			} else {
				result = OnlinePlayUtils.getIQiyiRateFromDefinition(mDownloadDefinition.code);
			}
		}
		return result;
	}

	/**
	 * 请求音频焦点
	 */
	private void requestAudioFocus() {
		int result = mAudiomanager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			mHasAudioFocus = true;
			MyLog.d(TAG, "requestAudioFocus --- success ");
		} else {
			mHasAudioFocus = false;
			MyLog.d(TAG, "requestAudioFocus --- failed ");
		}
	}

	/**
	 * 释放音频焦点
	 */
	private void abandonAudioFocus() {
		mAudiomanager.abandonAudioFocus(mAudioFocusChangeListener);
	}

	/**
	 * 音频焦点的监听
	 */
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

	/**
	 * The player is released and set to null before its view is removed, so a second call skips
	 * both steps. finish() always runs.
	 */
	public void onExit() {
		if (mOnlinePlayer != null) {
			mOnlinePlayer.release();
			mOnlinePlayer = null;
			removeVideoView();
		}

		finish();
	}

	private void handleDefinition() {
		if (mOnlinePlayer == null) {
			return;
		}
		// While a type 2 player is showing an advert, the definition button is left as it is.
		if ((mOnlinePlayer.getType() == 2) && (mOnlinePlayer.isPlayingAdvert())) {
			MyLog.d(TAG, "handleDefinition, Sohu player isPlayingAdvert()");
			return;
		} else {
			int videoSource = mPlayingEpisodeInfo.getCurrentSourceType().getType();
			int definition = mOnlinePlayer.getCurrentDefinition();

			int download_definition;
			List<Integer> definitions = mOnlinePlayer.getDefinitionList();

			// For source 1 without a valid current definition, the saved last definition (default
			// 2) and the saved list size (default 4) rebuild the choices. Otherwise a source 1
			// list is saved for next time.
			if ((videoSource == 1) && (definition <= 0)) {
				definition = DownloadUtils.getDefinitionLast(this, 2);
				int need = DownloadUtils.getDefinition(this, 4);
				definitions = OnlinePlayUtils.getDefinitionList(need);
				download_definition = definition;
			} else {
				if ((definitions != null) && (videoSource == 1)) {
					DownloadUtils.saveDefinition(this, definitions.size());
					DownloadUtils.saveDefinitionLast(this, definition);
				}
				// The download definition always comes from the saved last value, not from the
				// player.
				download_definition = DownloadUtils.getDefinitionLast(this, 2);
			}

			MyLog.d(TAG, "handleDefinition, definition=" + definition);

			// Both values are adjusted against the available list. Without a list they are used as
			// they are.
			if (definitions != null) {
				definition = OnlinePlayUtils.getAdjustDefinition(definitions, definition);

				download_definition = OnlinePlayUtils.getAdjustDefinition(definitions, download_definition);

			} else {
				MyLog.w(TAG, "handleDefinition, mOnlinePlayer.getDefinitionList() = null");
			}

			if ((videoSource == 2) || (videoSource == 3)) {
				mUnitedDefinition = OnlinePlayUtils.convertToUnitedDefinition(getActivity(), videoSource, definition);
				OnlinePlayUtils.modifyUnitedDefintionBySource(this.mUnitedDefs, videoSource, this.mUnitedDefinition);
			}
			String definitionName;
			String downloaddefinitionName;
			// init mCurrentDefinition and mDownloadDefinition only at the beginning
			if (mCurrentDefinition == null) {
				definitionName = OnlinePlayUtils.getDefinitonName(getActivity(), videoSource, definition);

				mCurrentDefinition = new DefinitionPopupList.DefinitionInfo(definition, definitionName);

				downloaddefinitionName = OnlinePlayUtils.getDefinitonName(getActivity(), videoSource,
						download_definition);
				mDownloadDefinition = new DefinitionPopupList.DefinitionInfo(download_definition,
						downloaddefinitionName);

			}

			// The button is shown in both modes. Downloaded playback shows the download definition
			// instead of the current one.
			if (!mIsCurrentDownload) {
				mDefinitionButton.setVisibility(View.VISIBLE);

				setDefinitionButtonText();
			} else {
				mDefinitionButton.setVisibility(View.VISIBLE);
				mDefinitionButton.setText(mDownloadDefinition.name);
				refreshDefinitionListSelected();
			}
		}
	}

	public List<Tab> getEpisodeTabs() {
		return mEpisodeTabs;
	}

	public boolean hasNoDownloadData() {
		return (mDownloadEpisodeData == null) || (mDownloadEpisodeData.isEmpty());
	}

	/**
	 * Each call restarts from page 1, and mIsLoadingPage stays true until the response handling
	 * clears it.
	 */
	public void requestDownloadData(AbsListView absListView) {
		mRefreshPageView = absListView;

		mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mIsLoadingPage = true;
		mCurrentDownloadPage = 1;
		String url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, mCurrentDownloadPage, 1, 1);
		getJsonObjectString(url, 4);
	}

	/**
	 * mPlayEpisodeData must not be empty, or get(size - 1) throws. The button is disabled only on
	 * the last episode, and only when there is no other tab or the current tab is the last one.
	 */
	private void checkNextEpisodeButton() {
		if (mPlayEpisodeData != null) {
			mNextEpisode.setEnabled(true);
			EpisodeInfo lastEpisodeData = mPlayEpisodeData.get(mPlayEpisodeData.size() - 1);
			boolean isLastItem = lastEpisodeData.equals(mPlayingEpisodeInfo);
			if ((isLastItem) && ((mEpisodeTabs == null) || (mEpisodeTabs.size() <= 1))) {
				mNextEpisode.setEnabled(false);
			} else if ((isLastItem) && (mEpisodeTabs != null) && (mEpisodeTabs.size() > 1)) {
				if (mEpisodeTabs.get(mEpisodeTabs.size() - 1).tab.equals(mCurrentPlayTab))
					mNextEpisode.setEnabled(false);
			}
		}
	}

	private void dismissPopupWindowsLand() {
		MyLog.d(TAG, "dismissPopupWindowsLand");
		if ((mEpisodePlayPopup != null) && (mEpisodePlayPopup.isShowing())) {
			mEpisodePlayPopup.dismiss();
		}
		if ((mDefinitionWindowLand != null) && (mDefinitionWindowLand.isShowing())) {
			mDefinitionWindowLand.dismiss();
		}
		if ((mMoreOptionPopup != null) && (mMoreOptionPopup.isShowing()))
			mMoreOptionPopup.dismiss();
	}

	private void dismissNetworkDialogs() {
		MyLog.d(TAG, "dismissNetworkDialogs");
		if ((mMobileNetworkDialog != null) && (mMobileNetworkDialog.isShowing())) {
			mMobileNetworkDialog.dismiss();
		}
		if ((mNoNetworkDialog != null) && (mNoNetworkDialog.isShowing()))
			mNoNetworkDialog.dismiss();
	}

	/**
	 * The dialog is built once and reused, so its continue button keeps the firstPlay value from
	 * the first call.
	 */
	private void showMobileNetworkDialog(final boolean firstPlay) {

		if (mMobileNetworkDialog == null) {
			mMobileNetworkDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_mobile_network_message)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).setPositiveButton(R.string.player_continue, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (firstPlay) {
								UserActionStatistics.addUserAction(getActivity(), 200060035);

								firstPlayVideo();
							} else {
								play();
							}
						}
					}).create();
		}
		// Nothing is shown while the activity is finishing, because a dialog cannot be attached to
		// a closing window.
		if ((!mMobileNetworkDialog.isShowing()) && (!isFinishing())) {
			mMobileNetworkDialog.show();
		} else {
			MyLog.d(TAG, "mMobileNetworkDialog is Showing -- isFinishing() =" + isFinishing());
		}
	}

	private void showNoNetworkDialog() {
		if (mNoNetworkDialog == null) {
			mNoNetworkDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_no_network_message)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setNegativeButton(R.string.player_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).setPositiveButton(R.string.player_retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mHandler.sendEmptyMessageDelayed(10, 100);
						}
					}).create();
		}
		if ((!mNoNetworkDialog.isShowing()) && (!isFinishing())) {
			mNoNetworkDialog.show();
		} else {
			MyLog.d(TAG, "mNoNetworkDialog is Showing");
		}
	}

	/**
	 * Wi-Fi is checked first, so playback starts without a prompt when both networks are
	 * available.
	 */
	private void checkNetwork() {
		if (NetworkUtils.isWiFiValid()) {
			MyLog.d(TAG, "checkNetwork ---wifi");

			play();
		} else if (NetworkUtils.isMobileValid()) {
			MyLog.d(TAG, "checkNetwork ---mobile");
			showMobileNetworkDialog(false);
		} else {
			MyLog.d(TAG, "checkNetwork ---no");
			showNoNetworkDialog();
		}
	}

	private void firstPlayVideo() {
		SourceToId sourceToId = mPlayingEpisodeInfo.getCurrentSourceToId();

		MyLog.d(TAG, "sourceToId=" + sourceToId.toString());
		startToPlay(sourceToId, mPlayingEpisodeInfo.getPlayTime());

	}

	protected void handleNetworkStateChanged(int oldState, int newState) {
		if (oldState == newState) {
			MyLog.w(TAG, "handleNetworkStateChanged, State not change!  newState = " + newState);
			return;
		}

		MyLog.d(TAG, "handleNetworkStateChanged, newState =" + newState);

		// Changes are ignored during downloaded playback. Playback pauses only when a player
		// exists and is either still preparing or playing. Gaining Wi-Fi does nothing here.
		if (!mIsCurrentDownload) {

			if (NetworkUtils.isMobileValid()) {
				if ((mOnlinePlayer != null) && ((!mIsVideoPrepared) || (mOnlinePlayer.isPlaying()))) {
					MyLog.d(TAG, "handleNetworkStateChanged, pause, mobile network");
					pause();
					showMobileNetworkDialog(false);
				}
			} else if (!NetworkUtils.isWiFiValid()) {
				if ((mOnlinePlayer != null) && ((!mIsVideoPrepared) || (mOnlinePlayer.isPlaying()))) {
					MyLog.d(TAG, "handleNetworkStateChanged, pause, no network");
					pause();
					showNoNetworkDialog();
				}
			}
		} else {
			MyLog.i(TAG, "handleNetworkStateChanged, mIsCurrentDownload = true, return!");
		}
	}

	private void showVideoErrorDialog() {
		if (mVideoErrorDialog == null) {
			mVideoErrorDialog = new VideoAlertDialog.Builder(this).setMessage(R.string.player_network_error)
					.setCancelable(false).setTitle(R.string.player_network_tips)
					.setPositiveButton(R.string.player_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					}).create();
		}
		if (!mVideoErrorDialog.isShowing()) {
			mVideoErrorDialog.show();
		} else {
			MyLog.d(TAG, "mVideoErrorDialog is Showing");
		}
	}

	private void removeNavigation() {
		MyLog.d(TAG, "removeNavigation");
		// Removing before posting keeps only one pending callback, so navigation is hidden one
		// second after the last call.
		mHandler.removeCallbacks(mRemoveNavigation);
		mHandler.postDelayed(mRemoveNavigation, 1000);
	}

	private boolean isAllViewHidden() {
		// isShown is true only when the view and all its ancestors are visible.
		return (!mFullBottomMenuBar.isShown()) && (!mScrollDuration.isShown()) && (!mVolumeBrightView.isShown());
	}

	/**
	 * The episode description is used first and the album description as a fallback. When both are
	 * empty, the brief and the button are hidden. A text longer than mCollapsedBriefLength is cut:
	 * with a limit of 50, a 60 character text shows 50 characters plus "...", and only then is it
	 * clickable.
	 */
	private void setBriefText() {
		mDetailBrief = mPlayingEpisodeInfo.getVideoData().videoDesc;
		if (TextUtils.isEmpty(mDetailBrief)) {
			if (TextUtils.isEmpty(mAlbumDesc)) {
				mBriefDetailItem.setVisibility(View.GONE);
				mMoreDetailButton.setVisibility(View.GONE);
				return;
			}
			mDetailBrief = mAlbumDesc;
		}

		if (mDetailBrief.length() > mCollapsedBriefLength) {
			mDetailBriefCollapsed = mDetailBrief.substring(0, mCollapsedBriefLength) + "...";

			mMoreDetailButton.setVisibility(View.VISIBLE);
			mBriefDetailItem.setClickable(true);
		} else {
			mDetailBriefCollapsed = mDetailBrief;

			mMoreDetailButton.setVisibility(View.GONE);
			mBriefDetailItem.setClickable(false);
		}
		mBriefDetailItem.setVisibility(View.VISIBLE);
		mBriefDetailItem.setText(mDetailBriefCollapsed);
	}

	private void updateLockBtnLocation() {
		// mUnlockBtnLocation needs at least two elements. The lock icon gets the unlock button's
		// screen position as its top and left margins.
		mUnLockScreen.getLocationOnScreen(mUnlockBtnLocation);
		MyLog.d(TAG, "mUnlockBtnLocation[0]=" + mUnlockBtnLocation[0] + ", mUnlockBtnLocation[1]="
				+ mUnlockBtnLocation[1]);
		RelativeLayout.LayoutParams lockScreenLayoutParams = (RelativeLayout.LayoutParams) mLockScreen.getLayoutParams();
		lockScreenLayoutParams.setMargins(mUnlockBtnLocation[0], mUnlockBtnLocation[1], 0, 0);
	}

	private void removeVideoView() {
		// Only the view matching mCurrentVideoSource is removed. Any other value removes nothing.
		switch (mCurrentVideoSource) {
		case 1:
			mPlayerVideoView.removeView(mIQiyiVideoView);
			break;
		case 2:
			mPlayerVideoView.removeView(mValsaRoView);
			break;
		case 3:
			mPlayerVideoView.removeView(mTencentVideoView);
			break;
		default:
			break;
		}
	}

	private void reportPlayError(String url) {
		MyLog.d(TAG, "reportPlayError, url=" + url);
		RequestQueue mQueue = VideoApplication.getInstance().getRequestQueue();
		// The result is ignored. The TAG tag lets Volley cancel the request together with the
		// others of this screen.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
		};
		jsObjRequest.setTag(TAG);

		mQueue.add(jsObjRequest);
		mQueue.start();
	}

	private void handleIQiyiNoCopyrightVideo() {
		List<String> errorIdsList = VideoApplication.getInstance().getErrorVideoIds();
		// The error is reported at most once per aid while the application instance keeps this
		// list. The aid is added only after a report is sent.
		if (!errorIdsList.contains(mAid)) {

			if (mPlayingEpisodeInfo != null) {
				SourceToId sToId = mPlayingEpisodeInfo.getCurrentSourceToId();
				if (sToId != null) {
					String url = URLInterfaceManager.getPlayErrorReportUrl(sToId.albumId, mAid, sToId.source.getType());
					reportPlayError(url);

					errorIdsList.add(mAid);
				}
			}

		} else {
			MyLog.d(TAG, "PlayEvent.VIDEO_ERROR, not need to report twice, mAid =" + mAid);
		}

		// The caller gets RESULT_OK with the aid, and the activity closes one second later unless
		// it is already finishing.
		Intent data = new Intent();
		data.putExtra("aid", mAid);
		this.setResult(Activity.RESULT_OK, data);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					MyLog.d(TAG, "run, finish activity!");
					finish();
				}
			}
		}, 1000);
	}

	private final Runnable mRemoveNavigation;

}
