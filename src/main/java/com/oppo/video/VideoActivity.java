/*
 * Runs the app's main screen, where a bottom bar with two tabs switches between a recommend
 * fragment and a my-video fragment that share one container and are found again by tag. onCreate
 * picks one of two setups. With the CMCC flag it only adds the my-video fragment. Otherwise it
 * registers a receiver for connectivity and voice-search broadcasts, reads the stored
 * network-access consent, builds the bottom bar, shows a first tab and posts a delayed message
 * that starts the third-party SDKs. One Handler runs SDK start, the upgrade check posted from
 * onResume and voice-search launches, while the static VideoUtils.mCTANetworkAccessSwitch gates
 * all network work. dispatchTouchEvent and a GestureDetector coordinate touches with the recommend
 * fragment's channel popup, tab texts and view pager.
 */
package com.oppo.video;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.nearme.mcs.MCSManager;
import com.oppo.upgrade.ICheckUpgradeListener;
import com.oppo.upgrade.IOnUpgradeCancelListener;
import com.oppo.upgrade.UpgradeManager;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.MyVideoFragment;
import com.oppo.video.basic.component.RecommendFragment;
import com.oppo.video.basic.view.InterceptRelativeLayout;
import com.oppo.video.channel.component.ProgramListFragment;
import com.oppo.video.home.component.HomeTabFragment;
import com.oppo.video.search.component.VideoSearchActivity;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.tv.TVLiveActivity;
import com.oppo.video.update.UpdateActivity;
import com.oppo.video.utils.Environment;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkStatusMonitor;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.SDKUtils;
import com.oppo.video.utils.ScreenUtils;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Video app main activity with the recommend and my video tabs.
 */
public class VideoActivity extends BaseActivity {

    private static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * Activity callback
     */
    public interface ActivityCallback {
        /**
         * Changes the current page.
         *
         * @param index page index
         * @param flag extra flag for the page change
         */
        void changeCurrentPage(int index, boolean flag);
    }

    /**
     * addFragment adds each newly created fragment that implements ActivityCallback; nothing in
     * this class removes entries.
     */
    private List<ActivityCallback> mFragmentCallbacks = new ArrayList<ActivityCallback>();
    /**
     * Created by initListener only on the non-CMCC path, so it stays null in the CMCC branch and
     * after an "exit" start.
     */
    private BroadcastReceiver mReceiver;
    private MyVideoFragment mMyVideoFragment;
    private RecommendFragment mRecommendFragment;
    /**
     * Root layout whose interception dispatchTouchEvent turns off on each ACTION_DOWN and may turn
     * on at ACTION_UP.
     */
    private InterceptRelativeLayout mRootView;

    private GestureDetector mGestureDetector;

    /**
     * Set at ACTION_DOWN to whether the channel popup was open, so the matching ACTION_UP knows
     * this gesture began by dismissing it.
     */
    private boolean mPopupShowing = false;
    private static final int VIDEO_VOICE_SEARCH = 10;
    private RelativeLayout mBottomPannel;
    private TextView mRecommendTab;
    private ImageView mRecommendIcon;
    private TextView mMyVideoTab;
    private ImageView mMyVideoIcon;

    /**
     * Tab indices used by checkFragment, addFragment and switchFragment; mCurrentTab starts at -1
     * so the first switchFragment call is never skipped by the click listener's same-tab check.
     */
    private static final int FRAGMENT_RECOMMEND = 0;
    private static final int FRAGMENT_MY_VIDEO = 1;
    private int mCurrentTab = -1;
    /**
     * Delays are in milliseconds; the three message codes (5, 7 and 10) must stay distinct because
     * handleMessage switches on them.
     */
    private static final int APP_UPGRADE_TIME = 1000;
    private static final int APP_UPGRADE_MSG = 5;
    private static final int INIT_THIRD_PART_SDK_TIME = 500;
    private static final int INIT_THIRD_PART_SDK_MSG = 7;

