package com.oppo.video.onlineplayer.component;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.ShowLabel;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.model.VideoData;
import com.oppo.video.basic.model.VideoDetail;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.download.model.DownloadActivity;
import com.oppo.video.download.utils.DownloadUtils;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.PlayProgress;
import com.oppo.video.onlineplayer.model.PopupListViewWrapper;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayHelper;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.widget.HeaderFooterGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import org.velreren.android.corejar.model.DownloadObject;

public class OnlinePlayerActivity extends BaseActivity {
    private static final String TAG = OnlinePlayerActivity.class.getSimpleName();

    private OnlinePlayer mOnlinePlayer;


    private int mCollapsedBriefLength;//简介缩略字符数量
    private String mAid;
    private String mAlbumDesc;  //简介
    private List<VideoSourcePopupList.VideoSourceInfo> mVideoSourceInfos;
    private VideoSourcePopupList mVideoSourceList;
    private VideoSourcePopupList mVideoSourceListLand;
    private ImageView mVideoSourceButton;
    private List<ShowLabel> mShowLabels;
    private List<Tab> mEpisodeTabs;
    // 影片类型
    private int mShowType;

    private List<EpisodeInfo> mPlayEpisodeData;
    private PlayRecord mPlayRecord;

    private List<EpisodeInfo> mSelectedEpisodeTabData;

    private EpisodeInfo mPlayingEpisodeInfo;
    private int mCurrentVideoSource;
    private TextView mDefinitionButton;
    private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos_port;
    private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos;
    private DefinitionPopupList.DefinitionInfo mDownloadDefinition;

    private DefinitionPopupList mDefinitionList;
    private DefinitionPopupList mDefinitionListLand;

    boolean mIsFromDownloadActivity;
    private ListView mEpisodeListView;
    private ListView mDownloadListView;
    private ListView mPlayListViewLand;
    private ListView mDownloadListViewLand;

    private boolean mIsLoadingPage;

    private HeaderFooterGridView mDownloadGridView;
    private GridView mDownloadGridViewLand;
    private View mEpisodeDownloadHeaderView;
    private RelativeLayout mDownloadDialogView;
    private OptionMenuFooter mDownloadDialogMenuBar;
    private PopupWindow mEpisodePlayPopup;

    private AbsListView mRefreshPageView;

    private EpisodeDataPool mDataPool;
    // 当前视频所属分组Tab
    private String mCurrentPlayTab;//api返回的数据里当前选中tab
    private String mCurrentSelectedTab;//当前要获取数据的tab
    private int mCurrentPlayPage;//api返回数据里当前页面
    private int mCurrentDownloadPage;//当前要获取数据的page
    private int mMaxPage;
    private boolean mScreenLocked = false;//锁屏时为true
    private int mPageSize;
    private AbsListView.OnScrollListener mPageOnScrollListener;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    private SensorEventListener mSensorEventListener;
    private boolean mHasInitPlayer = false;
    private DefinitionPopupList.DefinitionInfo mCurrentDefinition;
    private boolean mIsVideoPrepared;
    private int mVideoSourceButtonRightMargin;
    private boolean mIsCurrentDownload;
    private boolean mIsKeepPortraitScreen;
    private boolean mIsKeepLandScreen;

    private View.OnClickListener mOnClickListener;
    Handler mHandler;

    private PopupListViewWrapper.OnPopupListItemSelectedListener mOnVideoSourceChangedListener;
    private PopupListViewWrapper.OnPopupListItemSelectedListener mOnDefinitionChangedListener;

    private Runnable mUpdateDownLoadViewsRunnable;


