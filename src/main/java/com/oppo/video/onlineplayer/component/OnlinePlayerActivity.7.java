package com.oppo.video.onlineplayer.component;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.oppo.video.R;
import com.oppo.video.basic.component.BaseActivity;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.basic.view.OptionMenuFooter;
import com.oppo.video.basic.view.OptionMenuItem;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.MoreOptionSwitcher;
import com.oppo.video.onlineplayer.model.OnShowPopupWindow;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.onlineplayer.view.EpisodeAdapter;
import com.oppo.video.onlineplayer.view.EpisodeGridAdapter;
import com.oppo.video.onlineplayer.view.EpisodeListAdapter;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NavigationUtils;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.ViewAnimationHelper;
import com.oppo.video.widget.HeaderFooterGridView;

import java.util.ArrayList;
import java.util.List;

public class OnlinePlayerActivity extends BaseActivity {
    private static final String TAG = OnlinePlayerActivity.class.getSimpleName();

    private RelativeLayout mPlayScreen;


    boolean mIsFromDownloadActivity; // false unless started from the download activity
    private boolean mIsAllowDownload;
    private boolean mCanShowControlBarLand;

    private String mDetailBriefCollapsed; // 简介折叠起来的时候的简介内容
    private TextView mBriefDetailItem;
    private TextView mMoreDetailButton;

    private int mShowType;
    private int mVideoSourceButtonRightMargin;

    private OptionMenuFooter mDownloadDialogMenuBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the activity started with request code 512, the download views are
        // refreshed whatever the result code.
        if (512 == requestCode) {
            updateDownLoadViews(100, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private List<View> initDownloadMenuItems() {
        List<View> menuItems = new ArrayList<View>();

        // Each item's background depends on the theme and on its side: close is on the left and
        // view downloads is on the right. Their order in the list must match those backgrounds.
        int bgId = -1;
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            bgId = R.drawable.option_menu_item_left_bg_black;
        } else {
            bgId = R.drawable.option_menu_item_left_bg;
        }
        OptionMenuItem closeWindowButton = new OptionMenuItem(this, R.id.option_menu_close_window,
                R.string.download_grid_view_menu_close_window, bgId);

        if (ThemeManager.getInstance().getIsBlackTheme()) {
            bgId = R.drawable.option_menu_item_right_bg_black;
        } else {
            bgId = R.drawable.option_menu_item_right_bg;
        }
        OptionMenuItem viewDownloadsButton = new OptionMenuItem(this, R.id.option_menu_view_downloads,
                R.string.download_grid_view_menu_view_downloads, bgId);

        menuItems.add(closeWindowButton);
        menuItems.add(viewDownloadsButton);

        return menuItems;
    }

 

    /**
     * The total download count is formatted into the button label. If the menu bar has no such
     * item, nothing is changed. mDownloadDialogMenuBar must be non-null.
     */
    private void refreshViewDownloadsButtonText(int allDownloadCount) {
        OptionMenuItem viewDownloadsButton = mDownloadDialogMenuBar
                .findMenuItemById(R.id.option_menu_view_downloads);
        if (viewDownloadsButton != null) {
            String text = getString(R.string.download_grid_view_menu_view_downloads, allDownloadCount);
            viewDownloadsButton.setText(text);
        }
    }

    // --------------------------------------------------------------视频源和视频清晰度popupwindow

    private void showVideoSourceListWindow() {
        if (mVideoSourceWindow == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width);
            // The play screen's tag must hold the popup height as a decimal string. A missing tag
            // or a non-numeric tag throws here, before any window exists.
            int height = Integer.parseInt(mPlayScreen.getTag().toString());
            mVideoSourceWindow = new PopupWindow(width, height);
            mVideoSourceWindow.setFocusable(true);
            mVideoSourceWindow.setTouchable(true);
            mVideoSourceWindow.setOutsideTouchable(true);
            mVideoSourceWindow.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
        }

        View view = mVideoSourceList.getView();
        // A view can have only one parent, and the list view may still be attached from an earlier
        // show. This detaches it by clearing its old parent, which also drops any siblings.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mVideoSourceWindow.setContentView(view);

        // The drop-down hangs below the button. Shifting it down by half the gap between title bar
        // and button lines its top up with the title bar's bottom edge when the button is centred:
        // a 96px bar and a 48px button give an offset of 24.
        mVideoSourceWindow.showAsDropDown(mVideoSourceButton, mVideoSourceButtonRightMargin,
                (mTitleBar.getHeight() - mVideoSourceButton.getHeight()) / 2);
    }

