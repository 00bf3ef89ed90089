/*
 * One episode cell for the grid. It inflates episode_grid_item, sizes the root and the number text
 * from OnlinePlayUtils.getEpisodeGridItemDimens, and styles the text by mode and theme. The
 * adapter pushes episode number, playing, prevue and download state into it on each bind. The
 * number TextView is the click target, and setTag stores both the position and this item on it, so
 * the click handler can read the one and update the other.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayUtils;

public class EpisodeGridItem implements EpisodeItem {

	private Context mContext;
	private View mRootView;
	private TextView mEpisodeNumber;
	private ImageView mDownloadStateImage;
	private ImageView mPrevueImage;

	private int mPortBorderSizeSelected;
	private int mPortBorderSizeNormal;
	/**
	 * Index 3 is used as the root height, and indices 0 and 1 as the number view's width and
	 * height.
	 */
	private int[] mGridItemDimens;
	private OnlinePlayConstants.EpisodeGridMode mEpisodeGridMode = OnlinePlayConstants.EpisodeGridMode.PORT_PLAY;

	public EpisodeGridItem(Context context, OnlinePlayConstants.EpisodeGridMode mode) {
		mContext = context;
		mEpisodeGridMode = mode;
		mGridItemDimens = OnlinePlayUtils.getEpisodeGridItemDimens(context, mode);

		// Root width fills the grid column; only the height is fixed.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mGridItemDimens[3]);

		mPortBorderSizeNormal = context.getResources().getDimensionPixelSize(R.dimen.episode_grid_item_border_size);
		mPortBorderSizeSelected = context.getResources().getDimensionPixelSize(R.dimen.episode_grid_item_border_size_selected);

		// Inflated with no parent, so the root's layout params come from the explicit
		// setLayoutParams call that follows.
		mRootView = LayoutInflater.from(context).inflate(R.layout.episode_grid_item, null);
		mRootView.setLayoutParams(params);
		mEpisodeNumber = (TextView) mRootView.findViewById(R.id.tv_episode_num);
		// The cast requires tv_episode_num to sit in a RelativeLayout in the layout file.
		RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) mEpisodeNumber.getLayoutParams();
		tvParams.width = mGridItemDimens[0];
		tvParams.height = mGridItemDimens[1];
		mEpisodeNumber.setLayoutParams(tvParams);
		mDownloadStateImage = (ImageView) mRootView.findViewById(R.id.iv_download_state);
		mPrevueImage = (ImageView) mRootView.findViewById(R.id.iv_prevue_image);

		configEpisodeTextView();
	}

	@Override
	public View getRootView() {
		return mRootView;
	}

	private void configEpisodeTextView() {
		// textColor is used only when no ColorStateList was chosen, which happens in the landscape
		// modes.
		int textColor = 0;
		ColorStateList colorStateList = null;
		int size = 0;
		int bgResource = 0;
		// Portrait modes use a color state list, which can follow the selected state set by
		// setPlaying; landscape uses plain white.
		if (mEpisodeGridMode == OnlinePlayConstants.EpisodeGridMode.PORT_PLAY || mEpisodeGridMode == OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD) {
			size = mContext.getResources().getDimensionPixelSize(R.dimen.episode_grid_item_episode_text_size_port);
			// The theme is read only when this method runs; a later theme change needs another
			// call, for example through setGridMode.
			if (ThemeManager.getInstance().getIsBlackTheme()) {
				colorStateList = mContext.getResources().getColorStateList(R.color.episode_grid_item_text_color_black);
				bgResource = R.drawable.episode_grid_item_episode_port_bg_black;
			} else {
				colorStateList = mContext.getResources().getColorStateList(R.color.episode_grid_item_text_color);
				bgResource = R.drawable.episode_grid_item_episode_port_bg;
			}
		} else {
			textColor = mContext.getResources().getColor(R.color.white);
			size = mContext.getResources().getDimensionPixelSize(R.dimen.episode_grid_item_episode_text_size_land);
			bgResource = R.drawable.episode_grid_item_episode_land_bg;
		}
		if (colorStateList != null) {
			mEpisodeNumber.setTextColor(colorStateList);
		} else {
			mEpisodeNumber.setTextColor(textColor);
		}
		// The size is already in pixels, hence COMPLEX_UNIT_PX rather than the default sp scaling.
		mEpisodeNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mEpisodeNumber.setBackgroundResource(bgResource);
	}

	/**
	 * Restyles only text and background; the sizes taken from the constructor's mode stay.
	 */
	public void setGridMode(OnlinePlayConstants.EpisodeGridMode mode) {
		this.mEpisodeGridMode = mode;
		configEpisodeTextView();
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		mEpisodeNumber.setSelected(isPlaying);
		// Padding works as a border inside the background: the selected size while playing, the
		// normal size otherwise.
		int borderSize = isPlaying ? mPortBorderSizeSelected : mPortBorderSizeNormal;
		mEpisodeNumber.setPadding(borderSize, borderSize, borderSize, borderSize);
	}

	@Override
	public void setDownloadState(OnlinePlayConstants.DownloadState state) {
		int resource = 0;
		// Starts hidden with no image; NONE and any state not listed leave it that way.
		int visibility = View.GONE;
		switch (state) {
			case DOWNLOADING : {
				resource = R.drawable.episode_downloading;
				visibility = View.VISIBLE;
				break;
			}
			case DOWNLOADED : {
				resource = R.drawable.episode_downloaded;
				visibility = View.VISIBLE;
				break;
			}
			case NONE : {
				resource = 0;
				visibility = View.GONE;
				break;
			}
			default : {
				break;
			}
		}
		// Resource 0 clears the image.
		mDownloadStateImage.setImageResource(resource);
		mDownloadStateImage.setVisibility(visibility);
	}

	public void setPrevue(boolean isPrevue) {
		mPrevueImage.setVisibility(isPrevue ? View.VISIBLE : View.GONE);
	}

	public void setEpisodeOrder(String order) {
		mEpisodeNumber.setText(order);
	}

	@Override
	public void setOnItemClickListener(View.OnClickListener listener) {
		mEpisodeNumber.setOnClickListener(listener);
	}

	@Override
	public void setTag(Object tag) {
		// tag2 holds the adapter position read by EpisodeAdapter.handleOnClick; item holds this
		// cell so a download click can update its icon.
		mEpisodeNumber.setTag(R.id.tag2, tag);
		mEpisodeNumber.setTag(R.id.item, this);
	}

}
