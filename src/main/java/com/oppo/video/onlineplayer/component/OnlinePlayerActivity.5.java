package com.oppo.video.onlineplayer.component;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.onlineplayer.model.EpisodeDataPool;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.IQiyiPlayer;
import com.oppo.video.onlineplayer.model.OnlinePlayer;
import com.oppo.video.onlineplayer.model.OppoOnlineVideoView;
import com.oppo.video.onlineplayer.model.SohuPlayer;
import com.oppo.video.onlineplayer.model.TencentPlayer;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.onlineplayer.view.EpisodeRangeTabBar;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.widget.HeaderFooterGridView;
import com.valsaro.api.SohuScreenView;
import com.tencent.qqlive.mediaplayer.view.TVK_PlayerVideoView;
import java.util.List;
import org.teldetix.video.ui.QIYIVideoView;

/**
 * Hosts one of three vendor players, picked per source type, inside a shared container. It also
 * holds the portrait episode list or grid and the full-screen top and bottom bars.
 */
public class OnlinePlayerActivity extends BaseActivity {
    private static final String TAG = OnlinePlayerActivity.class.getSimpleName();
    private String mAid;
    private TVK_PlayerVideoView mTencentVideoView;
    private RelativeLayout mIQiyiVideoView;
    private SohuScreenView mValsaRoView;
    private View mRootView;
    private TitleBar mTitleBar;
    private RelativeLayout mPlayScreen;
    private OppoOnlineVideoView mPlayerVideoView;
    private RelativeLayout mControlPannel;
    private ImageView mPlayPauseButton;
    private ImageView mFullScreenButton;
    private TextView mProgressTime;
    private SeekBar mSeekBar;

    private HeaderFooterGridView mEpisodeGridView;
    private ListView mEpisodeListView;
    private TextView mOfflineButton;
    private ImageView mMini_player;
    private RelativeLayout mFullScreen;

    private View mEpisodeHeaderView;
    private EpisodeRangeTabBar mEpisodeNumberTabBar;
    private TextView mFavoriteButton;
    private TextView mFirstDetailItem;
    private TextView mSecondDetailItem;
    private TextView mThirdDetailItem;
    private TextView mForthDetailItem;
    private TextView mFifthDetailItem;
    private TextView mBriefDetailItem;
    private TextView mMoreDetailButton;
    private TextView mDefinitionButton;
    private ImageView mUnLockScreen;
    private ImageView mLockScreen;
    private View mProgressView;
    private RelativeLayout mFullPausedLayout;
    private TextView mTitleLand;
    private ImageView mPlayPauseButtonLand;
    private ImageView mNextEpisode;
    private TextView mElapsedTime;
    private TextView mTotalTime;
    private SeekBar mSeekBarLand;
    private TextView mDefinitionButtonLand;
    private TextView mChooseEpisodeButton;
    private ImageView mMoreOptionButton;
    private TextView mLoadingDetailText;
    private RelativeLayout mFullTopMenuBar;
    private RelativeLayout mFullBottomMenuBar;
    private View mVolBrightLayout;
    private ImageView mVolumeBrightView;
    private TextView mVolBrightPercent;
    private TextView mScrollDuration;
    private TextView mLockTxtScreenTip;

    private OnlinePlayer mOnlinePlayer;
    private EpisodeDataPool mDataPool;
    private List<EpisodeInfo> mPlayEpisodeData;
    private List<EpisodeInfo> mSelectedEpisodeTabData;
    private EpisodeInfo mPlayingEpisodeInfo;
    private int mShowType;
    private EpisodeListAdapter mPlayListAdapter;
    private EpisodeGridAdapter mPlayGridAdapter;
    private EpisodeListAdapter mPlayVarietyAdapter;
    private List<Tab> mEpisodeTabs;
    private String mCurrentSelectedTab;
    private String mCurrentPlayTab;

    private boolean mIsAllEpisodesPlayOver;
    private boolean mHasInitPlayer;
    private boolean mIsVideoPrepared;
    private boolean mIsAllowDownload;
    private boolean mIsCurrentDownload;
    private boolean mIsPreviewDownloaded;
    private int mUnitedDefinition;