    private void initDefinitionList() {
        // Nothing is built until a download definition has been chosen.
        if (mDownloadDefinition == null) {
            MyLog.e(TAG, "mDownloadDefinition == null ");
            return;
        }
        // The portrait list is built only once. For player types other than 1, it comes from the
        // saved download setting (default 4); for type 1, it comes from the player. With no
        // player, a null list is passed on.
        if (mDefinitionInfos_port == null) {
            List<Integer> definitionList = null;
            if (mOnlinePlayer != null) {
                if (mOnlinePlayer.getType() != 1) {
                    int currentDefinition = DownloadUtils.getDefinition(this, 4);
                    definitionList = OnlinePlayUtils.getDefinitionList(currentDefinition);
                } else {
                    definitionList = mOnlinePlayer.getDefinitionList();
                }
            }
            mDefinitionInfos_port = OnlinePlayUtils.matchDefinition(this, 1, definitionList);
        }
        mDefinitionList = new DefinitionPopupList(this, mDefinitionInfos_port, OnlinePlayConstants.Orientation.PORT);
        mDefinitionList.addOnPopupListItemSelectedListener(new PopupListViewWrapper.OnPopupListItemSelectedListener() {
            @Override
            public void onItemSelected(Object data) {
                // Both the portrait and landscape popups close on any selection.
                dismissDefinitionPopup();
                dismissDefinitionPopupLand();
                DefinitionPopupList.DefinitionInfo info = (DefinitionPopupList.DefinitionInfo) data;
                // The setting is saved and the selection marks are refreshed only when the code
                // actually changes.
                if (mDownloadDefinition == null || mDownloadDefinition.code != info.code) {
                    mDownloadDefinition = info;
                    mDefinitionButton.setText(mDownloadDefinition.name);
                    DownloadUtils.saveDefinitionSetting(getApplicationContext(), mDownloadDefinition.code);
                    refreshDefinitionListSelected();
                }
            }
        });
        mDefinitionList.setItemSelected(mDownloadDefinition);
    }

    private void initDefinitionListLand() {
        // This is built only once. On the first call, mOnlinePlayer and mPlayingEpisodeInfo must
        // be non-null.
        if (mDefinitionInfos == null) {
            List<Integer> definitionList = mOnlinePlayer.getDefinitionList();
            mDefinitionInfos = OnlinePlayUtils.matchDefinition(this, mPlayingEpisodeInfo.getCurrentSourceType().getType(), definitionList);
        }
        mDefinitionListLand = new DefinitionPopupList(this, mDefinitionInfos, OnlinePlayConstants.Orientation.LAND);
        mDefinitionListLand.addOnPopupListItemSelectedListener(mOnDefinitionChangedListener);
        mDefinitionListLand.setItemSelected(mCurrentDefinition);
    }

    private void initData(VideoDetail detail) {

        float density = getResources().getDisplayMetrics().density;
        // Screens with density above 1.5 show 40 characters of the collapsed brief; the rest show
        // 35.
        mCollapsedBriefLength = density > 1.5 ? 40 : 35;
        mShowLabels = detail.showLabels;
        mAlbumDesc = detail.albumDesc;

        mEpisodeTabs = detail.tabs;
        mShowType = detail.showType;
        if (detail.pager != null) {
            mPageSize = detail.pager.pageSize;
            int count = detail.pager.total;
            // Rounds up so a partial last page still counts. For example, total 45 with pageSize
            // 20 gives 45 / 20 = 2, and the remainder 5 raises it to 3. pageSize must not be zero,
            // or the integer division throws.
            mMaxPage = count / mPageSize;
            mMaxPage = count % mPageSize != 0 ? ++mMaxPage : mMaxPage;

            MyLog.i(TAG, "initData, mPageSize=" + mPageSize + ", totalCount=" + count + ", mMaxPage=" + mMaxPage);
        }
        // The tab is taken from the response only on the first load, and only when there is more
        // than one tab. Later pages keep the tab already chosen.
        if (mCurrentPlayTab == null && mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            mCurrentPlayTab = detail.tab;
            mCurrentSelectedTab = mCurrentPlayTab;
        }
        MyLog.i(TAG, "initData, mShowType=" + mShowType + ", mCurrentPlayTab=" + mCurrentPlayTab);
        mPlayEpisodeData = setupEpisodeInfos(detail);
        if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            mSelectedEpisodeTabData = mPlayEpisodeData;
        }

        switch (mShowType) {
            case 0:
                // Type 0 requires detail.pager to be non-null. The page from the response is
                // adopted only while no page has been set yet.
                if (mCurrentPlayPage == 0) {
                    mCurrentPlayPage = detail.pager.curPage;
                }
                break;
            case 1:
            case 2:
                // Types 1 and 2 require at least one tab. When the response set no current tab,
                // the first tab is used.
                if (mCurrentPlayTab == null) {
                    mCurrentPlayTab = detail.tabs.get(0).tab;
                }
                List<String> tabTitleList = new ArrayList<>();
                for (int i = 0; i < detail.tabs.size(); i++) {
                    tabTitleList.add(detail.tabs.get(i).title);
                }
                mDataPool = new EpisodeDataPool(tabTitleList);
                mDataPool.put(mCurrentPlayTab, mPlayEpisodeData);
                break;
        }

