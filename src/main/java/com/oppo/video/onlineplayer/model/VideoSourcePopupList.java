/*
 * Builds a popup row of clickable video source icons, one ImageView for each VideoSourceInfo, each
 * tagged with its id and wired to the inherited mOnClickListener. Vertical padding is picked by
 * item count: lists of one, two or three items get their own dimen, and any other count gets zero.
 * The constructor sets landscape side and vertical padding. addItems sets top and bottom padding
 * from the non-landscape dimens and keeps whatever left and right padding mContainer already has.
 */
package com.oppo.video.onlineplayer.model;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oppo.video.R;
import com.oppo.video.utils.OnlinePlayConstants;

import java.util.List;

/**
 * 视频源列表
 */
public class VideoSourcePopupList extends PopupListViewWrapper {
	public VideoSourcePopupList(Context context, List<VideoSourceInfo> datas, OnlinePlayConstants.Orientation orientation) {
		super(context, datas);
		// Only landscape gets custom padding here; in other orientations the container keeps the
		// padding it already has.
		if (orientation == OnlinePlayConstants.Orientation.LAND) {
			int h = context.getResources().getDimensionPixelSize(R.dimen.video_source_list_left_right_padding_land);
			int v = 0;
			if (datas.size() == 1) {
				v = context.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_1_items_land);
			} else if (datas.size() == 2) {
				v = context.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_2_items_land);
			} else if (datas.size() == 3) {
				v = context.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_3_items_land);
			}
			// The same h goes on both sides and the same v on top and bottom; v stays 0 for any
			// count other than 1, 2 or 3.
			mContainer.setPadding(h, v, h, v);
		}
	}

	/**
	 * Plain holder: id becomes the icon view's tag, and icon is the drawable resource passed to
	 * setImageResource.
	 */
	public static class VideoSourceInfo {
		public int id;
		public int icon;

		public VideoSourceInfo() {
		}

		public VideoSourceInfo(int id, int icon) {
			this.id = id;
			this.icon = icon;
		}
	}

	@Override
	public void addItems(List<?> data) {
		int v = 0;
		final int size = data.size();
		if (size == 1) {
			v = mContext.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_1_items);
		} else if (size == 2) {
			v = mContext.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_2_items);
		} else if (size == 3) {
			v = mContext.getResources().getDimensionPixelSize(R.dimen.video_source_list_top_bottom_padding_3_items);
		}
		// Left and right padding are read back from the container, so a landscape side padding set
		// in the constructor survives.
		mContainer.setPadding(mContainer.getPaddingLeft(), v, mContainer.getPaddingRight(), v);
		
		for (int i = 0; i < size; i++) {
			// Every element must be a VideoSourceInfo; any other type fails this cast with a
			// ClassCastException.
			VideoSourceInfo info = (VideoSourceInfo) data.get(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 on every icon makes them share the container's free space equally.
			params.weight = 1.0f;
			params.gravity = Gravity.CENTER;
			ImageView img = new ImageView(mContext);
			img.setClickable(true);
			img.setLayoutParams(params);
			img.setImageResource(info.icon);
			img.setTag(info.id);
			img.setOnClickListener(mOnClickListener);
			mContainer.addView(img);
		}
	}

}
