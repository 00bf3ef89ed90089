/*
 * Shows a fixed menu of local video, history, download and settings rows and opens the matching
 * activity when a row is tapped. initData fills mData once in onCreate, with gap rows (icon and
 * title -1) between groups, and it leaves out the history, offline and collection rows when
 * VideoUtils.CMCC is true. The adapter draws gap rows with their own layout. The click listener
 * maps list positions, not items, to actions, so the INDEX_ constants must match the row order
 * from initData. History, collection and download open only while
 * VideoUtils.mCTANetworkAccessSwitch is true; otherwise a toast is shown.
 */
package com.oppo.video.basic.component;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.download.model.DownloadActivity;
import com.oppo.video.mycenter.component.LocalVideoListActiviy;
import com.oppo.video.playrecordfavor.PlayRecordFavorActivity;
import com.oppo.video.setting.VideoSettingActivity;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.OppoListView;

import java.util.ArrayList;
import java.util.List;

public class MyVideoFragment extends Fragment {

    /**
     * Row positions from initData; the gap rows at 0, 3 and, without CMCC, 7 fall to the default
     * branch.
     */
    private static final int INDEX_CAMERA_VIDEO = 1;
    private static final int INDEX_LOCAL_VIDEO = 2;

    private static final int INDEX_COLLECTION = 6;
    private static final int INDEX_PLAY_HISTORY = 4;
    private static final int INDEX_OFFLINE_VIDEO = 5;
    private static final int INDEX_SETTINGS = 8;

    /**
     * With CMCC the list ends after the first gap, so settings sits at position 4, which is play
     * history otherwise; this is why the listener has two separate switches.
     */
    private static final int INDEX_SETTINGS_CMCC = 4;

    private List<ItemData> mData;

    /**
     * Pixel margin for the dividers chosen by shouldMarginDivider; it stays 0 until onCreate reads
     * the dimension.
     */
    private int LIST_DIVIDER_LEFT_MARGIN = 0;