        //播放记录
        if (!mIsFromDownloadActivity || !mIsCurrentDownload) {
            mPlayingEpisodeInfo = null;
            if (mPlayRecord != null) {
                mPlayingEpisodeInfo = OnlinePlayUtils.findEpisodeInfoByPlayRecord(mPlayEpisodeData, mPlayRecord);
                mCurrentVideoSource = mPlayRecord.getSource();
            }
            MyLog.d(TAG, "mPlayingEpisodeInfo=" + mPlayingEpisodeInfo);
            if (mPlayingEpisodeInfo == null) {
                //没有该视频点播记录，默认播放第一集
                mPlayingEpisodeInfo = mPlayEpisodeData.get(0);
                mCurrentVideoSource = mPlayingEpisodeInfo.getSource();
                // The recorded episode is no longer in the list. The record is moved to the first
                // episode, keeping its duration and resetting progress to 0.
                if (mPlayRecord != null) {
                    MyLog.d(TAG, "the episode in play record has been removed online");
                    mPlayRecord.setSource(mCurrentVideoSource);
                    mPlayRecord.setTvId(mPlayingEpisodeInfo.getTvId());
                    PlayProgress playProgress = new PlayProgress(mPlayRecord.getDuration(), 0, 0);
                    OnlinePlayHelper.addPlayRecordFavor(this, true, mPlayingEpisodeInfo, mAid, playProgress, null);
                }

            }
            // -1 means no source is recorded. If the recorded source is not offered by this
            // episode, the episode's first source is used instead.
            if (mCurrentVideoSource != -1) {
                SourceToId sourceToId = changePlayingEpisodeSource(mCurrentVideoSource);
                if (sourceToId == null) {
                    sourceToId = mPlayingEpisodeInfo.getSourceToIdList().get(0);
                    mPlayingEpisodeInfo.setCurrentSourceToId(sourceToId);
                    mCurrentVideoSource = sourceToId.source.getType();
                }
            }
        }