    private boolean mIsPlayPaused;
    private boolean mLifeCyclePaused;
    private boolean mHasMeasuredTopMenuBarLand;
    private SparseIntArray mUnitedDefs;
    private boolean mIsChangeDefinitionManual;
    private boolean mFromMini;
    private GestureDetector mGestureDetector;

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnClickListener;
    private View.OnTouchListener mViewTouchListener;
    private GestureDetector.SimpleOnGestureListener mOnGestureListener;


    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mPlayScreen = (RelativeLayout) findViewById(R.id.rl_play_screen);
        mPlayerVideoView = (OppoOnlineVideoView) findViewById(R.id.player_video_view);
        mControlPannel = (RelativeLayout) findViewById(R.id.rl_control_pannel);
        mPlayPauseButton = (ImageView) findViewById(R.id.iv_play_pause_button);
        mFullScreenButton = (ImageView) findViewById(R.id.iv_full_screen_button);
        mProgressTime = (TextView) findViewById(R.id.tv_progress_duration);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        mFullScreen = (RelativeLayout) findViewById(R.id.rl_full_screen);

        mFullTopMenuBar = (RelativeLayout) findViewById(R.id.rl_full_screen_top_bar);
        RelativeLayout.LayoutParams topMenuBarParams = (RelativeLayout.LayoutParams) mFullTopMenuBar.getLayoutParams();
        // The bar's height includes the status bar height, so its content sits below the status
        // bar. For example, a 48px dimension plus a 24px status bar gives a 72px bar.
        topMenuBarParams.height = getResources().getDimensionPixelSize(R.dimen.online_play_full_screen_top_bar_height)
                + OnlinePlayUtils.getStatusBarHeight();
        mFullTopMenuBar.setLayoutParams(topMenuBarParams);
        int topMenuBarPaddingTop = getResources().getDimensionPixelSize(R.dimen.online_play_full_screen_top_bar_padding_top);
        mFullTopMenuBar.setPadding(0, topMenuBarPaddingTop, 0, 0);
        // Both full-screen bars start hidden in the portrait layout.
        mFullTopMenuBar.setVisibility(View.GONE);
        mFullBottomMenuBar = (RelativeLayout) findViewById(R.id.rl_full_screen_bottom_bar);
        mFullBottomMenuBar.setVisibility(View.GONE);
        mFullPausedLayout = (RelativeLayout) findViewById(R.id.rl_full_paused_bg);
        mFullPausedLayout.setOnClickListener(mOnClickListener);
        mTitleLand = (TextView) findViewById(R.id.tv_title_land);
        mTitleLand.setOnTouchListener(mViewTouchListener);
        mPlayPauseButtonLand = (ImageView) findViewById(R.id.iv_play_pause_button_land);
        mPlayPauseButtonLand.setOnTouchListener(mViewTouchListener);
        mNextEpisode = (ImageView) findViewById(R.id.iv_next_episode);
        mNextEpisode.setOnTouchListener(mViewTouchListener);
        mElapsedTime = (TextView) findViewById(R.id.tv_progress_land);
        mTotalTime = (TextView) findViewById(R.id.tv_duration_land);
        mSeekBarLand = (SeekBar) findViewById(R.id.seek_bar_land);
        mSeekBarLand.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mDefinitionButtonLand = (TextView) findViewById(R.id.tv_choose_definition);
        mDefinitionButtonLand.setOnTouchListener(mViewTouchListener);
        mChooseEpisodeButton = (TextView) findViewById(R.id.tv_choose_episode);
        mChooseEpisodeButton.setOnTouchListener(mViewTouchListener);
        mMoreOptionButton = (ImageView) findViewById(R.id.iv_more_option);
        mMoreOptionButton.setOnTouchListener(mViewTouchListener);
        mMini_player = (ImageView) findViewById(R.id.iv_mini_player);
        mUnLockScreen = (ImageView) findViewById(R.id.iv_unlock_screen);
        mLockScreen = (ImageView) findViewById(R.id.iv_lock_screen);
        mProgressView = findViewById(R.id.ll_progress);
        mVolBrightLayout = findViewById(R.id.volbright_layout);
        mVolumeBrightView = (ImageView) findViewById(R.id.volume_bright);
        mVolBrightPercent = (TextView) findViewById(R.id.percent);
        mScrollDuration = (TextView) findViewById(R.id.scroll_duration);
        // Inflated with a null parent, so this view is not in the layout. Any layout params on the
        // XML root are dropped.
        mLockTxtScreenTip = (TextView) getLayoutInflater().inflate(R.layout.lock_txt_screen_tip, null);
        mLoadingDetailText = (TextView) findViewById(R.id.tv_loading_detail);
        mGestureDetector = new GestureDetector(this, mOnGestureListener);
        // With long press off, a press held still and then moved still produces scroll events
        // instead of ending in a long press.
        mGestureDetector.setIsLongpressEnabled(false);

