package com.oppo.video.onlineplayer.component;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.basic.model.MyThreadPool;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.SourceType;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.VideoData;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.miniplayer.MiniVideoPlayerService;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.FavoriteStateManager;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.ScreenOnOffManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import java.util.List;
import org.json.JSONObject;

/**
 * Plays the episodes of one album identified by mAid; only one instance is kept alive at a time.
 */
public class OnlinePlayerActivity extends BaseActivity {
    private static final String TAG = OnlinePlayerActivity.class
            .getSimpleName();

    private boolean mBusy = false;

    private View mRootView;

    private RelativeLayout mPlayScreen;

    private ListView mEpisodeListView;

    private ListView mDownloadListView;

    private HeaderFooterGridView mEpisodeGridView;

    private HeaderFooterGridView mDownloadGridView;

    private View mEpisodeHeaderView;

    private View mEpisodeDownloadHeaderView;

    private TextView mFavoriteButton;

    private ImageView mLockScreen;

    private RelativeLayout mFullBottomMenuBar;

    private boolean mScreenLocked;

    private OnlinePlayer mOnlinePlayer;

    private TitleBar mTitleBar;

    private ImageView mVideoSourceButton;

    private int mVideoSourceButtonRightMargin;

    private TextView mLoadingDetailText;

    private int mShowType;

    private String mAid;

    private int mSource = -1;

    private String mAlbumId;

    private String mTvId;

    private String mOffLineTitle;

    boolean mIsFromDownloadActivity;

    private boolean mIsCurrentDownload;

    private String mCurrentSelectedTab;

    private String mCurrentPlayTab;

    private int mCurrentPlayPage;

    private boolean mFromMini;

    private PlayProgress mPlayProgress;

    private PlayRecord mPlayRecord;

    private EpisodeInfo mPlayingEpisodeInfo;

    private boolean mIsVideoPrepared;

    private boolean mIsAllEpisodesPlayOver;

    private Point displaySize;

    /**
     * Always the longer display side; mScrollHeight is always the shorter one.
     */
    private int mScrollWidth;

    private int mScrollHeight;

    private AudioManager mAudiomanager;

    private int maxVolume;

    private SparseIntArray mUnitedDefs;

    private int mLastOrientation;

    private ContentObserver mRotationObserver;

    private boolean mIsRotationEnabled;

    private ScreenOnOffManager.OnScreenOnOffListener mOnScreenOnOffListener;

    private KeyguardManager mKeyguardManager;

    private AbsListView.OnScrollListener mPageOnScrollListener;

    private void initNavigationListener() {
        mRootView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        MyLog.d(TAG,
                                "onSystemUiVisibilityChange, visibility="
                                        + visibility);
                        // Navigation bar changes are handled only in landscape with a player
                        // present.
                        if (mOnlinePlayer == null
                                || !OnlinePlayHelper
                                        .isLandOrientation(getActivity())) {
                            MyLog.d(TAG,
                                    "onSystemUiVisibilityChange, not land orientation, return!");
                            return;
                        }

                        // While an advert plays or playback is paused, the navigation bar is
                        // hidden again whenever it appears, and the control bars are left as they
                        // are.
                        if (mOnlinePlayer.isPlayingAdvert()
                                || !mOnlinePlayer.isPlaying()) {
                            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                                MyLog.d(TAG,
                                        "onSystemUiVisibilityChange, advert playing Or not "
                                                + "playing, removeNavigation!");
                                removeNavigation();
                            }
                            return;
                        }

