/*
 * Lists the playback rates available for the video currently held by the VideoPlayer singleton and
 * marks the one in use. The constructor chooses the ts_res or res list by decode type and reorders
 * it into mSortMap, keyed by row position. getView reads mSortMap to build a string-resource name
 * from each entry's r_t and to style the current rate per OEM identifier. Each row carries its _R
 * entry as its tag.
 */
package com.velreren.sdk.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hessian._R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;
import org.velreren.android.coreplayer.utils.LocalPlayerLib.VIDEO_DECODE_TYPE;

public class RateListItemAdapter extends BaseAdapter {

	private LocalPlayerLib.VIDEO_DECODE_TYPE mVideoPlayerType;
	/**
	 * Maps row position to rate entry; it stays null when the source list is null, which makes
	 * getCount return 0.
	 */
	private HashMap<Integer, _R> mSortMap;

	public RateListItemAdapter(LocalPlayerLib.VIDEO_DECODE_TYPE playerType) {
		mVideoPlayerType = playerType;
		initData();
	}

	private void initData() {
		// Switching on a null decode type throws a NullPointerException.
		switch (mVideoPlayerType) {
		case TYPE_TSHW:
		case TYPE_TS:
			resetListOrder(VideoPlayer.getInstance().eObj.getT().ts_res);
			break;
		default:
			resetListOrder(VideoPlayer.getInstance().eObj.getT().res);
			break;
		}
	}

	private void resetListOrder(List<_R> mList) {
		if (mList == null) {
			return;
		}

		mSortMap = new HashMap<Integer, _R>();
		// MP4 keeps only entries whose r_t is 2, then 32, then 1, in that order; for r_t [1, 4, 2,
		// 32] the map becomes 0→2, 1→32, 2→1, and 4 is dropped.
		if (mVideoPlayerType == VIDEO_DECODE_TYPE.TYPE_MP4) {
			int index = 0;
			for (int type : new int[] { 2, 32, 1 }) {
				Iterator<_R> iterator = mList.iterator();
				while (iterator.hasNext()) {
					_R r = iterator.next();
					if (r.r_t == type) {
						mSortMap.put(index++, r);
					}
				}
			}

		} else {
			// Sorts the source list itself in place by descending r_t.
			Collections.sort(mList, new Comparator<_R>() {
				@Override
				public int compare(_R lhs, _R rhs) {
					return Integer.valueOf(rhs.r_t).compareTo(
							Integer.valueOf(lhs.r_t));
				}
			});
			// If the largest r_t is 128, that entry moves to the last key and the rest shift up by
			// one; sorted [128, 4, 2] gives 2→128, 0→4, 1→2. Otherwise keys follow the sorted
			// order.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(0).r_t == 128) {
					mSortMap.put(mList.size() - 1, mList.get(0));
					if (i > 0)
						mSortMap.put(i - 1, mList.get(i));
				} else {
					mSortMap.put(i, mList.get(i));
				}

			}
		}

	}

	@Override
	public int getCount() {
		return mSortMap == null ? 0 : mSortMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry; the entry is available from the row tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(QYVedioLib.s_globalContext)
					.inflate(ResourcesTool.getResourceIdForLayout("main_play_rate_listitem"), null);

		}
		TextView mRateTypeTextView = (TextView) convertView
				.findViewById(ResourcesTool.getResourceIdForID("rate_type_desc"));
		Button mRateSelectedButton = (Button) convertView
				.findViewById(ResourcesTool.getResourceIdForID("btn_rate_selected"));
		ImageView mBgImageView = (ImageView) convertView
				.findViewById(ResourcesTool.getResourceIdForID("selected_bg"));

		if (mVideoPlayerType == VIDEO_DECODE_TYPE.TYPE_MP4) {
			// The label resource name is built from r_t, for example "play_rate_mp4_" followed by
			// the type, so a matching string resource must exist for each type shown.
			mRateTypeTextView.setText(ResourcesTool
					.getResourceIdForString("play_rate_mp4_"
							+ mSortMap.get(position).r_t));
		} else {
			mRateTypeTextView
					.setText(ResourcesTool.getResourceIdForString("play_rate_ts_"
							+ mSortMap.get(position).r_t));
		}
		// Identifier 1 colors the text and hides the marker views, identifier 7 sets a background
		// drawable, and every other identifier shows the button and the background image.
		if (mSortMap.get(position).r_t == VideoPlayer.getInstance().getCurRateType()) {
			if (QYVedioLib.getOEMIdentifer() == 1) {
				mRateTypeTextView
						.setTextColor(QYVedioLib.s_globalContext
								.getResources()
								.getColor(
										ResourcesTool
												.getResourceIdForColor("oppo_rate_select")));
				mRateSelectedButton.setVisibility(View.GONE);
				mBgImageView.setVisibility(View.GONE);
			} else if (QYVedioLib.getOEMIdentifer() == 7) {
				mRateTypeTextView.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_rate_item_bg"));
			} else {
			mBgImageView.setVisibility(View.VISIBLE);
			mRateSelectedButton.setVisibility(View.VISIBLE);
			}

		} else {
			if (QYVedioLib.getOEMIdentifer() == 1) {
				mRateTypeTextView
						.setTextColor(QYVedioLib.s_globalContext
								.getResources()
								.getColor(
										ResourcesTool
												.getResourceIdForColor("oppo_rate_disselect")));
				mRateSelectedButton.setVisibility(View.GONE);
				mBgImageView.setVisibility(View.GONE);
			}else if(QYVedioLib.getOEMIdentifer() == 7){
				// Identifier 7 clears the background because a recycled row may still carry the
				// selected drawable.
				mRateTypeTextView.setBackgroundColor(Color.TRANSPARENT);
			}else {
				mRateSelectedButton.setVisibility(View.GONE);
				mBgImageView.setVisibility(View.GONE);
			}
		}

		if (QYVedioLib.getOEMIdentifer() == 7) {
			// 列表项高度固定为44dp
			float density = QYVedioLib.s_globalContext.getResources()
					.getDisplayMetrics().density;
			// Converts 44dp to pixels with rounding; a density of 2.0 gives (int)(88 + 0.5) = 88.
			int height = (int) (44 * density + 0.5f);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			convertView.setLayoutParams(lp);
		}
		convertView.setTag(mSortMap.get(position));

		return convertView;
	}
}