        initDownloadDialogView();
        mTitleBar.removeBottomLine();
        mDefinitionButton.setVisibility(View.INVISIBLE);
        mDefinitionButton.setOnClickListener(mOnClickListener);
        // Being clickable makes the view claim ACTION_DOWN, so the touch listener also gets the
        // later MOVE and UP events.
        mPlayScreen.setClickable(true);
        mPlayScreen.setOnTouchListener(mOnTouchListener);
        mPlayPauseButton.setOnClickListener(mOnClickListener);
        mFullScreenButton.setOnClickListener(mOnClickListener);
        mMini_player.setOnTouchListener(mViewTouchListener);
        mUnLockScreen.setOnTouchListener(mViewTouchListener);
        mLockScreen.setOnClickListener(mOnClickListener);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        int playScreenHeight = OnlinePlayUtils.getPlayerPortraitHeight(this);
        // The tag keeps the computed portrait height as a boxed Integer, so it can be read back
        // from the view itself.
        mPlayScreen.setTag(playScreenHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayScreen.getLayoutParams();
        params.height = playScreenHeight;
        mPlayScreen.setLayoutParams(params);

        // The header is not attached to the activity, so its children must be found through the
        // header, not through the activity's findViewById.
        mEpisodeHeaderView = getLayoutInflater().inflate(R.layout.online_play_episode_list_grid_header, null);

        mOfflineButton = (TextView) mEpisodeHeaderView.findViewById(R.id.iv_offline);
        mFavoriteButton = (TextView) mEpisodeHeaderView.findViewById(R.id.iv_favorite);
        mFirstDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_first_detail_item);
        mSecondDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_second_detail_item);
        mThirdDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_third_detail_item);
        mForthDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_forth_detail_item);
        mFifthDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_fifth_detail_item);
        mBriefDetailItem = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_brief);
        mMoreDetailButton = (TextView) mEpisodeHeaderView.findViewById(R.id.tv_more_detail);
        mEpisodeNumberTabBar = (EpisodeRangeTabBar) mEpisodeHeaderView.findViewById(R.id.episode_tab_bar);


        mOfflineButton.setOnClickListener(mOnClickListener);
        mFavoriteButton.setOnClickListener(mOnClickListener);
        // The brief text is clipped to two lines here.
        mBriefDetailItem.setMaxLines(2);
        mBriefDetailItem.setOnClickListener(mOnClickListener);
        mMoreDetailButton.setOnClickListener(mOnClickListener);
    }

    // show type 0: list, 1: grid, otherwise: variety list
    private void setEpisodeAdapter() {
        // Only the grid and variety types get the episode range tab bar; the plain list never
        // does.
        if (mShowType == 0) {
        	mPlayListAdapter = new EpisodeListAdapter(this, mPlayEpisodeData);
            mPlayListAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            mPlayListAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_PLAY_NORMAL);
            mEpisodeListView.setVisibility(View.VISIBLE);
            mEpisodeListView.setAdapter(mPlayListAdapter);
            // tag1 on the list or grid view holds whichever adapter is currently bound to it.
            mEpisodeListView.setTag(R.id.tag1, mPlayListAdapter);
        } else {
            if (mShowType == 1) {
                mPlayGridAdapter = new EpisodeGridAdapter(this, mPlayEpisodeData);
                mPlayGridAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
                mPlayGridAdapter.setGridMode(OnlinePlayConstants.EpisodeGridMode.PORT_PLAY);

                mEpisodeGridView.setVisibility(View.VISIBLE);
                mEpisodeGridView.setAdapter(mPlayGridAdapter);
                mEpisodeGridView.setTag(R.id.tag1, mPlayGridAdapter);
            } else {
                mPlayVarietyAdapter = new EpisodeListAdapter(this, mPlayEpisodeData);
                mPlayVarietyAdapter.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
                mPlayVarietyAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_PLAY_VARIETY);
                mEpisodeListView.setVisibility(View.VISIBLE);
                mEpisodeListView.setAdapter(mPlayVarietyAdapter);
                mEpisodeListView.setTag(R.id.tag1, mPlayVarietyAdapter);
            }
            // A single range needs no tabs, so the bar is filled only when there are at least two.
            if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
                mEpisodeNumberTabBar.addTabs(mEpisodeTabs);
                mEpisodeNumberTabBar.setTabSelected(mCurrentPlayTab);
                mEpisodeNumberTabBar.setOnTabSelectedListener(new EpisodeRangeTabBar.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(View tab) {
                        EpisodeRangeTabBar.TabView tabView = (EpisodeRangeTabBar.TabView) tab.getTag();
                        EpisodeRangeTabBar.TabInfo tabInfo = tabView.getTabInfo();
                        mCurrentSelectedTab = tabInfo.tab;
                        // Tab data is looked up in the pool first. A hit updates the bound adapter
                        // in place.
                        mSelectedEpisodeTabData = mDataPool.get(mCurrentSelectedTab);
                        if (mSelectedEpisodeTabData != null) {
                            ((mShowType == 1) ? mPlayGridAdapter : mPlayVarietyAdapter)
                                    .setEpisodeData(mSelectedEpisodeTabData);
                        } else { // 请求分集数据
                            // On a pool miss, this tab's episodes are requested by album id and
                            // tab, with request code 3.
                            String url = URLInterfaceManager.getVideoDetailUrlByAidTab(mAid, mCurrentSelectedTab);
                            getJsonObjectString(url, 3);
                        }
                    }

                });
            }
        }
    }

    /**
     * Starts playing an episode, reusing or replacing the vendor player first. mHasInitPlayer
     * stays false until every step below has run.
     */
    private void startToPlay(SourceToId sourceToId, int startPosition) {
        mHasInitPlayer = false;
        int sourceType = sourceToId.source.getType();
        if (mOnlinePlayer != null) {
            // a Sohu player (type 2) is always recreated
            if (mOnlinePlayer.getType() != sourceType || sourceType == 2) {
                // The old player is released and its view removed before a player of the new type
                // is created.
                mOnlinePlayer.release();
                mOnlinePlayer = null;
                removeVideoView();
                initOnlinePlayer(sourceType);
            } else {
                MyLog.i(TAG, "startToPlay, has same type, no need release player!");
            }
        } else {
            initOnlinePlayer(sourceType);
        }
        String albumId = sourceToId.albumId;
        String vid = sourceToId.tvId;
        MyLog.d(TAG, "startToPlay, albumId=" + albumId + ",vid=" + vid + ",source=" + sourceToId.source.getType()
                + " startPosition " + startPosition);
        // Reset before the check, because checkCurrentDownloaded sets this flag only for a
        // downloaded episode.
        mIsCurrentDownload = false;
        checkCurrentDownloaded(albumId, vid);
        mIsPreviewDownloaded = mIsCurrentDownload;
        // A downloaded episode plays by its download ids, not the source ids.
        if (mIsCurrentDownload) {
            albumId = mPlayingEpisodeInfo.getDownloadAlbumId();
            vid = mPlayingEpisodeInfo.getDownloadTvId();
        }
        mUnitedDefinition = OnlinePlayUtils.getUnitedDefinitonBySource(mUnitedDefs, sourceType);
        // -1 means this source has no recorded definition yet. A default is stored, so later plays
        // of the same source reuse it.
        if (mUnitedDefinition == -1) {
            mUnitedDefinition = (sourceType == 3) ? 333 : 222;
            OnlinePlayUtils.addUnitedDefinitionBySource(mUnitedDefs, sourceType, mUnitedDefinition);
        }
        // Downloaded plays pass -1 instead of a definition.
        int playDefinition = mIsCurrentDownload ? -1 : mUnitedDefinition;
        if (!mFromMini) {
            mOnlinePlayer.doPlay(albumId, vid, startPosition, playDefinition);
        } else {
        	// The mini-player flag is cleared once used, so only this one play goes through
        	// doPlayFromMini.
        	mFromMini = false;
        	mOnlinePlayer.doPlayFromMini(albumId, vid, startPosition, playDefinition);
        }
        showPlayUI();
        requestAudioFocus();
        mIsPlayPaused = false;
        // If the activity is already paused in its lifecycle, playback is started and then paused
        // at once, and the player is told about the lifecycle pause.
        if (mLifeCyclePaused) {
            MyLog.d(TAG, "startToPlay, pause play because mLifeCyclePaused = true!");
            pause();
            mOnlinePlayer.onLifeCyclePause();
        }
        // The preferred definition is set after doPlay, from the same united definition value used
        // for this source.
        mOnlinePlayer.setPreferDefinition(OnlinePlayUtils.parseFromUnitedDefinition(this, sourceType, mUnitedDefinition));

        mOfflineButton.setEnabled(mIsAllowDownload);
        // Per-episode state is reset here, after the new play has been issued.
        mIsAllEpisodesPlayOver = false;
        mHasInitPlayer = true;
        mIsVideoPrepared = false;
        mHasMeasuredTopMenuBarLand = false;
        mIsChangeDefinitionManual = false;
        // The loading progress is shown only for online plays that are not paused by the
        // lifecycle.
        if (!mIsCurrentDownload && !mLifeCyclePaused) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        MyLog.d(TAG, "startToPlay, mIsCurrentDownload=" + mIsCurrentDownload);
        if (mIsCurrentDownload) {
            // In a downloaded play, the more-option button is hidden. The unlock icon moves to the
            // right edge to take its place, and the definition button is disabled and shows the
            // download label.
            mMoreOptionButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams unlockScreenParams = (RelativeLayout.LayoutParams) mUnLockScreen.getLayoutParams();
            // addRule changes the existing params in place. The online branch below therefore
            // builds fresh params, so this ALIGN_PARENT_RIGHT rule does not carry over.
            unlockScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mUnLockScreen.setLayoutParams(unlockScreenParams);
            mDefinitionButtonLand.setText(getResources().getString(R.string.btn_download));
            mDefinitionButtonLand.setTextColor(getResources().getColor(R.color.white_text_color_disabled));
            mDefinitionButtonLand.setEnabled(false);
        } else {
            mMoreOptionButton.setVisibility(View.VISIBLE);
            // New params drop any right-edge alignment left from an earlier downloaded play. The
            // unlock icon goes back to the left of the more-option button.
            RelativeLayout.LayoutParams unlockScreenParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            unlockScreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            unlockScreenParams.addRule(RelativeLayout.LEFT_OF, mMoreOptionButton.getId());
            unlockScreenParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.full_screen_top_bar_option_button_inter_space);
            mUnLockScreen.setLayoutParams(unlockScreenParams);
            mDefinitionButtonLand.setTextColor(getResources().getColor(R.color.white));
            mDefinitionButtonLand.setEnabled(true);
        }
        // Runs last, once the play state above is set.
        checkNextEpisodeButton();
    }

    // source type 1: iQiyi, 2: Sohu, 3: Tencent
    private void initOnlinePlayer(int sourceType) {
        MyLog.d(TAG, "initOnlinePlayer, type = " + sourceType);
        View videoView = null;
        switch (sourceType) {
            case 1:
                mOnlinePlayer = new IQiyiPlayer();
                if (mIQiyiVideoView == null) {
                    RelativeLayout.LayoutParams iqiyiParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mIQiyiVideoView = new QIYIVideoView(this);
                    mIQiyiVideoView.setLayoutParams(iqiyiParams);
                }
                videoView = mIQiyiVideoView;
                break;
            case 2:
                mOnlinePlayer = new SohuPlayer();
                if (mValsaRoView == null) {
                    RelativeLayout.LayoutParams sohuParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mValsaRoView = new SohuScreenView(this);
                    mValsaRoView.setLayoutParams(sohuParams);
                }
                videoView = mValsaRoView;
                break;
            case 3:
                mOnlinePlayer = new TencentPlayer();
                if (mTencentVideoView == null) {
                    RelativeLayout.LayoutParams tencentParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mTencentVideoView = new TVK_PlayerVideoView(this);
                    mTencentVideoView.setLayoutParams(tencentParams);
                }
                videoView = mTencentVideoView;
                break;
            default:
                break;
        }
        // A view can have only one parent. Clearing the container lets a cached view be added
        // again and leaves exactly one vendor view inside it.
        mPlayerVideoView.removeAllViews();
        mPlayerVideoView.addView(videoView);
        // The player is initialised only after its view is attached to the container.
        mOnlinePlayer.init(this, videoView);
    }

}
