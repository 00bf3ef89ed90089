package com.oppo.video.onlineplayer.component;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.ShowLabel;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.FavoriteStateManager;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.onlineplayer.view.EpisodeRangeTabBar;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.ScreenUtils;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import java.util.List;

public class OnlinePlayerActivity extends BaseActivity {
	private static final String TAG = OnlinePlayerActivity.class.getSimpleName();	
	private HeaderFooterGridView mEpisodeGridView;	
    private EpisodeGridAdapter mPlayGridAdapter; //分辑分页fragment竖屏对应的gridview适配器
	private EpisodeListAdapter mPlayVarietyAdapter; // 综艺类对应的listview适配器
	private EpisodeGridAdapter mPlayGridAdapterLand; //全屏时对应的分辑GridView适配器
	private EpisodeListAdapter mPlayListAdapterLand; // 全屏时对应的综艺类适配器
	private EpisodeDataPool mDataPool;
	private EpisodeInfo mPlayingEpisodeInfo;
	private List<EpisodeInfo> mPlayEpisodeData;
	private DefinitionPopupList.DefinitionInfo mCurrentDefinition;
	private String mCurrentSelectedTab;
	private String mCurrentPlayTab;
	private List<EpisodeInfo> mSelectedEpisodeTabData;
	private int mLastOrientation;
	private boolean mHasInitPlayer;
	private boolean mHasMeasuredTopMenuBarLand;
	private boolean mIsVideoPrepared;
	private boolean mScreenLocked;
	private boolean mIsAllEpisodesPlayOver;
	private boolean mHasAudioFocus;
	private String mAid;
	private int mShowType;
	private List<ShowLabel> mShowLabels;
	private List<Tab> mEpisodeTabs;
	private int mUnitedDefinition;

	private boolean mIsPlayPaused;
	private boolean mIsCurrentDownload;
	boolean mIsFromDownloadActivity;

	private String mDetailBrief;
	private PlayProgress mPlayProgress;
	private boolean mFromMini;

	private TitleBar mTitleBar;
	private RelativeLayout mControlPannel;	
	private EpisodeRangeTabBar mEpisodeNumberTabBar; // 选集的页签栏		
	
	// 竖屏播放暂停的图标及控件
	private ImageView mPlayPauseButton;
	private TextView mBriefDetailItem;
	private TextView mFirstDetailItem;
	private TextView mSecondDetailItem;
	private TextView mThirdDetailItem;
	private TextView mForthDetailItem;	
	private TextView mFifthDetailItem;	
	private View mProgressView;	
	private TextView mOfflineButton; // 离线下载按钮
	private TextView mFavoriteButton; // 我的最爱按钮
	private TextView mMoreDetailButton;
	
	
	private RelativeLayout mFullTopMenuBar;
	private RelativeLayout mFullBottomMenuBar;
	private RelativeLayout mFullPausedLayout;
	private View mVolBrightLayout;	
	private ImageView mLockScreen;
	private TextView mTitleLand;
	private ImageView mPlayPauseButtonLand;	
	private SeekBar mSeekBarLand;
	private TextView mScrollDuration;
	private ImageView mMoreOptionButton;
	
	private RelativeLayout mPlayScreen;		
	private OnlinePlayer mOnlinePlayer;
	private View mRootView;
	private OnlinePlayManager.OnlinePlayListener mOnlinePlayListener;
	
	private Animation.AnimationListener mCtrlBarLandEnterAnimListener;
	private Animation.AnimationListener mCtrlBarLandExitAnimListener;
	Handler mHandler;
	
	private void expandDetailText() {
		mMoreDetailButton.setVisibility(View.GONE);
		// Integer.MAX_VALUE lifts the line cap so the whole brief is shown.
		mBriefDetailItem.setMaxLines(Integer.MAX_VALUE);
		mBriefDetailItem.setText(mDetailBrief);
		if (mEpisodeGridView != null) {
			mEpisodeGridView.invalidateViews();
		}
	}
	
