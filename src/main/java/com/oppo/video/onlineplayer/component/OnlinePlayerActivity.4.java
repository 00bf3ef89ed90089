package com.oppo.video.onlineplayer.component;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.ScreenOnOffManager;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.onlineplayer.view.EpisodeRangeTabBar;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.NetworkMonitorCallback;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import java.util.LinkedList;
import java.util.List;

public class OnlinePlayerActivity extends BaseActivity {

    private static final String TAG = OnlinePlayerActivity.class.getSimpleName();

    private Sensor mAccelerometerSensor;
    private String mAid;
    private EpisodeDataPool mDataPool;
    private List<EpisodeInfo> mDownloadEpisodeData;
    private EpisodeRangeTabBar mEpisodeNumberTabBar;
    private List<Tab> mEpisodeTabs;
    private RelativeLayout mFullScreen;
    private KeyguardManager mKeyguardManager;
    private ImageView mLockScreen;
    private Dialog mMobileNetworkDialog;
    private Dialog mNoNetworkDialog;
    private OnlinePlayer mOnlinePlayer;
    private List<EpisodeInfo> mPlayEpisodeData;
    private EpisodeGridAdapter mPlayGridAdapter;
    private EpisodeGridAdapter mPlayGridAdapterLand;
    private EpisodeListAdapter mPlayListAdapterLand;
    private PlayProgress mPlayProgress;
    private EpisodeListAdapter mPlayVarietyAdapter;
    private EpisodeInfo mPlayingEpisodeInfo;
    private AbsListView mRefreshPageView;
    private List<EpisodeInfo> mSelectedEpisodeTabData;
    private SensorEventListener mSensorEventListener;
    private SensorManager mSensorManager;

    private SparseIntArray mUnitedDefs;

    private Dialog mVideoErrorDialog;

    private boolean mBusy = false;

    private boolean mScreenLocked;
    private boolean mLastScreenLocked;
    private int mShowType;
    private boolean mIsLoadingPage;
    private String mCurrentPlayTab;
    private String mCurrentSelectedTab;
    boolean mIsFromDownloadActivity;
    private boolean mLifeCyclePaused;

    private int mLastOrientation;
    private boolean mIsKeepPortraitScreen;

    private int mLockScreenRightMargin;
    private boolean mIsRotationEnabled;
    private boolean mIsReadyToPlayOnKeyguardUnLock;
    private boolean mHasAudioFocus;

    private OnlinePlayManager.OnlinePlayListener mOnlinePlayListener;

    private ScreenOnOffManager.OnScreenOnOffListener mOnScreenOnOffListener;
    private ContentObserver mRotationObserver;
    BroadcastReceiver mReceiver;
    private BroadcastReceiver mLeatherReceiver;
    NetworkMonitorCallback mServiceCallback;