    private boolean dismissVideoSourceListWindow() {
        MyLog.d(TAG, "dismissVideoSourceListWindow");
        removeNavigation();
        if (mVideoSourceWindow != null && mVideoSourceWindow.isShowing()) {
            MyLog.d(TAG, "dismissVideoSourceListWindow, isShowing=" + mVideoSourceWindow.isShowing());
            mVideoSourceWindow.dismiss();
            // The window is dropped, so the next show rebuilds it and re-reads the height from the
            // tag.
            mVideoSourceWindow = null;

            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------下载专辑页面

    private void showDownloadListGridView() {
        // 0 is a plain list, 1 is a grid and 2 is a variety list. Any other value shows the dialog
        // with no adapter set.
        switch (mShowType) {
        case 0:
            mDownloadListAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadListAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_NORMAL);
            mDownloadListView.setVisibility(View.VISIBLE);
            mDownloadListView.setAdapter(mDownloadListAdapter);
            // The adapter is also stored under tag1 so code holding only the view can get it back.
            mDownloadListView.setTag(R.id.tag1, mDownloadListAdapter);
            break;
        case 1:
            mDownloadGridAdapter = new EpisodeGridAdapter(this, mDownloadEpisodeData);
            mDownloadGridAdapter.setGridMode(OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD);
            mDownloadGridView.setVisibility(View.VISIBLE);
            mDownloadGridView.setAdapter(mDownloadGridAdapter);
            mDownloadGridView.setTag(R.id.tag1, mDownloadGridAdapter);
            break;
        case 2:
            mDownloadVarietyAdapter = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadVarietyAdapter.setListMode(OnlinePlayConstants.EpisodeListMode.PORT_DOWNLOAD_VARIETY);
            mDownloadListView.setVisibility(View.VISIBLE);
            mDownloadListView.setAdapter(mDownloadVarietyAdapter);
            mDownloadListView.setTag(R.id.tag1, mDownloadVarietyAdapter);
            break;
        default:
            break;
        }
        mDownloadDialogView.setVisibility(View.VISIBLE);
        ViewAnimationHelper.makeBottomIn(mDownloadDialogView, 240L);
    }

    /**
     * Returns true only when the dialog was visible and has been hidden. Callers can use this to
     * tell whether the call consumed the action.
     */
    private boolean hideDownloadGridView() {
        if (mDownloadDialogView != null && mDownloadDialogView.getVisibility() == View.VISIBLE) {
            mDownloadGridView.setVisibility(View.GONE);
            mDownloadListView.setVisibility(View.GONE);
            mDownloadDialogView.setVisibility(View.GONE);
            ViewAnimationHelper.makeBottomOut(mDownloadDialogView, 240L);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------视频清晰度竖屏

    private PopupWindow mDefinitionWindow;
    private DefinitionPopupList mDefinitionList;
    private List<DefinitionPopupList.DefinitionInfo> mDefinitionInfos_port;

    private void showDefinitionPopup() {
        if (mDefinitionList == null) {
            initDefinitionList();
        }

        int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width);
        int heightPerItem = getResources().getDimensionPixelSize(R.dimen.definition_popup_list_item_height);
        // The window grows with the entry count, for example 3 definitions at 60px each give
        // 180px. An empty list gives a zero-height window.
        int height = heightPerItem * mDefinitionInfos_port.size();

        if (mDefinitionWindow == null) {
            mDefinitionWindow = new PopupWindow(width, height);
            mDefinitionWindow.setFocusable(true);
            mDefinitionWindow.setTouchable(true);
            mDefinitionWindow.setOutsideTouchable(true);
            int bgColorId = -1;
            if (ThemeManager.getInstance().getIsBlackTheme()) {
                bgColorId = R.color.video_source_popup_bg_color_black;
            } else {
                bgColorId = R.color.video_source_popup_bg_color;
            }
            mDefinitionWindow.setBackgroundDrawable(getResources().getDrawable(bgColorId));
        } else {
            mDefinitionWindow.setHeight(height);
        }

        View view = mDefinitionList.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mDefinitionWindow.setContentView(view);

        // A negative x offset of (width - buttonWidth) aligns the popup's right edge with the
        // button's right edge: a 300px popup over a 100px button is shifted 200px left.
        mDefinitionWindow.showAsDropDown(mDefinitionButton, -(width - mDefinitionButton.getWidth()), 0);
    }

    // ----------------------------------------------------------视频清晰度横屏

    private PopupWindow mDefinitionWindowLand;
    private DefinitionPopupList mDefinitionListLand;

    private void showDefinitionPopupLand() {
        if (mDefinitionListLand == null) {
            initDefinitionListLand();
        }
        if (mDefinitionWindowLand == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width_land);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDefinitionWindowLand = new PopupWindow(width, height);
            mDefinitionWindowLand.setFocusable(true);
            mDefinitionWindowLand.setTouchable(true);
            mDefinitionWindowLand.setOutsideTouchable(true);
            mDefinitionWindowLand.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
            mDefinitionWindowLand.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCanShowControlBarLand) {
                        showControlBarLand(true);
                    }
                }
            });
            mDefinitionWindowLand.setAnimationStyle(R.style.popup_windown_anim);
        }

        View view = mDefinitionListLand.getView();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mDefinitionWindowLand.setContentView(view);

        // With Gravity.RIGHT the x offset counts from the right edge, so the popup keeps the
        // navigation bar's height clear on that side.
        mDefinitionWindowLand.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        // The landscape control bar stays hidden while the popup is up. The dismiss listener
        // brings it back only if mCanShowControlBarLand is set.
        showControlBarLand(false);
    }

    private boolean dismissDefinitionPopup() {
        MyLog.d(TAG, "dismissDefinitionPopup");

        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
            MyLog.d(TAG, "dismissDefinitionPopup, isShowing=" + mDefinitionWindow.isShowing());
            mDefinitionWindow.dismiss();
            // The reference is cleared so the next show builds a fresh window.
            mDefinitionWindow = null;
            return true;
        }
        return false;
    }

    private boolean dismissDefinitionPopupLand() {
        MyLog.d(TAG, "dismissDefinitionPopupLand");
        if (mDefinitionWindowLand != null && mDefinitionWindowLand.isShowing()) {
            mDefinitionWindowLand.dismiss();
            mDefinitionWindowLand = null;
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------横屏分集播放 popupwindow

    private PopupWindow mEpisodePlayPopup;
    private ListView mPlayListViewLand;
    private GridView mPlayGridViewLand;
    private EpisodeGridAdapter mPlayGridAdapterLand;
    private EpisodeListAdapter mPlayListAdapterLand;
    private AbsListView mEpisodeContentViewLand;
    private EpisodeInfo mPlayingEpisodeInfo;
    private List<Tab> mEpisodeTabs;
    private List<EpisodeInfo> mPlayEpisodeData;
    private List<EpisodeInfo> mSelectedEpisodeTabData;

    private void showEpisodePlayPopupLand() {
        MyLog.d(TAG, "showEpisodePlayPopupLand, mShowType=" + mShowType);
        // This must run first: it creates the list or grid on first use, so the content view is
        // never null below.
        refreshEpisodePopupViewLand();

        if (mEpisodePlayPopup == null) {
            int width = OnlinePlayUtils.getListGridViewWidthLand(this);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            mEpisodePlayPopup = new PopupWindow(width, height);
            mEpisodePlayPopup.setFocusable(true);
            mEpisodePlayPopup.setTouchable(true);
            mEpisodePlayPopup.setOutsideTouchable(true);
            mEpisodePlayPopup.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));

            mEpisodePlayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mCanShowControlBarLand) {
                        showControlBarLand(true);
                    }
                }
            });
            mEpisodePlayPopup.setAnimationStyle(R.style.popup_windown_anim);
        }

        // The content view is reused across shows, so it is detached from any earlier popup before
        // being attached again.
        ViewGroup parent = (ViewGroup) mEpisodeContentViewLand.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        mEpisodePlayPopup.setContentView(mEpisodeContentViewLand);
        mEpisodePlayPopup.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        showControlBarLand(false);
    }

    private void initPlayListViewGridViewLand() {
        List<EpisodeInfo> data = null;
        // With more than one episode tab only the selected tab's episodes are shown; otherwise the
        // whole play list is used. refreshEpisodePopupViewLand applies the same rule.
        if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
            data = mSelectedEpisodeTabData;
        } else {
            data = mPlayEpisodeData;
        }
        MyLog.d(TAG, "initPlayListViewGridViewLand, data=" + data);

        // mShowType 1 uses a grid; every other value uses a list.
        if (mShowType == 1) {
            mPlayGridViewLand = (GridView) getLayoutInflater().inflate(R.layout.episode_gridview_land, null);
            mPlayGridAdapterLand = new EpisodeGridAdapter(this, data);
            mPlayGridAdapterLand.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            mPlayGridAdapterLand
                    .setGridMode(mIsFromDownloadActivity ? OnlinePlayConstants.EpisodeGridMode.LAND_PLAY_OFFLINE
                            : OnlinePlayConstants.EpisodeGridMode.LAND_PLAY);
            mPlayGridViewLand.setAdapter(mPlayGridAdapterLand);
            mPlayGridViewLand.setTag(R.id.tag1, mPlayGridAdapterLand);
        } else {
            mPlayListViewLand = (ListView) getLayoutInflater().inflate(R.layout.episode_listview_land, null);
            mPlayListAdapterLand = new EpisodeListAdapter(this, data);
            mPlayListAdapterLand.setPlayingEpisodeInfo(mPlayingEpisodeInfo);
            mPlayListAdapterLand
                    .setListMode(mIsFromDownloadActivity ? OnlinePlayConstants.EpisodeListMode.LAND_PLAY_OFFLINE
                            : OnlinePlayConstants.EpisodeListMode.LAND_PLAY);
            // Only type 0 lists get the paging scroll listener. Other list types get null, which
            // clears any earlier listener.
            mPlayListViewLand
                    .setOnScrollListener(mShowType == 0 ? mPageOnScrollListener
                            : null);
            mPlayListViewLand.setAdapter(mPlayListAdapterLand);
            mPlayListViewLand.setTag(R.id.tag1, mPlayListAdapterLand);
        }
    }

    /**
     * Views are built once per show type and cached. The adapter is still handed the current data
     * on every show, so tab switches appear without rebuilding the view.
     */
    private void refreshEpisodePopupViewLand() {
        mEpisodeContentViewLand = (mShowType == 1) ? mPlayGridViewLand
                : mPlayListViewLand;

        EpisodeAdapter adapter = null;
        if (mShowType == 1) {
            adapter = mPlayGridAdapterLand;
        } else {
            adapter = mPlayListAdapterLand;
        }

        if (mEpisodeContentViewLand == null) {
            initPlayListViewGridViewLand();

            mEpisodeContentViewLand = (mShowType == 1) ? mPlayGridViewLand
                    : mPlayListViewLand;
            if (mShowType == 1) {
                adapter = mPlayGridAdapterLand;
            } else {
                adapter = mPlayListAdapterLand;
            }
        }
        List<EpisodeInfo> data = (mEpisodeTabs != null && mEpisodeTabs.size() > 1) ? mSelectedEpisodeTabData : mPlayEpisodeData;
        adapter.setEpisodeData(data);
    }

    // ----------------------------------------------------------更多选项和离线播放的popupwindow

    private MoreOptionSwitcher mMoreOptionSwitcher;
    private OnShowPopupWindow mMoreOptionPopup;
    private ListView mDownloadListViewLand;
    private GridView mDownloadGridViewLand;
    private EpisodeGridAdapter mDownloadGridAdapterLand;
    private EpisodeListAdapter mDownloadListAdapterLand;

    /**
     * Each call builds a new popup, unlike the other popups, which are cached. The switcher is
     * created once with the show type current at that time. mVideoSourceListLand,
     * mPlayingEpisodeInfo and mVideoSourceInfos must already be set.
     */
    private void showMoreOptionPopup() {
        if (mMoreOptionSwitcher == null) {
            mMoreOptionSwitcher = new MoreOptionSwitcher(this, mShowType);
        }
        mMoreOptionSwitcher.setVideoSourceView(mVideoSourceListLand.getView());
        mMoreOptionSwitcher.setVideoSourceButtonIcon(mPlayingEpisodeInfo.getCurrentSourceType().getType());
        // Switching source only makes sense with at least two sources.
        mMoreOptionSwitcher.setVideoSourceButtonEnabled(mVideoSourceInfos.size() > 1);
        mMoreOptionSwitcher.setOfflineButtonEnabled(mIsAllowDownload);

        AbsListView view = mShowType == 1 ? mDownloadGridViewLand: mDownloadListViewLand;
        EpisodeAdapter adapter = mShowType == 1 ? mDownloadGridAdapterLand: mDownloadListAdapterLand;
        // This must come after the switcher exists, because the download list and grid are taken
        // from the switcher's own views.
        if (view == null) {
            initDownloadListViewGridViewLand();

            view = mShowType == 1 ? mDownloadGridViewLand: mDownloadListViewLand;
            adapter = mShowType == 1 ? mDownloadGridAdapterLand: mDownloadListAdapterLand;
        }
        adapter.setEpisodeData(mDownloadEpisodeData);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        mMoreOptionPopup = new OnShowPopupWindow(width, height);
        mMoreOptionPopup.setFocusable(true);
        mMoreOptionPopup.setTouchable(true);
        mMoreOptionPopup.setOutsideTouchable(true);
        mMoreOptionPopup.setBackgroundDrawable(getResources().getDrawable(R.color.video_source_popup_bg_color));
        mMoreOptionPopup.setContentView(mMoreOptionSwitcher.getView());
        mMoreOptionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCanShowControlBarLand) {
                    showControlBarLand(true);
                }
            }
        });
        mMoreOptionPopup.setOnShowListener(mMoreOptionSwitcher);
        mMoreOptionPopup.setAnimationStyle(R.style.popup_windown_anim);

        mMoreOptionPopup.showAtLocation(mPlayScreen, Gravity.RIGHT, NavigationUtils.getNaviBarHeight(this), 0);
        showControlBarLand(false);
    }

    private void initDownloadListViewGridViewLand() {
        if (mShowType == 1) {
            mDownloadGridViewLand = mMoreOptionSwitcher.getDownloadGridView();
            mDownloadGridAdapterLand = new EpisodeGridAdapter(this, mDownloadEpisodeData);
            mDownloadGridAdapterLand.setGridMode(OnlinePlayConstants.EpisodeGridMode.LAND_DOWNLOAD);
            // The grid pages on scroll only when there are several episode tabs. The list always
            // pages.
            if (mEpisodeTabs != null && mEpisodeTabs.size() > 1) {
                mDownloadGridViewLand.setOnScrollListener(mPageOnScrollListener);
            }
            mDownloadGridViewLand.setAdapter(mDownloadGridAdapterLand);
            mDownloadGridViewLand.setTag(R.id.tag1, mDownloadGridAdapterLand);
        } else {
            mDownloadListViewLand = mMoreOptionSwitcher.getDownloadListView();
            mDownloadListAdapterLand = new EpisodeListAdapter(this, mDownloadEpisodeData);
            mDownloadListAdapterLand.setListMode(OnlinePlayConstants.EpisodeListMode.LAND_DOWNLOAD);
            mDownloadListViewLand.setOnScrollListener(mPageOnScrollListener);
            mDownloadListViewLand.setAdapter(mDownloadListAdapterLand);
            mDownloadListViewLand.setTag(R.id.tag1, mDownloadListAdapterLand);
        }
    }

    private void setVideoSourceButtonIcon(int sourceType) {
        int resId = OnlinePlayUtils.getVideoSourceIcon(sourceType);
        mVideoSourceButton.setImageResource(resId);
    }

    private void setDefinitionButtonText() {
        if (mCurrentDefinition == null) {
            MyLog.d(TAG, "setDefinitionButtonText, mCurrentDefinition = null");
        } else {
            // The portrait button and list show the download definition, while the landscape ones
            // show the playing definition. refreshDefinitionListSelected keeps the same split.
            mDefinitionButton.setText(mDownloadDefinition.name);
            mDefinitionButtonLand.setText(mCurrentDefinition.name);
            refreshDefinitionListSelected();
        }
    }

    private void refreshDefinitionListSelected() {
        if (mDefinitionList != null) {
            mDefinitionList.setItemSelected(mDownloadDefinition);
        }
        if (mDefinitionListLand != null) {
            mDefinitionListLand.setItemSelected(mCurrentDefinition);
        }
    }

    // 当简介由展开到收缩的时候，将内容设置为折叠时内容
    private void collapseDetailText() {
        mMoreDetailButton.setVisibility(View.VISIBLE);
        // A collapsed brief shows at most two lines, with the more button visible so it can be
        // expanded again.
        mBriefDetailItem.setMaxLines(2);
        mBriefDetailItem.setText(mDetailBriefCollapsed);
        // The episode grid may not be built yet. When it exists, its views are redrawn after the
        // brief text changes.
        if (mEpisodeGridView != null) {
            mEpisodeGridView.invalidateViews();
        }
    }

    private ImageView mVideoSourceButton;
    private ListView mDownloadListView;
    private HeaderFooterGridView mDownloadGridView;
    private HeaderFooterGridView mEpisodeGridView;
    private AbsListView.OnScrollListener mPageOnScrollListener;

    private RelativeLayout mDownloadDialogView;
    private List<EpisodeInfo> mDownloadEpisodeData;
    private EpisodeListAdapter mDownloadListAdapter;
    private EpisodeGridAdapter mDownloadGridAdapter;
    private EpisodeListAdapter mDownloadVarietyAdapter;

    private TextView mDefinitionButton;
    private TextView mDefinitionButtonLand;

    private DefinitionPopupList.DefinitionInfo mCurrentDefinition;
    private DefinitionPopupList.DefinitionInfo mDownloadDefinition;
    private PopupWindow mVideoSourceWindow;
    private VideoSourcePopupList mVideoSourceList;
    private TitleBar mTitleBar;
    private List<VideoSourcePopupList.VideoSourceInfo> mVideoSourceInfos;
    private VideoSourcePopupList mVideoSourceListLand;
}
