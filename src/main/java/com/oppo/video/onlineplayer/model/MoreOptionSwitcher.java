/*
 * Builds a popup panel with a column of tabs for offline download, video source and favorite, and
 * a content area to its right that shows either the episode download grid or list, or an
 * externally supplied video source view. The constructor inflates the layout, keeps only the grid
 * or only the list according to viewType, and sizes the tab container so the indicator strip fits
 * inside the tab bar width. Tab clicks call showEpisodeDownloadView or showVideoSourceView, which
 * flip the indicators, animate the content and widen the root view; onShow collapses it back to
 * the tabs alone.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.video.R;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.OnlinePlayUtils;
import com.oppo.video.utils.ViewAnimationHelper;

public class MoreOptionSwitcher implements OnShowPopupWindow.OnShowListener{
	
	private View mVideoSourceView;
	private TextView mOfflindButton;
	private TextView mVideoSourceButton;
	private ImageView mVideoSourceIcon;
	private TextView mFavoriteButton;
	
	private View mTabIndicators;
	private View mOfflineIndicator;
	private View mVideoSourceIndicator;
	
	private Context mContext;
	private RelativeLayout mRootView;
	private LinearLayout mTabContainer;
	private GridView mDownloadGridView;
	private ListView mDownloadListView;
	
	private OnlinePlayerActivity mOnlinePlayerActivity;
	/**
	 * Width of the tab column in pixels; it is also the width given to the video source view and
	 * the base of every root width computed in changeRootViewWidth.
	 */
	private int mTabBarWidth;
	private int mVideoSourceViewWidth;
	private int mListGridViewWidth;
	
	/**
	 * Modes for changeRootViewWidth; SHOW_DOWNLOAD_VIEW is also compared with the constructor's
	 * viewType, and any other viewType value selects the list.
	 */
	private static final int SHOW_NONE = 0;
	private static final int SHOW_DOWNLOAD_VIEW = 1;
	private static final int SHOW_VIDEO_SOURCE_VIEW = 2;

	public MoreOptionSwitcher(Context context, int viewType) {
		mContext = context;
		// The context must be an OnlinePlayerActivity or this cast throws ClassCastException.
		mOnlinePlayerActivity = (OnlinePlayerActivity) context;
		// Inflated without a parent, so the root has no layout params until it is attached, and
		// changeRootViewWidth needs them.
		mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.more_option_switcher, null);
		mTabContainer = (LinearLayout) mRootView.findViewById(R.id.ll_tab_container);
		
		mOfflindButton = (TextView) mRootView.findViewById(R.id.tv_offline);
		mVideoSourceButton = (TextView) mRootView.findViewById(R.id.tv_video_source);
		mVideoSourceIcon = (ImageView) mRootView.findViewById(R.id.iv_video_source_icon);
		mFavoriteButton = (TextView) mRootView.findViewById(R.id.tv_favorite);
		
		mTabIndicators = mRootView.findViewById(R.id.ll_tab_indicators);
		mOfflineIndicator = mRootView.findViewById(R.id.offline_indicator);
		mVideoSourceIndicator = mRootView.findViewById(R.id.video_source_indicator);
		
		mOfflindButton.setOnClickListener(mOnClickListener);
		mVideoSourceButton.setOnClickListener(mOnClickListener);
		mVideoSourceIcon.setOnClickListener(mOnClickListener);
		mFavoriteButton.setOnClickListener(mOnClickListener);
		
		// Only one of the grid and list is looked up; the other field stays null, which the
		// getters, the show and hide methods and the offline click handler all test for.
		if (viewType == SHOW_DOWNLOAD_VIEW) {
			mDownloadGridView = (GridView) mRootView.findViewById(R.id.gv_episode);
			mDownloadGridView.setVisibility(View.VISIBLE);
		} else {
			mDownloadListView = (ListView) mRootView.findViewById(R.id.lv_episode);
			mDownloadListView.setVisibility(View.VISIBLE);
		}
		
		mTabBarWidth = context.getResources().getDimensionPixelSize(R.dimen.video_source_popup_window_width_land);
		mVideoSourceViewWidth = mTabBarWidth;
		mListGridViewWidth = OnlinePlayUtils.getListGridViewWidthLand(context);
		
		Drawable indicatorDrawable = context.getResources().getDrawable(R.drawable.more_option_tab_indicator_selected);
		int IndicatorWidth = indicatorDrawable.getIntrinsicWidth();
		int paddingLeftRight = context.getResources().getDimensionPixelSize(R.dimen.popup_list_item_left_right_padding_land);
		int paddingTopBottom  = context.getResources().getDimensionPixelSize(R.dimen.popup_list_item_top_bottom_padding_land);
		// The right padding and the container width both lose the indicator width, so container
		// plus indicator strip equals the tab bar width; for example a 300 px bar and a 12 px
		// indicator give a 288 px container beside a 12 px strip.
		mTabContainer.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight - IndicatorWidth, paddingTopBottom);
		
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mTabContainer.getLayoutParams();
		containerParams.width = mTabBarWidth - IndicatorWidth;
		mTabContainer.setLayoutParams(containerParams);
		
		RelativeLayout.LayoutParams indicatorsParams = (RelativeLayout.LayoutParams) mTabIndicators.getLayoutParams();
		indicatorsParams.width = IndicatorWidth;
		mTabIndicators.setLayoutParams(indicatorsParams);
	}
	
	public void setVideoSourceView(View view) {
		// Passing the view already installed does nothing; otherwise the old view is removed and
		// the new one is placed right of the tabs, hidden, at the tab bar width.
		if (mVideoSourceView != view) {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
			p.width = mTabBarWidth;
			p.addRule(RelativeLayout.RIGHT_OF, mTabContainer.getId());
			
			view.setLayoutParams(p);
			view.setVisibility(View.GONE);
			
			mRootView.removeView(mVideoSourceView);
			mRootView.addView(view);
			mVideoSourceView = view;
		}
	}
	
	public View getView() {
		return mRootView;
	}
	
	public GridView getDownloadGridView() {
		return mDownloadGridView;
	}
	
	public ListView getDownloadListView() {
		return mDownloadListView;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_offline:
				// A click on the tab that is already selected is ignored.
				if (!mOfflineIndicator.isSelected()) {
					// While NetworkUtils reports a valid mobile connection, only a toast is shown
					// and the download view stays closed.
					if (NetworkUtils.isMobileValid()) {
						Toast.makeText(mContext, R.string.phone_download_notification_mobile_net_content2, Toast.LENGTH_LONG).show();
					} else {
						// Download data is requested only while the activity reports none, passing
						// whichever of the grid or list exists.
						if (mOnlinePlayerActivity.hasNoDownloadData()) {
							AbsListView listView = mDownloadGridView != null? mDownloadGridView : mDownloadListView;
							mOnlinePlayerActivity.requestDownloadData(listView);
						}
						showEpisodeDownloadView();
					}
				}
				break;
			case R.id.tv_video_source:
			case R.id.iv_video_source_icon:
				if (!mVideoSourceIndicator.isSelected()) {
					showVideoSourceView();
				}
				break;
			case R.id.tv_favorite:
				// The button is handed to the activity, which decides the new favorite state.
				mOnlinePlayerActivity.addOrRemovePlayRecordFavorite(mFavoriteButton);
				break;
			}

		}
	};
	
	private void hideContent(){
		mTabIndicators.setVisibility(View.INVISIBLE);
		mOfflineIndicator.setSelected(false);
		mVideoSourceIndicator.setSelected(false);
		if (mDownloadGridView != null) {
			mDownloadGridView.setVisibility(View.GONE);
		}
		if (mDownloadListView != null) {
			mDownloadListView.setVisibility(View.GONE);
		}
		if (mVideoSourceView != null) {
			mVideoSourceView.setVisibility(View.GONE);
		}
		
		changeRootViewWidth(SHOW_NONE);
	}
	
	private void showEpisodeDownloadView(){
		mTabIndicators.setVisibility(View.VISIBLE);
		mOfflineIndicator.setSelected(true);
		mVideoSourceIndicator.setSelected(false);
		if (mDownloadGridView != null) {
			mDownloadGridView.setVisibility(View.VISIBLE);
			ViewAnimationHelper.makeTopIn(mDownloadGridView);
		}
		if (mDownloadListView != null) {
			mDownloadListView.setVisibility(View.VISIBLE);
			ViewAnimationHelper.makeTopIn(mDownloadListView);
		}
		
		// mVideoSourceView is used without a null check here and in showVideoSourceView, so
		// setVideoSourceView must have run before either tab is opened.
		mVideoSourceView.setVisibility(View.GONE);
		ViewAnimationHelper.makeBottomOut(mVideoSourceView);
		
		changeRootViewWidth(SHOW_DOWNLOAD_VIEW);
	}
	
	private void showVideoSourceView(){
		mTabIndicators.setVisibility(View.VISIBLE);
		mVideoSourceIndicator.setSelected(true);
		mOfflineIndicator.setSelected(false);
		if (mDownloadGridView != null) {
			mDownloadGridView.setVisibility(View.GONE);
			ViewAnimationHelper.makeTopOut(mDownloadGridView);
		}
		if (mDownloadListView != null) {
			mDownloadListView.setVisibility(View.GONE);
			ViewAnimationHelper.makeTopOut(mDownloadListView);
		}
		
		mVideoSourceView.setVisibility(View.VISIBLE);
		ViewAnimationHelper.makeBottomIn(mVideoSourceView);
		
		changeRootViewWidth(SHOW_VIDEO_SOURCE_VIEW);
	}
	
	private void changeRootViewWidth(int show) {
		ViewGroup.LayoutParams p = mRootView.getLayoutParams();
		// The width is rebuilt from the tab bar width each time, so switching never accumulates:
		// with a 300 px bar, a 500 px list and the source view at 300 px, download gives 800,
		// source gives 600 and none gives 300.
		p.width = mTabBarWidth;
		
		switch (show) {
		case SHOW_VIDEO_SOURCE_VIEW:
			p.width +=  mVideoSourceViewWidth;
			break;
		case SHOW_DOWNLOAD_VIEW:
			p.width += mListGridViewWidth;
			break;
		case SHOW_NONE:
			break;
		}
		
		mRootView.setLayoutParams(p);
	}
	
	public void setVideoSourceButtonIcon(int videoSource) {
		int resId = OnlinePlayUtils.getVideoSourceIcon(videoSource);
		mVideoSourceIcon.setImageResource(resId);
	}
	
	public void setVideoSourceButtonEnabled(boolean enabled) {
		mVideoSourceButton.setEnabled(enabled);
		mVideoSourceIcon.setEnabled(enabled);
		// A resource id of 0 clears the icon background while the button is disabled.
		int resId = enabled ? R.drawable.spinner_button_bg : 0;
		mVideoSourceIcon.setBackgroundResource(resId);
	}
	
	public void setOfflineButtonEnabled(boolean enabled) {
		mOfflindButton.setEnabled(enabled);
	}

	@Override
	public void onShow() {
		// Each time the popup is shown, the content is collapsed and the favorite button is synced
		// with FavoriteStateManager.
		hideContent();
		mFavoriteButton.setSelected(FavoriteStateManager.getInstance().isFavorite());
	}

}