                        // During playback, a hidden navigation bar hides the controls and the lock
                        // button as well.
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                            if (mFullBottomMenuBar.isShown()) {
                                showControlBarLand(false);
                            }
                            if (mScreenLocked && mLockScreen.isShown()) { // 如果是锁屏，并且固定按钮那也显示，那么也把它隐藏起来
                                mLockScreen.setVisibility(View.GONE);
                            }
                        } else {
                            // A locked screen shows only the lock button when the navigation bar
                            // appears, never the full control bar.
                            if (mScreenLocked) {
                                if (mFullBottomMenuBar.isShown()) {
                                    showControlBarLand(false);
                                }
                                showLockScreen();
                            } else {
                                showControlBarLand(true);
                            }
                        }
                    }
                });
    }

    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        super.onCreate(savedInstanceState);
        // A restored instance is finished instead of rebuilt, so the player only ever starts from
        // a fresh launch intent.
        if (mBusy || savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.online_play_activity);
        initView();
        initLayoutParams();
        initListener();
        registerReceiver();
        adjustLayoutParams();
        // The cache list is cleared before the first detail request adds its URL.
        CacheContorller.getInstance().clearCacheList();
        CacheContorller.getInstance().setFileCacheInUse(false);

        displaySize = new Point();
        getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Scroll bounds come from the longer and shorter display sides whatever the current
        // orientation; a 1080x1920 display gives width 1920 and height 1080.
        mScrollWidth = Math.max(displaySize.x, displaySize.y);
        mScrollHeight = Math.min(displaySize.x, displaySize.y);

        mAudiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudiomanager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        initBrightness();
        ScreenOnOffManager.getInstance().init(this);
        ScreenOnOffManager.getInstance().registerListener(
                mOnScreenOnOffListener);

        mUnitedDefs = OnlinePlayUtils.getUnitedDefinitions(this);
        MyLog.d(TAG, "onCreate, mUnitedDefs size = " + mUnitedDefs.size());

        // The rotation setting is read once here; the observer registered next tracks later
        // changes.
        mIsRotationEnabled = OnlinePlayUtils.isScreenRotationEnabled(this);
        this.getContentResolver().registerContentObserver(
                Settings.System
                        .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false, mRotationObserver);
        if (mIntent != null) {
            mAid = mIntent.getStringExtra("aid");
            mAlbumId = mIntent.getStringExtra("albumId");
            mTvId = mIntent.getStringExtra("tvId");
            mSource = mIntent.getIntExtra("source", 0);
            mOffLineTitle = mIntent.getStringExtra("title");
            mFromMini = mIntent.getBooleanExtra("frommini", false);
            mIsFromDownloadActivity = getIntent().getBooleanExtra(
                    "isFromDownloadActivity", false);
            mIsCurrentDownload = getIntent().getBooleanExtra(
                    "isCurrentDownload", false);

            String album_qipuId = mIntent.getStringExtra("album_qipuId");
            String tvId_qipuId = mIntent.getStringExtra("tvId_qipuId");

            // Runs before the layout is adjusted for orientation, so earlier player screens are
            // closed before this one takes over.
            finishOtherPlayerActivitys();

            int screenOrientation = mIntent.getIntExtra("orientation", 0);

            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
                    || mLastOrientation != Configuration.ORIENTATION_PORTRAIT) {
                // The portrait player height is stored on mPlayScreen's tag only while not in
                // landscape, so the tag always holds a portrait measurement.
                if (!OnlinePlayHelper.isLandOrientation(this)) {
                    int playScreenHeight = OnlinePlayUtils.getPlayerPortraitHeight(this);
                    mPlayScreen.setTag(playScreenHeight);
                }
                changeToFullScreen(
                        mLastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                        mLastOrientation != Configuration.ORIENTATION_PORTRAIT);
                mPlayScreen.setBackgroundColor(getResources().getColor(
                        R.color.black_color));
            }

            mPlayRecord = OnlinePlayHelper.readPlayRecordFavorite(this, mAid);
            // A saved play record overrides the intent's tab, tvId and source, except when the
            // current download is played offline; then the intent values are kept.
            if (mPlayRecord != null
                    && !(mIsFromDownloadActivity && mIsCurrentDownload)) {
                mCurrentPlayTab = mPlayRecord.getPlayTab();
                mTvId = mPlayRecord.getTvId();
                mSource = mPlayRecord.getSource();
            }

            mCurrentPlayPage = OnlinePlayUtils.getEpisodePageByAid(null);
            MyLog.d(TAG, "mAid=" + mAid + ",mAlbumId=" + mAlbumId + ",tvid="
                    + mTvId + ",isFromDownload=" + mIsFromDownloadActivity
                    + ", mIsCurrentDownload=" + mIsCurrentDownload
                    + ",mSource=" + mSource + ", mCurrentPlayTab="
                    + mCurrentPlayTab + " mPlayRecord "
                    + ((mPlayRecord != null) ? mPlayRecord.getPlayTime() : 0));
            MyLog.d(TAG, "album_qipuId " + album_qipuId + " tvId_qipuId "
                    + tvId_qipuId);
            if (mIsFromDownloadActivity && mIsCurrentDownload) {
                SourceToId sid = new SourceToId(new SourceType(mSource),
                        mAlbumId, mTvId, null);
                EpisodeInfo info;
                mCurrentPlayTab = mIntent.getStringExtra("tab");
                VideoData vData = new VideoData();
                vData.albumId = mAlbumId;
                vData.tvId = mTvId;
                vData.album_qipuId = album_qipuId;
                vData.video_qipuId = tvId_qipuId;
                vData.source = new SourceType(mSource);

                vData.videoName = mOffLineTitle;
                vData.horImg = mIntent.getStringExtra("imgUrl");

                info = new EpisodeInfo(vData, 0, sid);
                mPlayingEpisodeInfo = info;

                if (mPlayRecord != null) {
                    // The saved position belongs to another episode when the tvIds differ, so
                    // playback restarts from 0 instead of resuming there.
                    if (!mPlayRecord.getTvId().equalsIgnoreCase(mTvId)) {
                        MyLog.d(TAG, "onCreate, mPlayRecord setPlayTime 0");
                        mPlayRecord.setPlayTime(0);
                    }
                    mPlayProgress = new PlayProgress(mPlayRecord.getDuration(),
                            mPlayRecord.getPlayTime(), 0);
                    info.setPlayTime(mPlayRecord.getPlayTime());
                }
                if (mOffLineTitle != null) {
                    setTitle(mOffLineTitle);
                }
                // Offline playback starts here from intent data alone, without waiting for the
                // detail request below.
                startToPlay(sid, (mPlayRecord != null) ? mPlayRecord
                        .getPlayTime() : 0);
            }

            mCurrentSelectedTab = mCurrentPlayTab;
            // A tab takes precedence over a page number, and the plain aid URL is used only when
            // neither is known.
            if (mCurrentPlayTab != null) {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAidTab(mAid,
                        mCurrentPlayTab);
            } else if (mCurrentPlayPage != 0) {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAidPage(mAid,
                        mCurrentPlayPage);
            } else {
                mUrl = URLInterfaceManager.getVideoDetailUrlByAid(mAid);
            }

            getJsonObjectString(mUrl, 1);
        }

        MiniVideoPlayerService.checkAndStopMiniPlayer(true, true); // 来到OnlineActivity都没必要再占用小窗了
    }

    /**
     * Keeps exactly one player activity in the application list: earlier ones are told to exit,
     * the list is cleared, and then this instance is added.
     */
    private void finishOtherPlayerActivitys() {
        List<OnlinePlayerActivity> playerActivities = VideoApplication
                .getInstance().getOnlinePlayerActivities();
        if (playerActivities.size() > 0) {
            for (OnlinePlayerActivity onlinePlayerActivity : playerActivities) {
                onlinePlayerActivity.onExit();
            }
            playerActivities.clear();
        }
        playerActivities.add(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MyLog.d(TAG, "onKeyUp-keyCode = " + keyCode);
        switch (keyCode) {
        // Media keys are consumed without action, so they do not reach the default handling.
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        case KeyEvent.KEYCODE_MEDIA_STOP:
        case KeyEvent.KEYCODE_MEDIA_NEXT:
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        case KeyEvent.KEYCODE_MEDIA_PLAY:
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            break;

        case KeyEvent.KEYCODE_HEADSETHOOK:
            // The headset button acts only once the video is prepared, an episode is known and the
            // window has focus.
            if (!mIsVideoPrepared || mPlayingEpisodeInfo == null
                    || !hasWindowFocus()) {
                break;
            }
            // After all episodes have finished, the button restarts the current episode from the
            // beginning instead of toggling pause.
            if (mIsAllEpisodesPlayOver) {
                SourceToId sid = mPlayingEpisodeInfo.getCurrentSourceToId();
                startToPlay(sid, 0);
            } else {
                playOrPause();
            }
            break;

        default:
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    private int mReloadCount;

    private String mUrl;

    private boolean retryPareUrl(VolleyError error) {
        // The counter goes up before the check: the first and second failures each trigger one
        // retry, and the third gives up, so at most three requests are made.
        mReloadCount++;
        MyLog.d(TAG, "retryPareUrl, error=" + error + ", mReloadCount="
                + mReloadCount);
        if (mReloadCount >= 3) {
            return false;
        }
        MyLog.e(TAG,
                "getJsonObjectString reLoad when failed at First time!!mUrl="
                        + mUrl);
        // A retry always re-requests mUrl with message 1, whatever url and msg the failed request
        // used.
        getJsonObjectString(mUrl, 1);
        return true;
    }

    private void getJsonObjectString(String url, final int msg) {
        MyLog.d(TAG, "getJsonObjectString, url=" + url);
        CacheContorller.getInstance().addCacheList(url);
        RequestQueue mQueue = VideoApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        MyLog.d(TAG, "getJsonObjectString Thread");
                        // Parsing runs on the thread pool; the result reaches the UI through
                        // mHandler.
                        MyThreadPool.submit(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getJsonValue(response.optJSONObject("data"),
                                        msg);
                            }

                        }));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyLog.e(TAG, "error = " + error);
                        // When the current download is played offline, a failed detail request
                        // falls back to the cached JSON for mUrl and is never retried.
                        if (mIsFromDownloadActivity && mIsCurrentDownload
                                && msg == 1) {
                            // Offline playback: fall back to the cached detail data
                            MyThreadPool.submit(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = CacheContorller
                                            .getInstance()
                                            .getJosnObjectFromFile(mUrl);
                                    getJsonValue(
                                            jsonObject.optJSONObject("data"), 1);
                                }

                            }));
                        } else {
                            // A retry that was issued leaves the loading state untouched.
                            if (retryPareUrl(error)) {
                                return;
                            }
                            // Error types not listed below only hide the loading progress.
                            changeLoadingProgress(false);
                            if (error instanceof NetworkError) { // Network
                                                                 // related
                                                                 // errors
                                MyLog.d(TAG, "NetworkError");
                                showNoNetwork();
                            } else if (error instanceof ServerError) { // Server
                                                                       // errors
                                MyLog.d(TAG, "ServerError");
                                showNoNetwork();
                            } else if (error instanceof AuthFailureError) { // Authentication
                                                                            // errors
                                MyLog.d(TAG, "AuthFailureError");
                                showNoNetwork();
                            } else if (error instanceof ParseError) { // data
                                                                      // parsing
                                                                      // errors
                                MyLog.d(TAG, "ParseError");
                                showNoNetwork();
                            } else if (error instanceof NoConnectionError) { // no
                                                                             // network
                                                                             // connection
                                MyLog.d(TAG, "NoConnectionError");
                                showNoNetwork();
                            } else if (error instanceof TimeoutError) { // Connection
                                                                        // Timeout
                                                                        // error
                                MyLog.d(TAG, "TimeoutError");
                                showNoNetwork();
                            }
                        }

                    }
                }) {
        };
        jsObjRequest.setShouldCache(true);
        // Tagging with TAG lets this screen's queued requests be cancelled together by tag.
        jsObjRequest.setTag(TAG);
        mQueue.add(jsObjRequest);
        mQueue.start();
    }

    private void getJsonValue(JSONObject jsonObject, int msg) {
        VideoDetail videoDetail = null;
        if (jsonObject != null) {
            videoDetail = new VideoDetail();
            videoDetail.parse(jsonObject);
        } else {
            MyLog.d(TAG, "getJsonValue, jsonObject == null");
        }
        // The message is sent even when videoDetail is null, so the handler also receives failed
        // or empty detail loads.
        mHandler.obtainMessage(msg, videoDetail).sendToTarget();
    }

    private void changeLoadingProgress(boolean b) {
    }

    private void showNoNetwork() {
    }

    protected void useJsonValue(VideoDetail videoDetail) {
        if (videoDetail == null || videoDetail.episodes == null
                || videoDetail.episodes.size() <= 0) {
            MyLog.d(TAG, "useJsonValue, no episodes data, return!");
            // Offline playback of the current download has already started in onCreate, so missing
            // detail data is ignored rather than closing the screen.
            if (mIsFromDownloadActivity && mIsCurrentDownload) {
                return;
            }
            VideoUtils.showToast(this, R.string.video_lost);
            Intent data = new Intent();
            data.putExtra("aid", mAid);
            this.setResult(Activity.RESULT_OK, data);
            // The result carries the aid with RESULT_OK, and the screen closes after 1000 ms so
            // the toast can be read; a screen already finishing is left alone.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        MyLog.d(TAG, "run, finish activity!");
                        finish();
                    }
                }
            }, 1000);
            return;
        }
        MyLog.d(TAG, "useJsonValue, begin!");
        VideoUtils.addUserActionForOnlineVideoPlay(getActivity(), videoDetail.categoryId);

        initData(videoDetail);
        // Favorite state is reset first so that a screen without a play record never shows a stale
        // favorite from an earlier video.
        FavoriteStateManager.getInstance().setFavorite(false);
        if (mPlayingEpisodeInfo == null) {
            MyLog.e(TAG, "useJsonValue return! mPlayingEpisodeInfo = null");
            finish();
            return;
        }

        // The current source and tvId are taken from the play record, so playback resumes the
        // episode and source last watched.
        if (mPlayRecord != null
                && !(mIsFromDownloadActivity && mIsCurrentDownload)) {
            SourceToId sourceToId = mPlayingEpisodeInfo.getCurrentSourceToId();
            sourceToId.setSourceType(mPlayRecord.getSource());
            sourceToId.tvId = mPlayRecord.getTvId();
            mPlayingEpisodeInfo.setCurrentSourceToId(sourceToId);
            mPlayingEpisodeInfo.setPlayTime(mPlayRecord.getPlayTime());

            FavoriteStateManager.getInstance().setFavorite(
                    mPlayRecord.isFavorite());
        }
        checkInitVideoSourceButton();
        int[] margin = { mVideoSourceButtonRightMargin, 0,
                mVideoSourceButtonRightMargin, 0 };
        mTitleBar.setOptionView(mVideoSourceButton, margin);

        setTitle(mPlayingEpisodeInfo.getTitle());
        setVideoSourceButtonIcon(mPlayingEpisodeInfo.getCurrentSourceType()
                .getType());
        setDetailItemText();
        mLoadingDetailText.setVisibility(View.GONE);
        checkNextEpisodeButton();
        mFavoriteButton.setSelected(FavoriteStateManager.getInstance()
                .isFavorite());
        // Show type 1 uses grids; any other value uses lists, and only type 0 adds the paging
        // scroll listener to the episode list.
        if (mShowType == 1) {
            mEpisodeGridView = (HeaderFooterGridView) findViewById(R.id.gv_episode);
            // Headers are added only when none exist yet, so repeated calls do not stack header
            // views.
            if (mEpisodeGridView.getHeaderViewCount() < 1) {
                mEpisodeGridView.addHeaderView(mEpisodeHeaderView, null, false);
            }
            if (mDownloadGridView.getHeaderViewCount() < 1) {
                mDownloadGridView.addHeaderView(mEpisodeDownloadHeaderView,
                        null, false);
            }

            mDownloadGridView.setOnScrollListener(mPageOnScrollListener);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDownloadGridView
                    .getLayoutParams();
            // The download list is laid out above the bottom option menu so the menu never covers
            // it.
            lp.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
            mDownloadGridView.setLayoutParams(lp);
        } else {
            mEpisodeListView = (ListView) findViewById(R.id.lv_episode);
            if (mEpisodeListView.getHeaderViewsCount() < 1) {
                mEpisodeListView.addHeaderView(mEpisodeHeaderView, null, false);
            }
            if (mShowType == 0) {
                mEpisodeListView.setOnScrollListener(mPageOnScrollListener);
            }
            if (mDownloadListView.getHeaderViewsCount() < 1) {
                mDownloadListView.addHeaderView(mEpisodeDownloadHeaderView,
                        null, false);
            }

            mDownloadListView.setOnScrollListener(mPageOnScrollListener);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDownloadListView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, R.id.option_menu_bottom);
            mDownloadListView.setLayoutParams(lp);

        }
        setEpisodeAdapter();
        // Autoplay starts directly only on Wi-Fi; on mobile data the user is asked first, and with
        // neither network nothing starts.
        if (!mIsFromDownloadActivity || !mIsCurrentDownload) {
            if (NetworkUtils.isWiFiValid()) {
                firstPlayVideo();
            } else if (NetworkUtils.isMobileValid()) {
                showMobileNetworkDialog(true);
            }
        }
        updateDownLoadViews(50, false);
        MyLog.d(TAG, "useJsonValue, end!");
    }

}