	/**
	 * 展示详情界面的文本信息
	 */
	private void setDetailItemText() {
		// Needs at least two labels, or get(1) throws. Sizes 4, 5 and 6 reveal the third, fourth
		// and fifth items. Any other size shows only the first two. Items are only made visible
		// here, never hidden.
		mFirstDetailItem.setText(mShowLabels.get(0).getLableStr());
		mSecondDetailItem.setText(mShowLabels.get(1).getLableStr());
		switch (mShowLabels.size()) {
		case 4:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			break;
		case 5:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			mForthDetailItem.setVisibility(View.VISIBLE);
			mForthDetailItem.setText(mShowLabels.get(3).getLableStr());
			break;
		case 6:
			mThirdDetailItem.setVisibility(View.VISIBLE);
			mThirdDetailItem.setText(mShowLabels.get(2).getLableStr());
			mForthDetailItem.setVisibility(View.VISIBLE);
			mForthDetailItem.setText(mShowLabels.get(3).getLableStr());
			mFifthDetailItem.setVisibility(View.VISIBLE);
			mFifthDetailItem.setText(mShowLabels.get(4).getLableStr());
			break;
		default:
			break;
		}

		setBriefText();
	}
	
	private void toggleShowControlBar() {
		// && binds tighter than ||, so this returns when there is no player and episodes are not
		// all finished, or whenever an advert is playing. Once every episode has played, the bars
		// can still be toggled with no player.
		if (mOnlinePlayer == null && !mIsAllEpisodesPlayOver
				|| (mOnlinePlayer != null && mOnlinePlayer.isPlayingAdvert())) {
			MyLog.i(TAG, "toggleShowControlBar, mOnlinePlayer =" + mOnlinePlayer );
			return;
		}
		
		MyLog.i(TAG, "toggleShowControlBar, OnlinePlayHelper.isLandOrientation(this) " + OnlinePlayHelper.isLandOrientation(this) );
		if (OnlinePlayHelper.isLandOrientation(this)) {
			toggleShowControlBarLand();
		} else {
			showControlBar(!(mControlPannel.getVisibility() == View.VISIBLE));
		}
	}
	