    private void refreshEpisodeTabData(VideoDetail videoDetail) {
        mSelectedEpisodeTabData = setupEpisodeInfos(videoDetail);
        mDataPool.put(mCurrentSelectedTab, mSelectedEpisodeTabData);
        // A show type of 1 uses the grid adapter; any other value uses the variety list adapter.
        EpisodeAdapter adapter = (mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter;
        adapter.setEpisodeData(mSelectedEpisodeTabData);
    }

    private void refreshNextEpisodeTabData(VideoDetail videoDetail) {
        mPlayEpisodeData = setupEpisodeInfos(videoDetail);
        // After a next-episode refresh, the selected tab and the play tab share the same list
        // object.
        mSelectedEpisodeTabData = mPlayEpisodeData;
        mDataPool.put(mCurrentPlayTab, mPlayEpisodeData);

        EpisodeAdapter adapterLand = (mShowType == 1) ? mPlayGridAdapterLand : mPlayListAdapterLand;
        if (adapterLand != null) {
            adapterLand.setEpisodeData(mPlayEpisodeData);
        }
        EpisodeAdapter adapter = (mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter;
        if (adapter != null) {
            adapter.setEpisodeData(mPlayEpisodeData);
        }

        // The tab bar is switched only when there is more than one range tab.
        if ((mEpisodeTabs != null) && (mEpisodeTabs.size() > 1)) {
            mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);
        }
    }

    private void refreshEpisodePageData(VideoDetail videoDetail) {
        LinkedList<EpisodeInfo> newEntries = setupEpisodeInfos(videoDetail);

        // The view must carry an Integer tab index under tag2 and its adapter under tag1. Index 0
        // appends to the play list, any other value to the download list.
        int tabIndex = (Integer) mRefreshPageView.getTag(R.id.tag2);
        // The cast requires both lists to be LinkedLists, which setupEpisodeInfos returns.
        LinkedList<EpisodeInfo> mainData = (LinkedList<EpisodeInfo>) ((tabIndex == 0) ? mPlayEpisodeData
                : mDownloadEpisodeData);

        // With no list for that tab, nothing is appended and the adapter receives null.
        if (mainData != null) {
            OnlinePlayUtils.appendEpisodeData(mainData, newEntries);
        }

        mRefreshPageView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        EpisodeAdapter adapter = (EpisodeAdapter) mRefreshPageView.getTag(R.id.tag1);
        adapter.setEpisodeData(mainData);

        // Clearing these lets the next page request start.
        mRefreshPageView = null;
        mIsLoadingPage = false;

    }

    @Override
    protected void onDestroy() {
        MyLog.e(TAG, "onDestroy ");
        super.onDestroy();

        // Every teardown step shares this try, so an exception in an earlier step skips the later
        // ones, including unregistering the receiver and the rotation observer.
        try {
            dismissNetworkDialogs();

            if ((mVideoErrorDialog != null) && mVideoErrorDialog.isShowing()) {
                mVideoErrorDialog.dismiss();
            }

            ScreenOnOffManager.getInstance().unregisterListener(mOnScreenOnOffListener);
            ScreenOnOffManager.getInstance().destroy(this);
            VideoApplication.getInstance().getOnlinePlayerActivities().remove(this);

            // The definitions map is written out only here, when the activity is destroyed.
            if (mUnitedDefs != null) {
                MyLog.d(TAG, "onDestroy, mUnitedDefs size=" + mUnitedDefs.size());
                OnlinePlayUtils.saveUnitedDefinitions(this, mUnitedDefs);
            }

            if (mOnlinePlayer != null) {
                // mBusy stays true while the pool thread releases the player and removes the video
                // view. mOnlinePlayer only becomes null on that thread, after release.
                mBusy = true;
                MyThreadPool.submit(new Runnable() {

                    @Override
                    public void run() {
                        // Stop playing, release decode resource
                        mOnlinePlayer.release();
                        mOnlinePlayer = null;
                        removeVideoView();
                        mBusy = false;
                        MyLog.d(TAG, "onDestroy, MyThreadPool ");
                    }
                });
            }

            unRegisterReceiver();
            getContentResolver().unregisterContentObserver(mRotationObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        IntentFilter shutdown_filter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
        IntentFilter user_present_filter = new IntentFilter("android.intent.action.USER_PRESENT");
        // The same receiver is registered for two filters. A single unregisterReceiver call
        // removes both registrations.
        registerReceiver(mReceiver, shutdown_filter);
        registerReceiver(mReceiver, user_present_filter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onStart() {
        MyLog.d(TAG, "onStart ");
        super.onStart();
        // 在保持屏幕常亮的时候，要用有上下文的方法
        OnlinePlayHelper.keepScreenOn(this);
        // Added in onStart and removed in onStop, so the listener only hears events while the
        // activity is visible.
        OnlinePlayManager.getInstance().addOnPlayListener(mOnlinePlayListener);
        requestAudioFocus();
    }

    @Override
    protected void onStop() {
        MyLog.d(TAG, "onStop ");
        super.onStop();

        // 在解除保持屏幕常亮的时候，要用有上下文的方法
        OnlinePlayHelper.keepScreenOff(this);
        OnlinePlayManager.getInstance().removeOnPlayListener(mOnlinePlayListener);

        abandonAudioFocus();
        // Cleared so the next focus gain sees no focus and requests it again before starting.
        mHasAudioFocus = false;

        // Only a player of type 2 is stopped here. Others are left paused by onPause.
        if (mOnlinePlayer != null && mOnlinePlayer.getType() == 2) {
            mOnlinePlayer.stop();
        }
        // switch to portrait but keep the last orientation for onRestart
        int temp = mLastOrientation;
        changeToPortraitScreen();
        mLastOrientation = temp;
    }

    @Override
    protected void onRestart() {
        MyLog.d(TAG, "onRestart, mLastOrientation=" + mLastOrientation);
        super.onRestart();

        // 从小广告页面回来时，关闭中插广告页面
        if (mOnlinePlayer != null && mOnlinePlayer.isMidAdPagePresent()) {
            mOnlinePlayer.closeMidAdPage();
        }

        // restore the landscape orientation left in onStop
        if (mLastOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            changeToFullScreen(mLastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MyLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt("lastOrientation", mLastOrientation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // start playing once the window has focus
        if (mOnlinePlayer != null && (!mLifeCyclePaused) && hasFocus) {
            MyLog.d(TAG, "onWindowFocusChanged, mLifeCyclePaused =" + mLifeCyclePaused + ", hasFocus=" + hasFocus);
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                MyLog.d(TAG, "onWindowFocusChanged, mKeyguardManager.isKeyguardLocked="
                        + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
                        + mIsReadyToPlayOnKeyguardUnLock);
                if (!mKeyguardManager.isKeyguardLocked()) {
                    // request audio focus
                    MyLog.d(TAG, "onWindowFocusChanged, mHasAudioFocus = " + mHasAudioFocus);
                    if (!mHasAudioFocus) {
                        requestAudioFocus();
                    }
                    mOnlinePlayer.start();
                    OnlinePlayManager.getInstance().notifyPlayEvent(109, null);
                } else {
                    // A locked keyguard keeps playback disabled and records that playback is
                    // wanted. onPause clears the flag again.
                    mIsReadyToPlayOnKeyguardUnLock = true;
                    // do not play if keyguard locked
                    mOnlinePlayer.setPlayEnable(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        MyLog.d(TAG, "onResume");
        super.onResume();
        UserActionStatistics.onResume(this);

        // Registered on every resume and unregistered on every pause, so the two calls must stay
        // paired.
        IntentFilter leatherFilter = new IntentFilter("com.oppo.intent.action.ACTION_LEATHER_STATE_CHANGED");
        registerReceiver(mLeatherReceiver, leatherFilter);

        mLifeCyclePaused = false;

        // restore the lock state saved in onPause
        lockScreen(mLastScreenLocked);
        // While the video error dialog is showing, the whole resume branch is skipped. Playback is
        // not resumed, and neither the sensor listener nor the network callback is registered.
        if (mVideoErrorDialog == null || !mVideoErrorDialog.isShowing()) {
            if (NetworkUtils.isWiFiValid()) {
                dismissNetworkDialogs();
                if (mOnlinePlayer != null) {
                    mOnlinePlayer.onLifeCycleResume();
                    if (!mKeyguardManager.isKeyguardLocked()) {
                        play();
                    } else {
                        mIsReadyToPlayOnKeyguardUnLock = true;
                        // do not play if keyguard locked
                        mOnlinePlayer.setPlayEnable(false);
                    }
                }
            } else if ((mMobileNetworkDialog != null) && mMobileNetworkDialog.isShowing()) {
                // wait for the user to answer the mobile network dialog
            } else if ((mNoNetworkDialog != null) && mNoNetworkDialog.isShowing()) {
            } else {
                if (mOnlinePlayer != null) {
                    mOnlinePlayer.onLifeCycleResume();
                    if (!mKeyguardManager.isKeyguardLocked()) {
                        play();
                    } else {
                        mIsReadyToPlayOnKeyguardUnLock = true;
                        // do not play if keyguard locked
                        mOnlinePlayer.setPlayEnable(false);
                    }
                }
            }
            MyLog.d(TAG, "onResume, mKeyguardManager.isKeyguardLocked="
                    + mKeyguardManager.isKeyguardLocked() + ", mIsReadyToPlayOnKeyguardUnLock="
                    + mIsReadyToPlayOnKeyguardUnLock);

            // The sensor listener drives rotation only outside the download flow, with rotation
            // enabled and the screen unlocked. onPause unregisters it only outside the download
            // flow.
            if (!mIsFromDownloadActivity && mIsRotationEnabled && !mScreenLocked) {
                mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            NetworkStatusMonitor.getInstance(getBaseContext()).registerCallback(this.mServiceCallback);
        }
    }

    @Override
    protected void onPause() {
        MyLog.d(TAG, "onPause ");
        super.onPause();
        UserActionStatistics.onPause(this);
        unregisterReceiver(mLeatherReceiver);

        // Setting this stops onWindowFocusChanged from starting playback until onResume clears it.
        mLifeCyclePaused = true;
        mIsReadyToPlayOnKeyguardUnLock = false;
        dismissPopupWindowsLand();
        if (mPlayProgress != null) {
            // Coming from the download tab with zero progress, playback is paused and the method
            // returns early. That also skips saving the play record, storing the lock state,
            // unregistering the sensor and removing the network callback.
            if (mIsFromDownloadActivity && (mPlayProgress.getProgress() == 0)) {
                // from downloadTab, do not update progress if not play
                if (mOnlinePlayer != null) {
                    pause();
                    mOnlinePlayer.onLifeCyclePause();
                }
                return;
            } else {
                OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo, mAid,
                        mPlayProgress, mCurrentPlayTab);
            }
        }

        // used to keep the locked show after back
        mLastScreenLocked = mScreenLocked;
        lockScreen(false);

        if (mOnlinePlayer != null) {
            pause();
            mOnlinePlayer.onLifeCyclePause();
        }
        if (!mIsFromDownloadActivity) {
            mSensorManager.unregisterListener(mSensorEventListener); // all sensors
        }

        NetworkStatusMonitor.getInstance(getBaseContext()).removeCallback(this.mServiceCallback);

    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the screen is locked.
        if (mScreenLocked) {
            MyLog.d(TAG, "onBackPressed, mScreenLocked is true!");
        } else if (mOnlinePlayer != null && mOnlinePlayer.isMidAdPagePresent()) {
            MyLog.d(TAG, "onBackPressed, close middle advert page");
            mOnlinePlayer.closeMidAdPage();
        } else {
            MyLog.d(TAG, "onBackPressed ");
            if (!mIsFromDownloadActivity) {
                // Each branch consumes one back press: landscape to portrait first, then the
                // definition popup, the download grid and the source list. Only after that does
                // the activity exit.
                if (changeToPortraitScreen()) {
                    mIsKeepPortraitScreen = true;
                    return;
                }
                if (dismissDefinitionPopup()) {
                    return;
                }

                if (hideDownloadGridView()) {
                    return;
                }

                if (dismissVideoSourceListWindow()) {
                    return;
                }
            }

            onExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG, "onConfigurationChanged, " + newConfig.orientation);
        if (mOnlinePlayer != null) {
            // Margins are adjusted only on the switch to landscape. Portrait leaves them as they
            // are.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adjustLayoutParams();
                mOnlinePlayer.onConfigurationChanged(true);
            } else {
                mOnlinePlayer.onConfigurationChanged(false);
            }
        }
    }

    // keep the full screen button and the lock icon clear of the navigation bar
    private void adjustLayoutParams() {
        RelativeLayout.LayoutParams mFullScreenLayoutParams = (RelativeLayout.LayoutParams) mFullScreen
                .getLayoutParams();
        ViewGroup.MarginLayoutParams mLockScreenLayoutParams = (ViewGroup.MarginLayoutParams) mLockScreen
                .getLayoutParams();
        int screenOrientation = getResources().getConfiguration().orientation;
        // Margins are computed from the base captured in initLayoutParams, so repeated calls do
        // not accumulate. For example, a base of 24 px and a navigation bar of 96 px give a lock
        // margin of 120 px.
        mFullScreenLayoutParams.rightMargin = NavigationUtils.getNaviBarHeight(this);
        mFullScreenLayoutParams.bottomMargin = 0;
        mLockScreenLayoutParams.rightMargin = mLockScreenRightMargin + NavigationUtils.getNaviBarHeight(this);
        MyLog.d(TAG, "adjustLayoutParams, mFullScreenLayoutParams.rightMargin=" + mFullScreenLayoutParams.rightMargin);
    }

    private void initLayoutParams() {
        ViewGroup.MarginLayoutParams mLockScreenLayoutParams = (ViewGroup.MarginLayoutParams) mLockScreen
                .getLayoutParams();
        // The layout's original right margin is stored once as the base. This must run before
        // adjustLayoutParams, or the base is 0.
        mLockScreenRightMargin = mLockScreenLayoutParams.rightMargin;
    }

}