	private OppoListView mListView;

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (VideoUtils.CMCC) {
                switch (position) {
                case INDEX_CAMERA_VIDEO:
                    startLocalVideoListActivity(true);
                    break;
                case INDEX_LOCAL_VIDEO:
                    startLocalVideoListActivity(false);
                    break;
                case INDEX_SETTINGS_CMCC:
                    startSettingsActivity();
                    break;
                default:
                    break;
                }
            } else {
                switch (position) {
                case INDEX_CAMERA_VIDEO:
                    startLocalVideoListActivity(true);
                    break;
                case INDEX_LOCAL_VIDEO:
                    startLocalVideoListActivity(false);
                    break;
                case INDEX_COLLECTION:
                    startVideoHistoryActivity(true);
                    break;
                case INDEX_PLAY_HISTORY:
                    startVideoHistoryActivity(false);
                    break;
                case INDEX_OFFLINE_VIDEO:
                    startDownloadActivity();
                    break;
                case INDEX_SETTINGS:
                    startSettingsActivity();
                    break;
                default:
                    break;
                }
            }
        }
	};

    private void startLocalVideoListActivity(boolean cameraVideoList) {
        // The statistic code depends on which list opens, and the same choice goes to
        // LocalVideoListActiviy as the boolean extra camera_video_list.
        UserActionStatistics.addUserAction(getActivity(),
                cameraVideoList ? 200060103
                        : 200060104);
        Intent intent = new Intent(getActivity(), LocalVideoListActiviy.class);
        intent.putExtra("camera_video_list", cameraVideoList);
        startActivity(intent);
    }

    private void startVideoHistoryActivity(boolean collectionVideoList) {
        // NetworkAccessChangeActivity sets this switch to true on Allow and to false on cancel;
        // while it is false, nothing is logged or started.
        if (VideoUtils.mCTANetworkAccessSwitch) {
            UserActionStatistics.addUserAction(
                    getActivity(),
                    collectionVideoList ? 200060042
                            : 200060041);
            Intent intent = new Intent(getActivity(),
                    PlayRecordFavorActivity.class);
            intent.putExtra("collection_video_list", collectionVideoList);
            startActivity(intent);
        } else {
            VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
        }
    }

	private void startDownloadActivity() {
		if (VideoUtils.mCTANetworkAccessSwitch) {
			UserActionStatistics.addUserAction(getActivity(),
					200060034);
			Intent intent = new Intent(getActivity(), DownloadActivity.class);
			startActivity(intent);
		} else {
			VideoUtils.showToast(getActivity(), R.string.message_no_3g_wifi);
		}
	}

	private void startSettingsActivity() {
		Intent intent = new Intent(getActivity(), VideoSettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, not in onCreateView, so the rows are made once per fragment and reflect
		// VideoUtils.CMCC at that moment.
		initData();
		LIST_DIVIDER_LEFT_MARGIN = getResources().getDimensionPixelSize(
				R.dimen.fragment_list_divider_margin_left);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_video, null, false);
		mListView = (OppoListView) view.findViewById(R.id.my_video_tab_list);
		// A fresh adapter over mData is created each time the view is created; mData must already
		// exist from onCreate.
		mListView.setAdapter(new MyVideoAdapter());
		mListView.setOnItemClickListener(mOnItemClickListener);
		return view;
	}

    private void initData() {
        mData = new ArrayList<ItemData>();

        ItemData item0 = new ItemData(-1, -1);// 占位item，空白一个item
        ItemData item1 = new ItemData(R.drawable.camera_video,
                R.string.cameravideo);
        ItemData item2 = new ItemData(R.drawable.local_video,
                R.string.localvideo);
        // Gap row between groups; getItemViewType treats any row with a negative titleId as a gap.
        ItemData item3 = new ItemData(-1, -1);

        mData.add(item0);
        mData.add(item1);
        mData.add(item2);
        mData.add(item3);
        // Without CMCC four more rows follow, for nine rows in total; with CMCC the list has five.
        if (!VideoUtils.CMCC) {
            ItemData item4 = new ItemData(R.drawable.play_history,
                    R.string.pref_video_user_setting_play_history);
            ItemData item5 = new ItemData(R.drawable.offline_video,
                    R.string.download);
            ItemData item6 = new ItemData(R.drawable.collection_video,
                    R.string.pref_video_user_setting_play_collection);
            ItemData item7 = new ItemData(-1, -1);
            mData.add(item4);
            mData.add(item5);
            mData.add(item6);
            mData.add(item7);
        }
        // Settings is always the last row: position 8, or 4 with CMCC.
        ItemData item8 = new ItemData(R.drawable.settings, R.string.setting);
        mData.add(item8);
    }

	/**
	 * Row model; a negative titleId marks a gap row, whose iconId is never shown.
	 */
	private class ItemData {
		public int iconId;
		public int titleId;

		public ItemData(int iconId, int titleId) {
			this.iconId = iconId;
			this.titleId = titleId;
		}
	}

	/**
	 * Two view types keep gap views and normal row views apart, so a recycled convertView always
	 * matches its row, and its tag is a ViewHolder exactly when the row is normal.
	 */
	private class MyVideoAdapter extends BaseAdapter {

		private static final int TYPE_NORMAL = 0;
		private static final int TYPE_GAP = 1;
		private static final int VIEW_TYPE_COUNT = 2;

		private Context mContext;

		public MyVideoAdapter() {
			this.mContext = getActivity();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// For example, position 3 has titleId -1, so it is TYPE_GAP.
			return mData.get(position).titleId < 0 ? TYPE_GAP : TYPE_NORMAL;
		}

		/**
		 * In the full list these are camera video, play history and offline, each of which is
		 * followed by another entry of its group.
		 */
		private boolean shouldMarginDivider(int position) {
			return position == 1 || position == 4 || position == 5;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Gap rows inflate a plain layout and get no holder; only normal rows create or read a
			// holder.
			boolean empty = getItemViewType(position) == TYPE_GAP;
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				if (empty) {
					convertView = inflater.inflate(
							R.layout.my_video_fragment_list_item_empty, null);
				} else {
					convertView = inflater.inflate(
							R.layout.my_video_fragment_list_item, null);
					holder = new ViewHolder();
					holder.icon = (ImageView) convertView
							.findViewById(R.id.iv_icon);
					holder.title = (TextView) convertView
							.findViewById(R.id.tv_title);
					holder.divider = (ImageView) convertView
							.findViewById(R.id.list_divider);
					// The margin from the XML is saved once per inflated view, so rows that are
					// not margined can restore it after the view is recycled.
					holder.dividerLeftMargin = ((RelativeLayout.LayoutParams) holder.divider
							.getLayoutParams()).leftMargin;
					convertView.setTag(holder);
				}
			} else {
				if (!empty) {
					holder = (ViewHolder) convertView.getTag();
				}
			}
			if (!empty) {
				holder.icon.setImageResource(mData.get(position).iconId);
				holder.title.setText(mData.get(position).titleId);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.divider
						.getLayoutParams();
				// Set on every bind because a recycled view may carry another row's margin; for
				// example, a view moved from position 1 to position 2 gets its saved margin back.
				lp.leftMargin = shouldMarginDivider(position) ? LIST_DIVIDER_LEFT_MARGIN
						: holder.dividerLeftMargin;
				holder.divider.setLayoutParams(lp);
			}
			return convertView;
		}

		/**
		 * Child views of one normal row, plus the divider margin its layout started with.
		 */
		private class ViewHolder {
			public ImageView icon;
			public TextView title;
			public ImageView divider;
			public int dividerLeftMargin;
		}
	}

}