        mVideoSourceButtonRightMargin = getResources().getDimensionPixelSize(R.dimen.video_source_button_margin_right);
        // An episode popup that is already showing is refreshed so it reflects the new data.
        if (mEpisodePlayPopup != null && mEpisodePlayPopup.isShowing()) {
            refreshEpisodePopupViewLand();
        }
    }

    private void initListener() {
        initNavigationListener();
        mPageOnScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last item is fully in view. An empty list never triggers a load.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    int nextPage = 0;
                    int catgories = -1;
                    if (view == mEpisodeListView || view == mPlayListViewLand) {
                        nextPage = mCurrentPlayPage + 1;
                        catgories = 0;
                    } else if (view == mDownloadListView || view == mDownloadGridView
                            || view == mDownloadListViewLand || view == mDownloadGridViewLand) {
                        nextPage = mCurrentDownloadPage + 1;
                        catgories = 1;
                    }
                    MyLog.d(TAG, "onScroll, nextPage =" + nextPage + ", mIsLoadingPage=" + mIsLoadingPage);
                    // While mIsLoadingPage is true, no further page is requested, so repeated
                    // onScroll calls at the end of the list send only one request.
                    if (nextPage <= mMaxPage && !mIsLoadingPage) {
                        mIsLoadingPage = true;
                        mRefreshPageView = view;
                        // The category is stored on the view under tag2: 0 for the play list, 1
                        // for the download lists.
                        mRefreshPageView.setTag(R.id.tag2, Integer.valueOf(catgories));
                        String url = null;
                        if (catgories == 0) {
                            // The play branch asks for nextPage. The download branch asks for the
                            // incremented mCurrentDownloadPage, which has the same value.
                            ++mCurrentPlayPage;
                            url = URLInterfaceManager.getVideoDetailUrlByAidPage(mAid, nextPage);
                        } else {
                            ++mCurrentDownloadPage;
                            url = URLInterfaceManager.getVideoDetailUrlForDownload(mAid, mCurrentDownloadPage, 1, 1);
                        }
                        // Over-scroll is turned off on the list whose page is being loaded.
                        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
                        getJsonObjectString(url, 5);
                    }
                }
            }

        };

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorEventListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {

                // Orientation changes are ignored while the screen is locked or before the player
                // has been initialised.
                if (mScreenLocked || !mHasInitPlayer) {
                    return;
                }
                float[] values = event.values;
                int x = (int) values[0];
                int y = (int) values[1];
                int z = (int) values[2];

                // device held upright: back to portrait
                if (y >= 8 || y <= -8) {
                    mIsKeepPortraitScreen = false;
                    // mIsKeepLandScreen suppresses the switch back to portrait.
                    // mIsKeepPortraitScreen is cleared first, so a later tilt can go full screen
                    // again.
                    if (!mIsKeepLandScreen) {
                        changeToPortraitScreen();
                    }
                    return;
                }

                // && binds tighter than ||, so this reads as a strong tilt (x >= 9) or a moderate
                // tilt (x >= 7) with y near zero and z <= 6. Values are accelerometer readings in
                // m/s², truncated to int, so gravity alone reads about 9.
                if (x >= 9 || x >= 7 && y >= -1 && y <= 1 && z <= 6) {
                    mIsKeepLandScreen = false;
                    // Landscape is entered only once the video is prepared and portrait is not
                    // being held.
                    if (mIsVideoPrepared) {
                        if (!mIsKeepPortraitScreen) {
                            changeToFullScreen(false, true);
                        }
                    }
                } else if (x <= -9 || x <= -7 && y >= -1 && y <= 1 && z <= 6) {
                    mIsKeepLandScreen = false;
                    if (mIsVideoPrepared) {
                        if (!mIsKeepPortraitScreen) {
                            changeToFullScreen(true, true);
                        }
                    }

                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * Returns null for a null detail. A show type other than 0, 1 or 2 gives an empty list.
     */
    private LinkedList<EpisodeInfo> setupEpisodeInfos(VideoDetail videoDetail) {
        LinkedList<EpisodeInfo> linkedList = null;
        if (videoDetail == null) {
            MyLog.i(TAG, "setupEpisodeInfos, videoDetail = null");
            return null;
        }
        MyLog.i(TAG, "setupEpisodeInfos, videoDetail.episodes.size()=" + videoDetail.episodes.size());

        linkedList = new LinkedList<EpisodeInfo>();
        EpisodeInfo episodeInfo;
        VideoData data;
        switch (mShowType) {
            case 0:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    episodeInfo = new EpisodeInfo(data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                break;
            case 1:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    // Type 1 uses the constructor with the extra false flag; types 0 and 2 build
                    // episodes the same way.
                    episodeInfo = new EpisodeInfo(false, data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                break;
            case 2:
                for (int i = 0; i < videoDetail.episodes.size(); i++) {
                    data = videoDetail.episodes.get(i);
                    episodeInfo = new EpisodeInfo(data, videoDetail.categoryId, data.getAlbumTvId(data.source));
                    episodeInfo.setAlbumTitle(videoDetail.albumTitle);
                    linkedList.add(episodeInfo);
                }
                break;
        }
        return linkedList;
    }

    private void checkInitVideoSourceButton() {
        // The button is created once and reused. The popup lists are rebuilt on every call from
        // the playing episode's sources.
        if (mVideoSourceButton == null) {
            mVideoSourceButton = new ImageView(this);
            mVideoSourceButton.setId(R.id.video_source_button);
            mVideoSourceButton.setClickable(true);
            mVideoSourceButton.setSelected(true);
            mVideoSourceButton.setOnClickListener(mOnClickListener);
        }
        List<SourceToId> sourceToIds = mPlayingEpisodeInfo.getSourceToIdList();
        mVideoSourceInfos = OnlinePlayUtils.getVideoSourceInfos(sourceToIds);
        if (sourceToIds == null) {
            MyLog.d(TAG, "checkInitVideoSourceButton, sourceToIds = null");
        }
        // Portrait and landscape lists share the same selection listener.
        mVideoSourceList = new VideoSourcePopupList(this, mVideoSourceInfos, OnlinePlayConstants.Orientation.PORT);
        mVideoSourceList.addOnPopupListItemSelectedListener(mOnVideoSourceChangedListener);
        mVideoSourceListLand = new VideoSourcePopupList(this, mVideoSourceInfos, OnlinePlayConstants.Orientation.LAND);
        mVideoSourceListLand.addOnPopupListItemSelectedListener(mOnVideoSourceChangedListener);
        // With one source or none there is nothing to switch to, so the button loses its
        // background and is disabled.
        if (mVideoSourceInfos.size() <= 1) {
            mVideoSourceButton.setBackgroundResource(0);
            mVideoSourceButton.setEnabled(false);
        } else {
            mVideoSourceButton.setBackgroundResource(R.drawable.spinner_button_bg);
            mVideoSourceButton.setEnabled(true);
        }
    }


    private void initDownloadDialogView() {
        mDownloadDialogView = (RelativeLayout) findViewById(R.id.rl_download_dialog);
        mDownloadGridView = (HeaderFooterGridView) mDownloadDialogView.findViewById(R.id.gv_download);
        mDownloadListView = (ListView) mDownloadDialogView.findViewById(R.id.lv_download);

        // 添加清晰度TextView
        mEpisodeDownloadHeaderView = getLayoutInflater().inflate(R.layout.online_play_download_grid_header, null);
        mDefinitionButton = (TextView) mEpisodeDownloadHeaderView.findViewById(R.id.tv_definition);

        List<View> bottomMenuItems = initDownloadMenuItems();
        mDownloadDialogMenuBar = new OptionMenuFooter(this);
        boolean blackTheme = ThemeManager.getInstance().getIsBlackTheme();
        int color = blackTheme ? R.color.my_video_fragment_window_background_black : R.color.my_video_fragment_window_background;
        mDownloadDialogMenuBar.setBackground(getResources().getDrawable(color));
        mDownloadDialogMenuBar.setLeftRightPadding(R.dimen.option_menu_bottom_left_right_padding);
        mDownloadDialogMenuBar.addMenuItems(bottomMenuItems);
        mDownloadDialogMenuBar.setOnMenuItemClickListener(new OptionMenuFooter.OnMenuItemClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.option_menu_view_downloads:
                        UserActionStatistics.addUserAction(getActivity(), 200060095);
                        Intent playerIntent = new Intent(getActivity(), DownloadActivity.class);
                        playerIntent.putExtra("fromOnline", true);
                        // 512 is the request code for the result returned from the downloads
                        // screen.
                        startActivityForResult(
                                playerIntent, 512);
                        break;
                    case R.id.option_menu_close_window:
                        hideDownloadGridView();
                        break;
                }
            }
        });

        // The menu bar is pinned to the bottom of the dialog at a fixed height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.option_menu_bottom_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View bottomBar = mDownloadDialogMenuBar.getPannel();
        bottomBar.setLayoutParams(layoutParams);
        mDownloadDialogView.addView(bottomBar);
    }

    public void checkCurrentDownloaded(String albumId, String tvId) {
        if (mPlayingEpisodeInfo != null && mPlayingEpisodeInfo.getVideoData() != null && mOnlinePlayer != null) {
            // For player type 1, the episode's download album and tv ids replace the ids passed
            // in.
            if (mOnlinePlayer.getType() == 1) {
                albumId = mPlayingEpisodeInfo.getDownloadAlbumId();
                tvId = mPlayingEpisodeInfo.getDownloadTvId();
            }
        }
        List<DownloadObject> finishedDownloadList = SDKDownloader.getInstance().getFinishedDownloadList();
        MyLog.e(TAG, "checkCurrentDownloaded " + albumId + " " + tvId);
        // This only ever sets mIsCurrentDownload to true on a match. A null list or a null id
        // leaves the flag as it was.
        if (finishedDownloadList != null && albumId != null && tvId != null) {
            Iterator<DownloadObject> iterator = finishedDownloadList.iterator();
            while (iterator.hasNext()) {
                DownloadObject downloadObject = iterator.next();
                if (albumId.equals(downloadObject.getAlbumId()) && tvId.equals(downloadObject.getTVId())) {
                    mIsCurrentDownload = true;
                    break;
                }
            }
        }
    }

    /**
     * 更新所有下载组件
     * isDownLoad  =true 时开始下载
     */
    public void updateDownLoadViews(int delayTime, boolean isDownLoad) {

        if (isDownLoad) {
            CacheContorller.getInstance().startDownload();
        }

        // Removing any pending run before posting means repeated calls within the delay produce a
        // single refresh, timed from the last call.
        mHandler.removeCallbacks(mUpdateDownLoadViewsRunnable);
        mHandler.postDelayed(mUpdateDownLoadViewsRunnable, delayTime);
    }

}