    /**
     * Static, so it outlives this instance: once appUpgrade has started a check, later instances
     * in the same process skip it.
     */
    private static boolean mInitialized = false;
    /**
     * Guards initThirdPartSDK so the SDKs start at most once per instance; onDestroy also reads it
     * to decide whether the downloader must exit.
     */
    protected boolean mSucceedInitThirdPartSDK = false;
    /**
     * True when a consent value was already stored at start, or after onActivityResult handled an
     * accepted consent screen; it keeps statistics from being started twice.
     */
    private boolean mSucceedInitUserActionStatistics = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "onCreate, savedInstanceState=" + savedInstanceState + " this: " + this);
        MyLog.w(TAG, "onCreate, density=" + getResources().getDisplayMetrics().density);
        // A cancelled forced upgrade starts this activity with "exit" and CLEAR_TOP: the app ends.
        if (getIntent().getBooleanExtra("exit", false)) {
            finish();
            return;
        }
        // The CMCC branch skips receivers, the bottom bar, gesture handling and all handler
        // messages, so dispatchTouchEvent and onDestroy test the same flag.
        if (!VideoUtils.CMCC) {
            setContentView(R.layout.main_activity);
            initListener();
            registerListener();
            // popupDialpogForNetwork returns true only when it launched the network-access screen;
            // statistics start is then deferred until onActivityResult sees request code 100 with
            // RESULT_OK.
            if (!popupDialpogForNetwork()) {
                mSucceedInitUserActionStatistics = true;
            }
            // Must be assigned before any touch arrives, because dispatchTouchEvent calls
            // setIntercept on it without a null check.
            mRootView = (InterceptRelativeLayout) findViewById(R.id.rl_root);
            initBottomBar();
            // The recommend tab opens first only when consent is on and Wi-Fi is valid; with
            // consent but mobile data only, or no consent, my-video opens first.
            if (VideoUtils.mCTANetworkAccessSwitch && NetworkUtils.isWiFiValid()) {
                switchFragment(FRAGMENT_RECOMMEND);
            } else {
                switchFragment(FRAGMENT_MY_VIDEO);
            }

            // If consent is still missing when this fires after 500 ms, initThirdPartSDK does
            // nothing, and onActivityResult calls it again once consent is given.
            mHandler.sendEmptyMessageDelayed(INIT_THIRD_PART_SDK_MSG, INIT_THIRD_PART_SDK_TIME);

            if (VideoUtils.mCTANetworkAccessSwitch) {
                // Registered here only when consent is already on; otherwise onActivityResult
                // registers it after the consent screen returns RESULT_OK.
                MCSManager.getInstance().register(this);
            }
        } else {
            setContentView(R.layout.main_activity_cmcc);
            // Added under the same tag that checkFragment uses, so a tag lookup still finds it in
            // this layout.
            Fragment myVideoFragment = new MyVideoFragment();
            String tag = "MyVideoFragment";
            getFragmentManager().beginTransaction().add(R.id.fragment_container, myVideoFragment, tag).commit();
        }

        // Runs on both paths, including the CMCC one, and before any statistics onResume call.
        UserActionStatistics.onError(this);
        MyLog.d(TAG, "onCreate end, mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch + ",mInitialized="
                + mInitialized);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLog.d(TAG, "onSaveInstanceState, outState=" + outState);
    }

    /**
     * Called both from the delayed INIT_THIRD_PART_SDK_MSG and from onActivityResult; the first
     * call made while consent is on does the work, and any later call returns at once because of
     * the flag.
     */
    private void initThirdPartSDK() {
        MyLog.d(TAG, "initThirdPartSDK, VideoUtils.mCTANetworkAccessSwitch"
                + "=" + VideoUtils.mCTANetworkAccessSwitch + ", mSucceedInitThirdPartSDK=" + mSucceedInitThirdPartSDK);
        if (!mSucceedInitThirdPartSDK && VideoUtils.mCTANetworkAccessSwitch) {
            // The storage preferences are brought in line with the SD card state before
            // statistics, the network monitor and the SDK application are started.
            changeStorage();
            UserActionStatistics.initStatisticsDebug(getApplicationContext());
            NetworkStatusMonitor.getInstance(getApplicationContext()).registerListener();
            SDKUtils.initSDKApplication(this);
            mSucceedInitThirdPartSDK = true;
        }
    }

    /**
     * All messages run on the main thread in arrival order; onDestroy removes any that are still
     * pending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_UPGRADE_MSG:
                    appUpgrade();
                    break;
                case INIT_THIRD_PART_SDK_MSG:
                    initThirdPartSDK();
                    break;
                case VIDEO_VOICE_SEARCH:
                    MyLog.d(TAG, "VIDEO_VOICE_SEARCH");
                    // obj is null when the voice broadcast carried no "VoiceContent" extra, and
                    // then no search screen is opened.
                    if (msg.obj != null) {
                        String voiceSearch = (String) msg.obj;
                        MyLog.i(TAG, "VIDEO_VOICE_SEARCH: msg.obj=" + msg.obj);
                        startVideoVoiceSearch(voiceSearch);
                    } else {
                        MyLog.i(TAG, "msg.obj == null");
                    }
                    break;
                default:
                    MyLog.e(TAG, "handleMessage should not be here.");
                    break;
            }
        }
    };

    /**
     * Must run before registerListener, which registers mReceiver, and before any touch, since
     * dispatchTouchEvent feeds mGestureDetector unconditionally on the non-CMCC path.
     */
    private void initListener() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                MyLog.d(TAG, "onReceive action=" + action);
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    MyLog.d(TAG, "Network Receiver:mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
                    // Without consent a connectivity change is ignored; with it, network state is
                    // refreshed first so notifyHomeTabUpdate sees the new values.
                    if (VideoUtils.mCTANetworkAccessSwitch) {
                        NetworkUtils.updateNetworkState(VideoActivity.this);
                        notifyHomeTabUpdate();
                    }
                } else if (action.equals("com.oppo.voicesearch")) {
                    String voiceResults = intent.getStringExtra("VoiceContent");
                    MyLog.d(TAG, "VoiceSearch:voiceResults=" + voiceResults +
                            " encodeUTF8(voiceResults)" + StringUtils.encodeUTF8(voiceResults));
                    Message msg = Message.obtain();
                    msg.what = VIDEO_VOICE_SEARCH;
                    msg.obj = voiceResults;
                    mHandler.sendMessage(msg);
                    MyLog.d(TAG, "VoiceSearch:msg=" + msg);
                }
            }
        };
        // dispatchTouchEvent hands every touch to this detector before any other handling, so a
        // fling is seen even when a child consumes the events.
        mGestureDetector = new GestureDetector(getApplicationContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        boolean result;
                        RecommendFragment f = (RecommendFragment) checkFragment(FRAGMENT_RECOMMEND);
                        // The fling shortcut only applies while the recommend fragment exists and
                        // is visible; otherwise the default listener result is returned.
                        boolean topTab = f != null && f.isVisible();
                        if (!topTab)
                            result = super.onFling(e1, e2, velocityX, velocityY);
                        else {
                            // Both fling ends must lie in a vertical band from 1.5 times the tab
                            // bar height down to the bottom panel's top; with a 100 px tab bar and
                            // the panel at 1800 px, y values must be strictly between 150 and
                            // 1800.
                            int fromY_TO_Y = (int) (f.getTabBarHeight() * 1.5);
                            int toY = mBottomPannel.getTop();
                            int[] initVelocity = VideoUtils.getFlingOffset(VideoActivity.this);
                            // First offset is the minimum right-to-left travel, second the maximum
                            // vertical drift; with offsets {200, 100}, a fling from x 900 to 600
                            // with 40 px drift passes (300 > 200, 40 < 100).
                            boolean isHrizontal = e1.getX() - e2.getX() > initVelocity[0]
                                    && Math.abs(e1.getY() - e2.getY()) < initVelocity[1]
                                    && e1.getY() > fromY_TO_Y
                                    && e1.getY() < toY
                                    && e2.getY() > fromY_TO_Y
                                    && e2.getY() < toY;
                            // Only a leftward swipe on the last channel tab opens the all-channel
                            // activity and consumes the fling; on any other tab it falls back to
                            // the default result.
                            boolean f2Oriented = f.getCurrentTabIndex() == f.getTabCount() - 1 && isHrizontal;
                            if (f2Oriented) {
                                f.startAllChannelActivity();
                                result = true;
                            } else
                                result = super.onFling(e1, e2, velocityX, velocityY);
                        }
                        return result;
                    }
                });

    }

    protected void notifyHomeTabUpdate() {
        // Uses the field cached by the last checkFragment call rather than a fresh tag lookup.
        HomeTabFragment homeTabFragment = mRecommendFragment != null ? mRecommendFragment.getSelectedFragment() : null;
        if (homeTabFragment != null && homeTabFragment.isVisible()) {
            // The selected home tab reloads only if it is visible and Wi-Fi or mobile data is
            // valid.
            if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
                homeTabFragment.notifyPageSelected();
            }
        }
    }

    /**
     * Each call looks the fragment up by tag and refreshes the matching cached field as a side
     * effect; it returns null for an index other than the two tabs or for a fragment not yet in
     * the manager.
     */
    private Fragment checkFragment(int fragmentIndex) {
        Fragment ret = null;
        if (fragmentIndex == FRAGMENT_RECOMMEND) {
            mRecommendFragment = (RecommendFragment) getFragmentManager().findFragmentByTag("RecommendFragment");
            ret = mRecommendFragment;
        } else if (fragmentIndex == FRAGMENT_MY_VIDEO) {
            mMyVideoFragment = (MyVideoFragment) getFragmentManager().findFragmentByTag("MyVideoFragment");
            ret = mMyVideoFragment;
        }
        return ret;
    }

    /**
     * Keeps mCurrentTab and the selected state of both texts and both icons in step; any other
     * index changes nothing.
     */
    private void setShowingTabState(int currentTab) {
        if (currentTab == FRAGMENT_RECOMMEND) {
            mCurrentTab = FRAGMENT_RECOMMEND;
            mRecommendTab.setSelected(true);
            mMyVideoTab.setSelected(false);
            mRecommendIcon.setSelected(true);
            mMyVideoIcon.setSelected(false);
        } else if (currentTab == FRAGMENT_MY_VIDEO) {
            mCurrentTab = FRAGMENT_MY_VIDEO;
            mMyVideoTab.setSelected(true);
            mRecommendTab.setSelected(false);
            mMyVideoIcon.setSelected(true);
            mRecommendIcon.setSelected(false);
        }
    }

    /**
     * Any index other than FRAGMENT_RECOMMEND creates a MyVideoFragment.
     */
    private void addFragment(int currentTab) {
        Fragment newFragment;
        if (currentTab == FRAGMENT_RECOMMEND) {
            newFragment = new RecommendFragment();
        } else {
            newFragment = new MyVideoFragment();
        }

        Fragment f;
        if (currentTab == FRAGMENT_RECOMMEND) {
            f = checkFragment(FRAGMENT_MY_VIDEO);
        } else {
            f = checkFragment(FRAGMENT_RECOMMEND);
        }
        // These tags must match the ones checkFragment searches for, or the fragment would be
        // created again on the next switch.
        String tag = currentTab == FRAGMENT_RECOMMEND ? "RecommendFragment" : "MyVideoFragment";
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The other tab's fragment is hidden in the same transaction that adds the new one, so
        // both are never shown together; the recommend fragment first has its back-to-top buttons
        // hidden.
        if (f != null) {
            if (f instanceof RecommendFragment) {
                ((RecommendFragment) f).hideBackToTopButtons();
            }
            ft.hide(f);
        }
        ft.add(R.id.fragment_container, newFragment, tag).commit();
        if (newFragment instanceof ActivityCallback) {
            mFragmentCallbacks.add((ActivityCallback) newFragment);
        }
        setShowingTabState(currentTab);
    }

    private void switchFragment(int currentTab) {
        // An existing fragment is shown and the other hidden; a missing one is created by
        // addFragment instead.
        Fragment fShow = checkFragment(currentTab);
        if (fShow == null) {
            addFragment(currentTab);
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (currentTab == FRAGMENT_RECOMMEND) {
                fShow = checkFragment(FRAGMENT_RECOMMEND);
            } else {
                fShow = checkFragment(FRAGMENT_MY_VIDEO);
            }
            // The fragment of the other tab, the one to hide.
            Fragment h = checkFragment(currentTab == FRAGMENT_RECOMMEND ? FRAGMENT_MY_VIDEO : FRAGMENT_RECOMMEND);

            if (h != null) {
                if (h instanceof RecommendFragment) {
                    ((RecommendFragment) h).hideBackToTopButtons();
                }
                ft.hide(h);
            }
            ft.show(fShow).commit();
            setShowingTabState(currentTab);
        }
    }

    /**
     * voice search
     *
     * @param voiceSearch audio search
     */
    private void startVideoVoiceSearch(String voiceSearch) {
        // The text goes to the search screen under the "voicesearch" key; request code 1 is not
        // among those onActivityResult handles, so the result is not acted on.
        MyLog.d(TAG, "startVideoVoiceSearch, voiceSearch=" + voiceSearch);
        // A failed start is only printed, so a bad voice broadcast cannot end this activity.
        try {
            Intent intent = new Intent(VideoActivity.this, VideoSearchActivity.class);
            Bundle b = new Bundle();
            b.putString("voicesearch", voiceSearch);
            intent.putExtras(b);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startTVLive() {
        MyLog.d(TAG, "startTVLive");
        try {
            Intent intent = new Intent(this, TVLiveActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One receiver is registered with two filters; the single unregisterReceiver call in onDestroy
     * removes both registrations.
     */
    private void registerListener() {
        if (!VideoUtils.CMCC) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, filter);
            IntentFilter filterVS = new IntentFilter("com.oppo.voicesearch");
            registerReceiver(mReceiver, filterVS);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        MyLog.d(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLog.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume, VideoUtils.mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
        UserActionStatistics.onResume(this);
        // Posted on every resume with a 1000 ms delay; appUpgrade's static flag and its consent
        // and Wi-Fi checks keep the actual check to one per process.
        mHandler.sendEmptyMessageDelayed(APP_UPGRADE_MSG, APP_UPGRADE_TIME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.d(TAG, "onPause");
        UserActionStatistics.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "onDestroy");
        // In the CMCC branch, and after an "exit" start, no receiver was registered and mReceiver
        // is null, so unregistering there would fail.
        if (!VideoUtils.CMCC && mReceiver != null) {
            if (mSucceedInitThirdPartSDK) {
                // The downloader is told to exit only if initThirdPartSDK actually ran for this
                // instance.
                SDKDownloader.getInstance().exit(false);
            }
            unregisterReceiver(mReceiver);
            // Drops pending SDK, upgrade and voice messages so none run against the destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            // The static consent switch is reset, so the next instance sets it again from
            // preferences in popupDialpogForNetwork.
            VideoUtils.mCTANetworkAccessSwitch = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.d(TAG, "newConfig=" + newConfig.toString());
    }

    @Override
    public void onBackPressed() {
        // Upgrade notifications are cancelled on every back press, even one that only closes the
        // popup.
        clearUpdateNotification();
        RecommendFragment f = (RecommendFragment) checkFragment(FRAGMENT_RECOMMEND);
        if (f != null) {
            ProgramListFragment channelFragment = f.getCurChannelFragment();
            // An open channel popup takes the back press: it is dismissed and the activity stays.
            if (channelFragment != null && channelFragment.isPopupShowing()) {
                channelFragment.dismissPopup();
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home button behaves exactly like the back key, including the popup check.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void appUpgrade() {
        MyLog.d(TAG, "appUpgrade, mInitialized=" + mInitialized
                + ", mCTANetworkAccessSwitch=" + VideoUtils.mCTANetworkAccessSwitch);
        // Needs the check not yet done in this process, consent on and Wi-Fi valid; the flag is
        // set before the check so a second message cannot start another one.
        if (!mInitialized && VideoUtils.mCTANetworkAccessSwitch && NetworkUtils.isWiFiValid()) {
            mInitialized = true;
            checkVideoUpdate();
        }
    }

    private void checkVideoUpdate() {
        MyLog.d(TAG, "checkVideoUpdate");
        // The shared upgrade manager is configured with name, icons, listeners and no default view
        // before checkUpgrade starts the request.
        UpgradeManager upgradeManager = UpgradeManager.getInstance(getApplicationContext());
        upgradeManager.setAppName(R.string.app_name);
        upgradeManager.setIconResId(R.drawable.ic_launcher_video,R.drawable.ic_video_notif);
        upgradeManager.setUseDefaultView(false);
        upgradeManager.setOnUpgradeCancelListener(new IOnUpgradeCancelListener() {

            @Override
            public void onUpgradeCancel(boolean forceUpgrade) {
                // A cancelled optional upgrade does nothing and the app keeps running.
                if (forceUpgrade) {
                    Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
                    intent.putExtra("exit", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        upgradeManager.setCheckUpgradeListener(
                new ICheckUpgradeListener() {
                    @Override
                    public void onCheckUpgradeStart() {
                        MyLog.d(TAG, "onCheckUpgradeStart");
                    }

                    @Override
                    public void onCheckUpgradeError(int errorCode) {
                        MyLog.d(TAG, "onCheckUpgradeError, errorCode=" + errorCode);
                    }

                    @Override
                    public void onUpgrade(UpgradeInfo info) {
                        MyLog.d(TAG, "onUpgrade, info=" + info);
                        // A found upgrade opens UpdateActivity with "dialog" set to 1 and the
                        // upgrade info as extras.
                        Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                        intent.putExtra("dialog", 1);
                        intent.putExtra("UpgradeInfo", info);
                        startActivity(intent);
                    }

                    @Override
                    public void onNoUpgrade() {
                        MyLog.d(TAG, "onNoUpgrade, ");
                    }
                });
        upgradeManager.checkUpgrade(getApplicationContext(), 0, "0", "Video");
    }

    private void clearUpdateNotification() {
        MyLog.d(TAG, "clearUpdateNotification");
        UpgradeManager.cancelAllMission(getApplicationContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (VideoUtils.CMCC) {
            return super.dispatchTouchEvent(ev);
        }
        // On the non-CMCC path every event goes to the gesture detector first, whatever happens
        // below.
        mGestureDetector.onTouchEvent(ev);
        // On ACTION_DOWN interception is cleared, any open channel popup is dismissed and its
        // state recorded; the down event itself is always dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mRootView.setIntercept(false);
            RecommendFragment f = (RecommendFragment) checkFragment(FRAGMENT_RECOMMEND);
            if (f == null)
                return super.dispatchTouchEvent(ev);

            f.setViewPagerIntercept(false);

            ProgramListFragment fl = f.getCurChannelFragment();
            if (fl == null)
                return super.dispatchTouchEvent(ev);

            mPopupShowing = fl.isPopupShowing();
            fl.dismissPopup();
            if (!mPopupShowing)
                return super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!mPopupShowing)
                return super.dispatchTouchEvent(ev);
            mPopupShowing = false;

            RecommendFragment f = (RecommendFragment) checkFragment(FRAGMENT_RECOMMEND);
            if (f == null)
                return super.dispatchTouchEvent(ev);

            ProgramListFragment fl = f.getCurChannelFragment();
            if (fl == null)
                return super.dispatchTouchEvent(ev);

            boolean isNewTab = fl.isTouchingNewText(ev);
            boolean isHotTab = fl.isTouchingHotText(ev);
            boolean isTouchingViewPager = f.isTouchingViewPager(ev);

            if (isNewTab || isHotTab || isTouchingViewPager) {
                // the tab bar,don't intercept it, let the tab bar call onClick;
                // an already selected tab consumes the event
                if (isNewTab) {
                    if (!fl.isNewTextSelected()) {
                        return super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                if (isHotTab) {
                    if (!fl.isHotTextSelected()) {
                        return super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                if (isTouchingViewPager) {
                    f.setViewPagerIntercept(true);
                    return super.dispatchTouchEvent(ev);
                }
            } else {
                // A gesture that only closed the popup and ended outside the tab texts and view
                // pager asks the root layout to intercept before the event is dispatched.
                mRootView.setIntercept(true);
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each view's tag holds the resource id set in initBottomBar; text and icon of a tab
            // lead to the same switch, and tapping the current tab does nothing.
            switch (Integer.parseInt(v.getTag().toString())) {
                case R.id.textview_recommend_tab:
                    if (mCurrentTab != FRAGMENT_RECOMMEND) {
                        switchFragment(FRAGMENT_RECOMMEND);
                    }
                    break;
                case R.id.textview_my_video_tab:
                    if (mCurrentTab != FRAGMENT_MY_VIDEO) {
                        switchFragment(FRAGMENT_MY_VIDEO);
                    }
                    break;
                case R.id.imageview_recommend_tab:
                    if (mCurrentTab != FRAGMENT_RECOMMEND) {
                        switchFragment(FRAGMENT_RECOMMEND);
                    }
                    break;
                case R.id.imageview_my_video_tab:
                    if (mCurrentTab != FRAGMENT_MY_VIDEO) {
                        switchFragment(FRAGMENT_MY_VIDEO);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Two copies of bottom_tab_view are inflated, one per tab, and each is given half the panel by
     * its margins.
     */
    private void initBottomBar() {
        mBottomPannel = (RelativeLayout) findViewById(R.id.bottom_pannel);
        int activityWidth = ScreenUtils.getWidth(this);
        int leftRightMarginSpace = getResources()
                .getDimensionPixelSize(R.dimen.recommend_fragment_left_right_margin);

        //recommend tab
        View recommend_tab_view = getLayoutInflater().inflate(R.layout.bottom_tab_view, null);
        mRecommendTab = (TextView) recommend_tab_view.findViewById(R.id.tv_tab_title);
        mRecommendTab.setTag(R.id.textview_recommend_tab);
        mRecommendTab.setText(R.string.recommend_tab);
        mRecommendTab.setOnClickListener(mOnClickListener);
        mRecommendIcon = (ImageView) recommend_tab_view.findViewById(R.id.iv_tab_icon);
        mRecommendIcon.setTag(R.id.imageview_recommend_tab);
        // The black theme uses separate icon drawables for each tab.
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            mRecommendIcon.setImageResource(R.drawable.recommend_tab_bg_black);
        } else {
            mRecommendIcon.setImageResource(R.drawable.recommend_tab_bg);
        }
        mRecommendIcon.setClickable(true);
        mRecommendIcon.setOnClickListener(mOnClickListener);

        //my video tab
        View my_video_tab_view = getLayoutInflater().inflate(R.layout.bottom_tab_view, null);
        mMyVideoTab = (TextView) my_video_tab_view.findViewById(R.id.tv_tab_title);
        mMyVideoTab.setTag(R.id.textview_my_video_tab);
        mMyVideoTab.setText(R.string.my_video_tab);
        mMyVideoTab.setOnClickListener(mOnClickListener);
        mMyVideoIcon = (ImageView) my_video_tab_view.findViewById(R.id.iv_tab_icon);
        mMyVideoIcon.setTag(R.id.imageview_my_video_tab);
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            mMyVideoIcon.setImageResource(R.drawable.my_video_tab_bg_black);
        } else {
            mMyVideoIcon.setImageResource(R.drawable.my_video_tab_bg);
        }
        mMyVideoIcon.setClickable(true);
        mMyVideoIcon.setOnClickListener(mOnClickListener);

        RelativeLayout.LayoutParams recommendTabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        recommendTabParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        recommendTabParams.leftMargin = leftRightMarginSpace;
        // With a width of 1080 px and a 30 px side margin, the recommend tab spans 30 to 540 and
        // the my-video tab 540 to 1050.
        recommendTabParams.rightMargin = activityWidth / 2;
        RelativeLayout.LayoutParams myVideoTabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        myVideoTabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        myVideoTabParams.leftMargin = activityWidth / 2;
        myVideoTabParams.rightMargin = leftRightMarginSpace;

        mBottomPannel.addView(recommend_tab_view, recommendTabParams);
        mBottomPannel.addView(my_video_tab_view,myVideoTabParams);
    }

    public boolean isRecommendVisible() {
        return mRecommendFragment.isVisible();
    }

    /**
     * "network_access_remind" is 0 when no choice is stored: the consent screen is started, told
     * whether "network_access_retry" is nonzero, and true is returned. With 1, consent is switched
     * on and network state refreshed; any other nonzero value leaves the switch as it is and
     * returns false as well.
     */
    private boolean popupDialpogForNetwork() {
        boolean ret = true;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int hasPermit = pref.getInt("network_access_remind", 0);
        int hasClose = pref.getInt("network_access_retry", 0);
        MyLog.d(TAG, "popupDialpogForNetwork, hasPermit=" + hasPermit + ",hasClose=" + hasClose);
        if (hasPermit == 0) {
            VideoUtils.startNetInvalidActivity(this, hasClose != 0);
        } else {
            if (hasPermit == 1) {
                VideoUtils.mCTANetworkAccessSwitch = true;
                NetworkUtils.updateNetworkState(this);
            }
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Only request code 100 is handled. RESULT_OK refreshes network state, starts statistics
        // and message registration if they have not run yet, then starts the SDKs; any other
        // result ends the activity with no transition animation.
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                MyLog.d(TAG, "onActivityResult, mSucceedInitUserActionStatistics="
                        + mSucceedInitUserActionStatistics + ", mSucceedInitThirdPartSDK="
                        + mSucceedInitThirdPartSDK);
                NetworkUtils.updateNetworkState(this);
                if (!mSucceedInitUserActionStatistics) {
                    UserActionStatistics.onError(this);
                    UserActionStatistics.onResume(this);
                    mSucceedInitUserActionStatistics = true;
                    MCSManager.getInstance().register(this);
                }

                initThirdPartSDK();
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Compares the stored SD flag with the current mount state and writes only on a change; when
     * nothing changed, no preference is written and the existing storage choice stays.
     */
    private void changeStorage() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean oldHasSD = pref.getBoolean("pref_sd_exist_key", false);
        MyLog.d(TAG, "changeStorage, oldHasSD=" + oldHasSD);
        boolean hasSD = Environment.isExternalSDMounted(this);
        MyLog.d(TAG, "changeStorage, hasSD=" + hasSD);
        SharedPreferences.Editor e = pref.edit();
        if (!oldHasSD && hasSD) {
            // change storage to sdcard when an sdcard is newly inserted
            e.putBoolean("pref_sd_exist_key", true);
            e.putBoolean("pref_video_storage_mode_bool_key", true);
            e.putBoolean("DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", true);
            e.commit();
        } else if (oldHasSD && !hasSD) {
            // change storage to flash if the sdcard is taken out
            e.putBoolean("pref_sd_exist_key", false);
            e.putBoolean("pref_video_storage_mode_bool_key", false);
            e.putBoolean("DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", false);
            e.commit();
        }
    }
}