	private void showControlBar(boolean isShow) {
		mControlPannel.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			mHandler.sendEmptyMessageDelayed(2, 3000);
		} else {
			// Hiding drops the pending auto-hide message 2 so it cannot act on a bar that is
			// already gone.
			mHandler.removeMessages(2);
		}
	}
	
	private void toggleShowControlBarLand() {
		// In landscape the bars toggle only when there is no player or a non-advert video is
		// playing. While paused, the paused layout is shown instead.
		if (mOnlinePlayer == null
				|| (mOnlinePlayer.isPlaying() && !mOnlinePlayer
						.isPlayingAdvert())) {
			showControlBarLand(!(mFullTopMenuBar.getVisibility() == View.VISIBLE));
		}
	}	
	
	/*
	 * @param isShow boolean 显示控制栏还是隐藏控制栏
	 */
	private void showControlBarLand(boolean isShow) {
		if (isShow) {
			if (mFullTopMenuBar.getVisibility() != View.VISIBLE) {
				OnlinePlayHelper.showStatusBar(this);
				mFullTopMenuBar.setVisibility(View.VISIBLE);
				mFullBottomMenuBar.setVisibility(View.VISIBLE);
				
				Animation topEnter = AnimationUtils.loadAnimation(this,
						R.anim.dock_top_enter);
				Animation bottomEnter = AnimationUtils.loadAnimation(this,
						R.anim.dock_bottom_enter);
				topEnter.setAnimationListener(mCtrlBarLandEnterAnimListener);
				mFullTopMenuBar.startAnimation(topEnter);
				mFullBottomMenuBar.startAnimation(bottomEnter);
				if (!mHasMeasuredTopMenuBarLand) {
					mFullTopMenuBar
							.getViewTreeObserver()
							.addOnGlobalLayoutListener(
									new ViewTreeObserver.OnGlobalLayoutListener() {
										@Override
										public void onGlobalLayout() {
											int topMenuBarWidth = getActivity().getResources().getDimensionPixelSize(
													R.dimen.full_screen_top_bar_option_button_inter_space);
											int topMenuBarBothEdgesPadding = getActivity().getResources().getDimensionPixelSize(
													R.dimen.full_screen_top_bar_option_button_edge_space);

											// The title gets whatever remains after three option
											// buttons, two inter-button gaps and both edge
											// paddings. For example, a 1920 px bar, 100 px
											// buttons, a 20 px gap and 30 px edges leave 1920 -
											// 300 - 40 - 60 = 1520 px.
											int titleMaxWidth = mFullTopMenuBar
													.getWidth()
													- mMoreOptionButton
															.getWidth() * 3
													- topMenuBarWidth * 2
													- topMenuBarBothEdgesPadding
													* 2;

											mTitleLand.setMaxWidth(titleMaxWidth);

											updateLockBtnLocation();

											mFullTopMenuBar
													.getViewTreeObserver()
													.removeOnGlobalLayoutListener(
															this);
										}
									});
					// Set at registration, not when the listener runs, so the listener is added
					// only once. It also removes itself after its first layout pass.
					mHasMeasuredTopMenuBarLand = true;
				}
				// Message 8 is posted 3 s after the bars appear; every path that hides the bars
				// removes it.
				mHandler.sendEmptyMessageDelayed(8, 3000);
			}
		} else {
			Animation topExit = AnimationUtils.loadAnimation(this,
					R.anim.dock_top_exit);
			Animation bottomExit = AnimationUtils.loadAnimation(this,
					R.anim.dock_bottom_exit);
			topExit.setAnimationListener(mCtrlBarLandExitAnimListener);
			mFullTopMenuBar.startAnimation(topExit);
			mFullBottomMenuBar.startAnimation(bottomExit);
			mVolBrightLayout.setVisibility(View.GONE);
			mScrollDuration.setVisibility(View.GONE);
			// Visibility drops to GONE right after the exit animations start, and the
			// volume/brightness and scroll-duration overlays go with the bars.
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			OnlinePlayHelper.hideStatusBar(this);
			mHandler.removeMessages(8);
		}
	}
	
	private void playOrPause() {
		if (mOnlinePlayer != null) {
			MyLog.d(TAG, "playOrPause --- mOnlinePlayer.isPlaying() =" + mOnlinePlayer.isPlaying() );
			if (mOnlinePlayer.isPlaying()) {
				pause();
			} else {
				play();
			}
		}
	}
	
	private void play() {
		MyLog.d(TAG, "play, mHasAudioFocus = " + mHasAudioFocus);
		// Audio focus is requested before starting playback.
		if (!mHasAudioFocus) {
			requestAudioFocus();
		}
		if (mOnlinePlayer != null) {
			mOnlinePlayer.start();
		}
		
		mPlayPauseButton.setImageResource(R.drawable.player_button_playing);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_playing);
		
		mFullPausedLayout.setVisibility(View.GONE);
		mIsPlayPaused = false;
	}
	
	private void pause() {
		MyLog.d(TAG, "pause ---");
		if (mOnlinePlayer != null) {
			mOnlinePlayer.pause();
		}
		showPauseUI();
		mIsPlayPaused = true;
	}
	
	private void showPauseUI() {
		mPlayPauseButton.setImageResource(R.drawable.player_button_paused);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_paused);
		if (OnlinePlayHelper.isLandOrientation(getActivity())) {
			dismissPopupWindowsLand();
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			mFullPausedLayout.setVisibility(View.VISIBLE);
			OnlinePlayHelper.hideStatusBar(getActivity());
			// When paused, the bars and status bar are hidden and their pending auto-hide is
			// cancelled.
			mHandler.removeMessages(8);
		}
		mProgressView.setVisibility(View.GONE);	
	}
	
	private void showPlayUI() {
		mPlayPauseButton.setImageResource(R.drawable.player_button_playing);
		mPlayPauseButtonLand
				.setImageResource(R.drawable.player_button_playing);
		mFullPausedLayout.setVisibility(View.GONE);		
	}
	
	private void changToMiniPlayer() {
		if (mOnlinePlayer == null)
			return;
		
		Intent service = new Intent(this, MiniVideoPlayerService.class);
		startService(service);
 
		// The position is read before releaseForMini() and nulling the player, so the mini player
		// resumes at this point.
		int startPosition = mOnlinePlayer.getCurrentPosition();
		// The listener is removed first, so this activity stops receiving play events while it
		// hands playback over and finishes.
		OnlinePlayManager.getInstance().removeOnPlayListener(mOnlinePlayListener);
		if (mOnlinePlayer != null) {
			mOnlinePlayer.releaseForMini();
			mOnlinePlayer = null;
			removeVideoView();
		}
		
		finish();
		
		// An exiting mini player instance is reused if one exists; otherwise a new one is created.
		OnlineMiniVideoPlayer mini = OnlineMiniVideoPlayer.getExitInstance() != null ? OnlineMiniVideoPlayer.getExitInstance()
				: OnlineMiniVideoPlayer.instance(this);
		MyLog.d(TAG, "changToMiniPlayer " + mini + " " + startPosition);
		mini.show(mPlayEpisodeData,mPlayingEpisodeInfo, mAid, startPosition, mCurrentPlayTab, mUnitedDefinition);
		mini.setOffLineMode(mIsFromDownloadActivity);
		
		// 移到后台
		Intent i = new Intent(Intent.ACTION_MAIN);
		// Opening the home screen sends this task to the background while the mini player keeps
		// playing.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
	
	private boolean changeToFullScreen(boolean isReverse, boolean force) {
		// Full screen is entered only if one of these conditions holds and the helper's switch
		// succeeds; force bypasses the player check.
		if ((mIsFromDownloadActivity || mFromMini || mOnlinePlayer != null || force)&& OnlinePlayHelper.changeToFullScreen(this, mPlayScreen, isReverse, force)) {
			dismissVideoSourceListWindow();
			dismissDefinitionPopup();			
			MyLog.d(TAG, "changeToFullScreen, success!");
			mTitleBar.setVisibility(View.GONE);
			showControlBar(false);
			
			// The paused overlay appears only for a prepared video that is paused, not for one
			// still loading.
			if (mIsVideoPrepared && mIsPlayPaused) {
				mFullPausedLayout.setVisibility(View.VISIBLE);
			} else {
				mFullPausedLayout.setVisibility(View.GONE);
			}
			
			mLastOrientation = isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			
			NavigationUtils.showLandSystemUi(false, mRootView);

			// Any mid-roll advert page is closed when the orientation changes, in both directions.
			if ((mOnlinePlayer != null) && mOnlinePlayer.isMidAdPagePresent()) {
				mOnlinePlayer.closeMidAdPage();
			}
			
			return true;
		}
		return false;
	}
	
	private boolean changeToPortraitScreen() {
		// Landscape popups are dismissed even if the switch to portrait fails.
		dismissPopupWindowsLand();

		if (OnlinePlayHelper.changeToPortraitScreen(this, mPlayScreen)) {
			MyLog.d(TAG, "changeToPortraitScreen, success!");
			mHandler.removeMessages(8);
			if (mTitleBar != null) {
				mTitleBar.setVisibility(View.VISIBLE);
				mTitleBar.updataLayout();
			}
			mFullTopMenuBar.setVisibility(View.GONE);
			mFullBottomMenuBar.setVisibility(View.GONE);
			mFullPausedLayout.setVisibility(View.GONE);			
			// The favourite state is reread because it may have changed in landscape.
			mFavoriteButton.setSelected(FavoriteStateManager.getInstance().isFavorite());
			mLastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			
			NavigationUtils.showPortraitSystemUi(mRootView);
			
			if ((mOnlinePlayer != null) && mOnlinePlayer.isMidAdPagePresent()) {
				mOnlinePlayer.closeMidAdPage();
			}
			
			return true;
		}
		
		return false;
	}
	
	private void lockScreen(boolean lock) {
		// Does nothing when the requested state equals the current one.
		if (lock != mScreenLocked) {
			MyLog.d(TAG, "lockScreen, isToLock=" + lock + ", mScreenLocked="
					+ mScreenLocked);
			if (lock) {
                removeNavigation();
			}
			mScreenLocked = lock;
			ScreenUtils.lockScreen(lock, this);
			if (mScreenLocked) {								
				showControlBarLand(false);
				showLockScreen();
			} else {
				showControlBarLand(true);
				mLockScreen.setVisibility(View.GONE);
			}
		}
	}
	
	private void showLockScreen() {
		// Clearing message 9 before posting keeps only one 1 s lock-icon timer pending.
		mHandler.removeMessages(9);
		mLockScreen.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(9, 1000);
	}
	
	private void setTitle(String title) {
		mTitleBar.setTitle(title);
		mTitleLand.setText(title);
	}
	
	private OnlinePlayerActivity getActivity() {
		return this;
	}
	
	private void onPlayFinished(boolean isClickNext) {
		MyLog.d(TAG, "onPlayFinished, isClickNext=" + isClickNext);
		
		if (mPlayProgress != null) {
			// On a natural finish, the record is saved from a new PlayProgress built from the
			// duration, with the other two values 0. After clicking next, the live progress is
			// saved as it is.
			PlayProgress p = isClickNext ? mPlayProgress : new PlayProgress(
					mPlayProgress.getDuration(), 0, 0);
			OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo,
					mAid, p, mCurrentPlayTab);
			mPlayProgress.reset();
		}
		
		// Sent after the reset, so listeners get the reset progress object, or null when there is
		// none.
		OnlinePlayManager.getInstance().notifyPlayEvent(
				102, mPlayProgress);

		mIsCurrentDownload = false;
		mCurrentDefinition = null;
		mOfflineButton.setTag(null);

		if (mFullTopMenuBar.getVisibility() == View.VISIBLE) {
			showControlBarLand(false);
		}

		if (mIsFromDownloadActivity
				&& (mPlayEpisodeData == null || mPlayingEpisodeInfo == null)) {
			mIsAllEpisodesPlayOver = true;
			resetPlayer();
			return;
		}

		EpisodeInfo nextEpisodeInfo = OnlinePlayUtils.getNextEpisode(
				mPlayEpisodeData, mPlayingEpisodeInfo);
		if (nextEpisodeInfo != null) {
			// Tab bar and adapters are pointed back at the playing tab, because the user may have
			// been browsing a different tab.
			if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
				mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);

				mSelectedEpisodeTabData = mPlayEpisodeData;
				
				EpisodeAdapter playAdapter = mShowType == 1 ? mPlayGridAdapter
						: mPlayVarietyAdapter;
				if (playAdapter != null) {
					playAdapter.setEpisodeData(mPlayEpisodeData);
				}

				EpisodeAdapter playAdapterLand = mShowType == 1 ? mPlayGridAdapterLand
						: mPlayListAdapterLand;
				if (playAdapterLand != null) {
					playAdapterLand.setEpisodeData(mPlayEpisodeData);
				}
			}

			OnlinePlayManager.getInstance().notifyPlayEvent(
					116, nextEpisodeInfo);
		} else if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
			String nextTabStr = OnlinePlayUtils.getNextTab(mEpisodeTabs,
					mCurrentPlayTab);
			if (nextTabStr != null) {
				mCurrentPlayTab = nextTabStr;
				mCurrentSelectedTab = nextTabStr;

				mPlayEpisodeData = mDataPool.get(nextTabStr);
				if (mPlayEpisodeData != null) {
					mSelectedEpisodeTabData = mPlayEpisodeData;

					EpisodeAdapter playAdapterLand = mShowType == 1 ? mPlayGridAdapterLand
							: mPlayListAdapterLand;
					if (playAdapterLand != null) {
						playAdapterLand.setEpisodeData(mPlayEpisodeData);
					}
					
					EpisodeAdapter playAdapter = mShowType == 1 ? mPlayGridAdapter
							: mPlayVarietyAdapter;
					if (playAdapter != null) {
						playAdapter.setEpisodeData(mPlayEpisodeData);
					}								
					
					if (mEpisodeTabs.size() > 1) {
						mEpisodeNumberTabBar.setTabSelected(nextTabStr);
					}

					// Assumes a loaded tab holds at least one episode; the next tab starts from
					// its first one.
					EpisodeInfo nextEpisodeInfo1 = mPlayEpisodeData.get(0);
					OnlinePlayManager.getInstance().notifyPlayEvent(
							116,
							nextEpisodeInfo1);
				} else {
					// 该页签的剧集数据尚未加载，先请求详情
					String url = URLInterfaceManager
							.getVideoDetailUrlByAidTab(mAid, nextTabStr);
					// Request code 6 fetches the detail for the next tab, since its episodes are
					// not yet in the pool.
					getJsonObjectString(url, 6);
				}
			} else if (!isClickNext) {
				mIsAllEpisodesPlayOver = true;
				resetPlayer();
			}
		} else if (!isClickNext) {
			mIsAllEpisodesPlayOver = true;
			resetPlayer();
		}
	}
	
	private void resetPlayer() {
		if (mOnlinePlayer != null) {
			mOnlinePlayer.release();
			removeVideoView();
		}
		mOnlinePlayer = null;
		// Cleared so the next playback initialises a new player.
		mHasInitPlayer = false;
		showPauseUI();
	}
	
	public void addOrRemovePlayRecordFavorite(final View v) {
		v.setSelected(!v.isSelected());
		FavoriteStateManager.getInstance().setFavorite(v.isSelected());

		// The toast reads the selection when it runs, 200 ms later, not when the tap happened.
		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				int strId = v.isSelected() ? R.string.play_favor_sucess_bg: R.string.play_favor_cancel_bg;
				VideoUtils.showToast(getApplicationContext(), strId);
			}
		}, 200);

		// Removing the pending message first means repeated taps within 200 ms send only the
		// latest state. arg1 is 1 for favourite and 0 for not.
		mHandler.removeMessages(7);

		Message message = mHandler
				.obtainMessage(7);
		message.arg1 = v.isSelected() ? 1 : 0;
		MyLog.d(TAG, "onClick, message.arg1=" + message.arg1);

		mHandler.sendMessageDelayed(message, 200);
	}
	
	/**
	 * Returns current moved by a share of the seek bar's max, clamped to [0, max], and shows it as
	 * a duration. Returns 0 without touching the duration text when the seek bar is absent.
	 */
	private int getProgress(int current, float upOffset) {
		int progress = 0;
		if (mSeekBarLand == null) {
			return progress;
		}
		int max = mSeekBarLand.getMax();
		float factor = VideoUtils.getFactor(max);
		// The cast truncates toward zero. For example, with max 1000 and a factor of 2, an
		// upOffset of 0.5 moves the seek position by 250.
		int change = (int) (max * upOffset / factor);
		progress = current + change;
		if (progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}

		String durationStr = MenuHelper.formatDuration(this, progress);
		mScrollDuration.setText(durationStr);
		return progress;
	}
}
